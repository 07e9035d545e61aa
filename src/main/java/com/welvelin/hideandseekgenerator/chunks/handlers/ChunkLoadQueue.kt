/*
 * Loads chunks one at a time on the server thread and reports each result through a
 * CompletableFuture. queueChunk enqueues a request and starts processQueue. Each finished load
 * decrements activeLoads and schedules processQueue again, so the queue keeps draining without
 * callers polling it.
 */
package com.welvelin.hideandseekgenerator.chunks.handlers

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator
import org.bukkit.Bukkit
import org.bukkit.Chunk
import org.bukkit.World
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentLinkedQueue

class ChunkLoadQueue {

    fun queueChunk(x: Int, z: Int, chunkWorldName: String): CompletableFuture<Chunk> {
        val future = CompletableFuture<Chunk>()
        queue.add(Triple(Pair(x, z), chunkWorldName, future))
        processQueue()
        return future
    }

    private val queue = ConcurrentLinkedQueue<Triple<Pair<Int, Int>, String, CompletableFuture<Chunk>>>()
    private var activeLoads = 0
    /**
     * Only one load may be in flight, so processQueue starts at most one task per call.
     */
    private val maxConcurrentLoads = 1

    private fun processQueue() {
        while (activeLoads < maxConcurrentLoads && queue.isNotEmpty()) {
            val (coords, worldName, future) = queue.poll()
            val (x, z) = coords

            activeLoads++
            Bukkit.getScheduler().runTask(HideAndSeekGenerator.plugin!!, Runnable {
                try {
                    // A missing world completes the future exceptionally instead of throwing into
                    // the scheduler.
                    val world: World = Bukkit.getWorld(worldName)
                        ?: throw IllegalStateException("World '$worldName' not found")

                    val chunk = world.getChunkAt(x, z)
                    future.complete(chunk)
                } catch (e: Exception) {
                    future.completeExceptionally(e)
                } finally {
                    // This runs on success and on failure alike, so a failed load never stalls the
                    // queue.
                    activeLoads--
                    Bukkit.getScheduler().runTaskLater(HideAndSeekGenerator.plugin!!, Runnable { processQueue() }, genRandomDelay())
                }
            })
        }
    }

    fun genRandomDelay(): Long {
        return Math.random().toLong()
    }
}
