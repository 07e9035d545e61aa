/*
 * Walls one chunk off from every neighbouring chunk that storage does not report as active, and
 * caps it from above, all with barrier blocks. generateBarrierWalls writes straight into the
 * world, so the walls land in the neighbours' columns. isChunkActive is the only check and reads
 * the shared HideAndSeekGenerator.storage.
 */
package com.welvelin.hideandseekgenerator.chunks.generators.structureGenerators

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator
import com.welvelin.hideandseekgenerator.chunks.Settings
import org.bukkit.Chunk
import org.bukkit.Material

class BarrierBlockGenerator {
    fun generateBarrierWalls(chunk: Chunk) {
        val chunkX = chunk.x
        val chunkZ = chunk.z
        val world = chunk.world

        val minY = world.minHeight
        // maxHeight is exclusive in Bukkit, so the highest placeable layer is one below it; every
        // wall spans all layers from minY up to that layer.
        val maxY = world.maxHeight - 1

        val barrierData = Material.BARRIER.createBlockData()
        // Each offset moves a wall one block further out, so walls are three blocks thick; with
        // CHUNK_SIZE 16 and chunkX 2 the west wall fills world x 31, 30 and 29.
        for (offset in 1..3) {
            // West wall
            if (!isChunkActive(chunkX - 1, chunkZ)) {
                for (y in minY..maxY) {
                    for (z in 0..15) {
                        val block = world.getBlockAt(chunkX * Settings.CHUNK_SIZE - offset, y, chunkZ * Settings.CHUNK_SIZE + z)
                        block.blockData = barrierData
                    }
                }
            }

            // East wall
            if (!isChunkActive(chunkX + 1, chunkZ)) {
                for (y in minY..maxY) {
                    for (z in 0..15) {
                        // Local x 15 is the chunk's east edge, so offset 1 is the first column
                        // past it.
                        val block = world.getBlockAt(chunkX * Settings.CHUNK_SIZE + 15 + offset, y, chunkZ * Settings.CHUNK_SIZE + z)
                        block.blockData = barrierData
                    }
                }
            }

            // North wall
            if (!isChunkActive(chunkX, chunkZ - 1)) {
                for (y in minY..maxY) {
                    for (x in 0..15) {
                        val block = world.getBlockAt(chunkX * Settings.CHUNK_SIZE + x, y, chunkZ * Settings.CHUNK_SIZE - offset)
                        block.blockData = barrierData
                    }
                }
            }

            // South wall
            if (!isChunkActive(chunkX, chunkZ + 1)) {
                for (y in minY..maxY) {
                    for (x in 0..15) {
                        val block = world.getBlockAt(chunkX * Settings.CHUNK_SIZE + x, y, chunkZ * Settings.CHUNK_SIZE + 15 + offset)
                        block.blockData = barrierData
                    }
                }
            }
        }

        // The cap covers the chunk's 16x16 area in the layers maxY - 2, maxY - 1 and maxY.
        for (offset in -1..1) {
            for (x in 0..15) {
                for (z in 0..15) {
                    val block = world.getBlockAt(chunkX * Settings.CHUNK_SIZE + x, maxY - 1 + offset, chunkZ * Settings.CHUNK_SIZE + z)
                    block.blockData = barrierData
                }
            }
        }
    }

    private fun isChunkActive(x: Int, z: Int): Boolean {
        return HideAndSeekGenerator.storage?.isCoordinateActive(x, z) ?: false
    }
}
