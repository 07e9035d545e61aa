/*
 * Holds two fixed lists of spawn egg materials, 25 peaceful and 34 hostile, and draws random
 * entries from them. getRandomEgg first picks a list with a coin flip and then an entry within it,
 * so each list is chosen equally often whatever its length. Each instance builds its own copies of
 * both lists.
 */
package com.welvelin.hideandseekgenerator.chunks.generators.collections

import org.bukkit.Material

class EggsCollection {

    /**
     * Adding or removing entries here changes only the odds within this group; the group as a
     * whole still gets half of getRandomEgg's draws.
     */
    val peacefulEggs = listOf(
        Material.COW_SPAWN_EGG, Material.SHEEP_SPAWN_EGG,
        Material.PIG_SPAWN_EGG, Material.CHICKEN_SPAWN_EGG, Material.RABBIT_SPAWN_EGG,
        Material.TURTLE_SPAWN_EGG, Material.CAT_SPAWN_EGG, Material.PANDA_SPAWN_EGG,
        Material.FOX_SPAWN_EGG, Material.BEE_SPAWN_EGG, Material.WOLF_SPAWN_EGG,
        Material.OCELOT_SPAWN_EGG, Material.HORSE_SPAWN_EGG, Material.DONKEY_SPAWN_EGG,
        Material.MULE_SPAWN_EGG, Material.LLAMA_SPAWN_EGG, Material.PARROT_SPAWN_EGG,
        Material.VILLAGER_SPAWN_EGG,
        Material.SQUID_SPAWN_EGG, Material.DOLPHIN_SPAWN_EGG, Material.PUFFERFISH_SPAWN_EGG,
        Material.SALMON_SPAWN_EGG, Material.COD_SPAWN_EGG, Material.TROPICAL_FISH_SPAWN_EGG,
        Material.POLAR_BEAR_SPAWN_EGG // Polar Bear is more like Peaceful
    )

    val hostileEggs = listOf(
        Material.CREEPER_SPAWN_EGG, Material.SKELETON_SPAWN_EGG, Material.SPIDER_SPAWN_EGG,
        Material.ZOMBIE_SPAWN_EGG, Material.SLIME_SPAWN_EGG, Material.ENDERMAN_SPAWN_EGG,
        Material.WITCH_SPAWN_EGG, Material.VINDICATOR_SPAWN_EGG, Material.EVOKER_SPAWN_EGG,
        Material.PILLAGER_SPAWN_EGG, Material.RAVAGER_SPAWN_EGG, Material.HOGLIN_SPAWN_EGG,
        Material.ZOGLIN_SPAWN_EGG, Material.STRIDER_SPAWN_EGG, Material.HUSK_SPAWN_EGG,
        Material.DROWNED_SPAWN_EGG, Material.GUARDIAN_SPAWN_EGG, Material.ELDER_GUARDIAN_SPAWN_EGG,
        Material.SHULKER_SPAWN_EGG, Material.ENDERMITE_SPAWN_EGG, Material.GHAST_SPAWN_EGG,
        Material.BLAZE_SPAWN_EGG, Material.MAGMA_CUBE_SPAWN_EGG, Material.WITHER_SKELETON_SPAWN_EGG,
        Material.SILVERFISH_SPAWN_EGG, Material.PHANTOM_SPAWN_EGG,
        Material.SKELETON_HORSE_SPAWN_EGG, Material.ZOMBIE_HORSE_SPAWN_EGG, Material.ZOMBIE_VILLAGER_SPAWN_EGG,
        Material.PIGLIN_SPAWN_EGG, Material.PIGLIN_BRUTE_SPAWN_EGG,
        Material.STRAY_SPAWN_EGG, Material.VEX_SPAWN_EGG,
        Material.ZOMBIFIED_PIGLIN_SPAWN_EGG
    )

    // Function to get a random peaceful egg
    fun getRandomPeacefulEgg(): Material {
        // Kotlin's random() throws NoSuchElementException on an empty list, so each list must keep
        // at least one entry.
        return peacefulEggs.random()
    }

    // Function to get a random hostile egg
    fun getRandomHostileEgg(): Material {
        return hostileEggs.random()
    }

    // Function to get either a random hostile or peaceful egg
    fun getRandomEgg(): Material {
        // (0..1).random() gives 0 or 1 with equal chance, so with 25 peaceful and 34 hostile eggs
        // a given peaceful egg comes up with chance 1/2 × 1/25 = 1/50 and a given hostile egg with
        // 1/2 × 1/34 = 1/68.
        return if ((0..1).random() == 0) getRandomPeacefulEgg() else getRandomHostileEgg()
    }

}
