/*
 * Sends chunk load requests, keyed by world name, to a single ChunkLoadQueue held in the
 * companion, so every loader instance shares one queue.
 */
package com.welvelin.hideandseekgenerator.chunks.generators

import com.welvelin.hideandseekgenerator.chunks.handlers.ChunkLoadQueue
import java.util.concurrent.CompletableFuture
import org.bukkit.Chunk
import org.bukkit.World

class ChunkAsynLoader {
    fun loadChunk(world: World, x: Int, z: Int): CompletableFuture<Chunk> {
        return queue.queueChunk(x, z, world.name)
    }

    companion object {
        private val queue = ChunkLoadQueue()
    }
}
