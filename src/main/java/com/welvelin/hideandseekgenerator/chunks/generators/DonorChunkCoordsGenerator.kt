/*
 * Picks chunk coordinates in the donor world, preferring the biome with the lowest stored count.
 * init finds the donor world and biome storage and fails fast if either is missing. It then gives
 * every unstored biome a count of zero. genCoordsAsync loads ten random chunks through the shared
 * queue and checks the surface biome at each chunk's centre. It completes with the first match,
 * counted once, or with random coordinates.
 */
package com.welvelin.hideandseekgenerator.chunks.generators

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator
import com.welvelin.hideandseekgenerator.chunks.Settings
import com.welvelin.hideandseekgenerator.storage.BiomStatsStorage
import java.util.Random
import java.util.concurrent.CompletableFuture
import org.bukkit.Bukkit
import org.bukkit.Chunk
import org.bukkit.World
import org.bukkit.block.Biome

class DonorChunkCoordsGenerator {
    private val random = Random()
    private val world: World

    private val biomeStatsStorage: BiomStatsStorage

    init {
        // This throws if the donor world has not been created yet, so construct this class only
        // after the plugin's next-tick world task has run.
        world = Bukkit.getWorld(Settings.donorWorldName) ?: throw IllegalStateException("Donor world is null")
        biomeStatsStorage = HideAndSeekGenerator.biomStatsStorage
            ?: throw IllegalStateException("biomeStatsStorage is null")
        // Giving every missing biome a count of zero lets getMinFrequentBiome choose biomes that
        // have never been seen.
        Biome.values().forEach { biome ->
            if (!biomeStatsStorage.containsBiome(biome.name)) {
                biomeStatsStorage.saveData(biome.name, 0)
            }
        }
    }

    fun genCoordsAsync(): CompletableFuture<Pair<Int, Int>> {
        val targetBiome = biomeStatsStorage.getMinFrequentBiome()

        // Ten random chunk loads are queued, each yielding coords only if its centre biome is
        // the target.
        val attempts = List(Settings.REPETITIONS_LIMIT) {
            val x = genRandomCoord()
            val z = genRandomCoord()

            ChunkAsynLoader().loadChunk(world, x, z).thenApply<Pair<Int, Int>?> { chunk ->
                if (findCentralBiome(chunk) == targetBiome) Pair(x, z) else null
            }
        }

        // allOf waits for every attempt. The first hit is used and only its biome is counted;
        // with no hit, random coords are used.
        return CompletableFuture.allOf(*attempts.toTypedArray()).thenApply {
            // join does not block here, because allOf has already completed. The list order, not
            // the finish order, decides which hit is used. If any load fails, allOf fails and so
            // does the returned future.
            val hit = attempts.firstNotNullOfOrNull { it.join() }
            if (hit != null) biomeStatsStorage.incrementBiomeCount(targetBiome)
            hit ?: Pair(genRandomCoord(), genRandomCoord())
        }
    }

    private fun findCentralBiome(chunk: Chunk): String {
        // Samples the block at local column (8, 8) on the surface. For example, chunk x=3 gives
        // global x = 8 + 48 = 56.
        val centerBiome = chunk.getBlock(
            Settings.CHUNK_SIZE / 2,
            world.getHighestBlockYAt((Settings.CHUNK_SIZE / 2) + (chunk.x * Settings.CHUNK_SIZE)
                , (Settings.CHUNK_SIZE / 2) + (chunk.z * Settings.CHUNK_SIZE)),
            Settings.CHUNK_SIZE / 2
        ).biome
        // Unloads the chunk without saving it.
        chunk.unload(false) // Unload chunk immediately
        return centerBiome.name
    }

    private fun genRandomCoord(): Int {
        // nextInt(2001) gives 0..2000, so the result is -1000..1000 inclusive. It is used as a
        // chunk coordinate, not a block coordinate.
        return random.nextInt(2001) - 1000
    }
}
