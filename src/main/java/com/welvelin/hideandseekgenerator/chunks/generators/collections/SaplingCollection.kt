/*
 * Offers six sapling materials, in the same wood order as the log list, and returns one uniformly
 * at random, each with chance 1/6.
 */
package com.welvelin.hideandseekgenerator.chunks.generators.collections

import org.bukkit.Material

class SaplingCollection {
    val SAPLING_COLLECTION = listOf(
        Material.OAK_SAPLING,
        Material.SPRUCE_SAPLING,
        Material.BIRCH_SAPLING,
        Material.JUNGLE_SAPLING,
        Material.ACACIA_SAPLING,
        Material.DARK_OAK_SAPLING
    )

    // Function to get a random sapling
    fun getRandomSapling(): Material {
        return SAPLING_COLLECTION.random()
    }
}
