// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit

import java.util.logging.Logger
import org.bukkit.block.data.BlockData
import org.bukkit.scheduler.BukkitScheduler

object Bukkit {
    lateinit var server: Server

    fun getWorld(name: String): World? = server.worlds[name]

    /** Makes the world with the creator's name and seed, or returns the one that exists. */
    fun createWorld(creator: WorldCreator): World =
        server.worlds.getOrPut(creator.name) { World(creator.name, creator.seed) }

    fun getScheduler(): BukkitScheduler = server.scheduler

    fun getLogger(): Logger = Logger.getLogger("Minecraft")
}

class WorldCreator(val name: String) {
    var seed = 0L

    fun seed(seed: Long): WorldCreator {
        this.seed = seed
        return this
    }
}

class Location(val world: World, val x: Double, val y: Double, val z: Double) {
    override fun toString() = "${world.name} $x $y $z"
}

/** The materials that the plug-in names, and STONE for the stand-in's own terrain. */
enum class Material {
    ACACIA_LOG, ACACIA_SAPLING, AIR, BARRIER, BEE_SPAWN_EGG, BIRCH_LOG, BIRCH_SAPLING,
    BLAZE_SPAWN_EGG, CAT_SPAWN_EGG, CHEST, CHICKEN_SPAWN_EGG, COD_SPAWN_EGG, COW_SPAWN_EGG,
    CREEPER_SPAWN_EGG, DARK_OAK_LOG, DARK_OAK_SAPLING, DIRT, DOLPHIN_SPAWN_EGG, DONKEY_SPAWN_EGG,
    DROWNED_SPAWN_EGG, ELDER_GUARDIAN_SPAWN_EGG, ENDERMAN_SPAWN_EGG, ENDERMITE_SPAWN_EGG,
    EVOKER_SPAWN_EGG, FOX_SPAWN_EGG, GHAST_SPAWN_EGG, GLOWSTONE, GRASS_BLOCK, GUARDIAN_SPAWN_EGG,
    HOGLIN_SPAWN_EGG, HORSE_SPAWN_EGG, HUSK_SPAWN_EGG, JUNGLE_LOG, JUNGLE_SAPLING, LLAMA_SPAWN_EGG,
    MAGMA_CUBE_SPAWN_EGG, MULE_SPAWN_EGG, OAK_LOG, OAK_SAPLING, OCELOT_SPAWN_EGG, PANDA_SPAWN_EGG,
    PARROT_SPAWN_EGG, PHANTOM_SPAWN_EGG, PIGLIN_BRUTE_SPAWN_EGG, PIGLIN_SPAWN_EGG, PIG_SPAWN_EGG,
    PILLAGER_SPAWN_EGG, POLAR_BEAR_SPAWN_EGG, PUFFERFISH_SPAWN_EGG, RABBIT_SPAWN_EGG,
    RAVAGER_SPAWN_EGG, SALMON_SPAWN_EGG, SHEEP_SPAWN_EGG, SHULKER_SPAWN_EGG, SILVERFISH_SPAWN_EGG,
    SKELETON_HORSE_SPAWN_EGG, SKELETON_SPAWN_EGG, SLIME_SPAWN_EGG, SPIDER_SPAWN_EGG, SPRUCE_LOG,
    SPRUCE_SAPLING, SQUID_SPAWN_EGG, STRAY_SPAWN_EGG, STRIDER_SPAWN_EGG, TROPICAL_FISH_SPAWN_EGG,
    TURTLE_SPAWN_EGG, VEX_SPAWN_EGG, VILLAGER_SPAWN_EGG, VINDICATOR_SPAWN_EGG, VOID_AIR,
    WITCH_SPAWN_EGG, WITHER_SKELETON_SPAWN_EGG, WOLF_SPAWN_EGG, ZOGLIN_SPAWN_EGG,
    ZOMBIE_HORSE_SPAWN_EGG, ZOMBIE_SPAWN_EGG, ZOMBIE_VILLAGER_SPAWN_EGG,
    ZOMBIFIED_PIGLIN_SPAWN_EGG, STONE
    ;

    fun createBlockData() = BlockData(this)
}
