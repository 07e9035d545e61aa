/*
 * Empties chunks of the world named "world" as they load, unless storage holds them and does not
 * mark them active. onChunkLoad is a static entry point that takes the load event. The private
 * helpers read the shared HideAndSeekGenerator.storage and treat a null storage as neither saved
 * nor active.
 */
package com.welvelin.hideandseekgenerator.chunks.handlers

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator
import org.bukkit.Chunk
import org.bukkit.Material
import org.bukkit.event.world.ChunkLoadEvent

class CustomWorldGeneratorHandler {

    companion object {
        fun onChunkLoad(event: ChunkLoadEvent) {
            val worldName = event.world.name
            if (worldName != "world") {
                return
            }
            val chunk = event.chunk
            val chunkX = chunk.x
            val chunkZ = chunk.z

            // For example, a chunk in storage but inactive is kept, while one absent from storage,
            // or present and active, is cleared to air.
            if (!isChunkSaved(chunkX, chunkZ) || chunkAlreadyGenerated(chunkX, chunkZ)) {
                clearChunk(chunk)
            }
        }

        private fun isChunkSaved(x: Int, z: Int): Boolean{
            if (HideAndSeekGenerator.storage == null) {
                return false
            }
            return HideAndSeekGenerator.storage?.contain(x, z) ?: false
        }

        private fun chunkAlreadyGenerated(x: Int, z: Int): Boolean {
            if (HideAndSeekGenerator.storage == null) {
                return false
            }
            return HideAndSeekGenerator.storage?.isCoordinateActive(x, z) ?: false
        }

        private fun setChunkGenerated(x: Int, z: Int) {
            if (HideAndSeekGenerator.storage == null) {
                return
            }
            HideAndSeekGenerator.storage?.toggleCoordinateActive(x, z)
        }

        private fun clearChunk(chunk: Chunk) {
            for (x in 0..15) {
                for (z in 0..15) {
                    for (y in chunk.world.minHeight until chunk.world.maxHeight) {
                        val block = chunk.getBlock(x, y, z)
                        // The false flag sets air without physics updates, so neighbouring blocks
                        // are not triggered for each cleared block.
                        block.setType(Material.AIR, false)
                    }
                }
            }
        }
    }

}
