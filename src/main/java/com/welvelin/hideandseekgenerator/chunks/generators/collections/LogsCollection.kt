/*
 * Offers six log materials and returns one uniformly at random, each with chance 1/6; random()
 * would throw if the list were emptied.
 */
package com.welvelin.hideandseekgenerator.chunks.generators.collections

import org.bukkit.Material

class LogsCollection {
    val LOGS_COLLECTION = listOf(
        Material.OAK_LOG,
        Material.SPRUCE_LOG,
        Material.BIRCH_LOG,
        Material.JUNGLE_LOG,
        Material.ACACIA_LOG,
        Material.DARK_OAK_LOG
    )

    // Function to get a random log
    fun getRandomLog(): Material {
        return LOGS_COLLECTION.random()
    }
}
