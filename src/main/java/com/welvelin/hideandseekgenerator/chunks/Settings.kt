/*
 * Shared generation constants; only Dificulty can change, and it widens the random Y offset in
 * ChunkYParams.
 */
package com.welvelin.hideandseekgenerator.chunks

class Settings {
    companion object {
        const val CHUNK_SIZE = 16 ;

        const val MaxDificulty = 10;
        var Dificulty = 1;
        const val RANDOM_RANGE = 5;
        const val REPETITIONS_LIMIT = 10;
        val donorWorldName = "world_for_gen";
        val netherDonorWorldName = "world_nether_for_gen";
    }
}
