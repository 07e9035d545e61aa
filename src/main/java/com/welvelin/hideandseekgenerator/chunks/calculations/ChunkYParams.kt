package com.welvelin.hideandseekgenerator.chunks.calculations

import com.welvelin.hideandseekgenerator.chunks.Settings
import kotlin.random.Random
import kotlin.ranges.IntRange
import org.bukkit.Bukkit
import org.bukkit.Chunk
import org.bukkit.Material

class ChunkYParams {
    /**
     * The result is the chunk's top solid Y, moved up by 0..Dificulty or down by 0..2*Dificulty,
     * both inclusive. For example, with Dificulty 1 and a top of 70, the result is 68..71.
     */
    fun getYForSpecialBlock(chunk: Chunk): Int {
        var y = getMaxNotAirY(chunk)
        val posNeg = Random.nextBoolean()
        if (posNeg) {
            y += IntRange(0, Settings.Dificulty).random()
        } else {
            y -= IntRange(0, Settings.Dificulty * 2).random()
        }
        return y
    }

    /**
     * Scans one column down from the heightmap top, skipping air, barrier and void air. It returns
     * world.minHeight if nothing else is found.
     */
    fun getMaxNotAirY(chunk: Chunk, x: Int, z: Int): Int {
        var maxY = chunk.world.minHeight

        // Calculate global coordinates
        val globalX = chunk.x * Settings.CHUNK_SIZE + x
        val globalZ = chunk.z * Settings.CHUNK_SIZE + z

        var y = chunk.world.getHighestBlockYAt(globalX, globalZ)
        // The block at minHeight is never tested; either way the result is minHeight.
        while (y > chunk.world.minHeight) {
            val block = chunk.world.getBlockAt(globalX, y, globalZ)
            if (block.type == Material.AIR || block.type == Material.BARRIER ||  block.type == Material.VOID_AIR) {
                y--
            } else {
                if (y > maxY) {
                    maxY = y
                }
                break
            }
        }

        return maxY
    }

    /**
     * Scans all 256 columns from maxHeight downward, so barriers anywhere above the terrain are
     * skipped, not counted.
     */
    fun getMaxNotAirY(chunk: Chunk): Int {
        var maxY = chunk.world.minHeight

        val chunkX = chunk.x * Settings.CHUNK_SIZE
        val chunkZ = chunk.z * Settings.CHUNK_SIZE

        for (x in 0..15) {
            for (z in 0..15) {
                val globalX = chunkX + x
                val globalZ = chunkZ + z

                var y = chunk.world.maxHeight
                while (y > chunk.world.minHeight) {
                    val block = chunk.world.getBlockAt(globalX, y, globalZ)
                    Bukkit.getLogger().info("Block: $block at $y type: ${block.type}")
                    if (block.type == Material.AIR || block.type == Material.BARRIER || block.type == Material.VOID_AIR) {
                        y--
                    } else {
                        if (y > maxY) {
                            maxY = y
                        }
                        break
                    }
                }
            }
        }
        return maxY
    }

    /**
     * The world.getHighestBlockYAt(x, z) returns the height map Y coordinate of the highest non-air block at the specified (x, z) location.
     * The "height map" is an imagined two-dimensional map that represents the highest non-air block in each (x, z) column.
     *  the world.getHighestBlockYAt(x, z) function finds the height map Y coordinate of the highest non-air block at each specified (x, z) location.
     */

    fun getMinNotAirY(chunk: Chunk): Int {
        // Uses only the heightmap, so unlike getMaxNotAirY, barriers are not skipped here. It
        // returns the lowest column top.
        var minY = chunk.world.maxHeight

        val chunkX = chunk.x * Settings.CHUNK_SIZE
        val chunkZ = chunk.z * Settings.CHUNK_SIZE

        for (x in 0..15) {
            for (z in 0..15) {
                val globalX = chunkX + x
                val globalZ = chunkZ + z

                val y = chunk.world.getHighestBlockYAt(globalX, globalZ)
                if (y < minY) {
                    minY = y
                }
            }
        }
        return minY
    }

    fun getAverageNotAirY(chunk: Chunk): Int {
        // Integer division truncates; for example, max 70 and min 63 give 66.
        return (getMaxNotAirY(chunk) + getMinNotAirY(chunk)) / 2
    }
}
