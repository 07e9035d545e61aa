/*
 * Plugin entry point that sets up shared storage, listeners and a second world used for
 * generation. onEnable first fills the companion fields that other classes read, then registers
 * listeners. It then schedules two main-thread tasks. On the next tick it creates "world_for_gen"
 * with the main world's seed. After 20 ticks it regenerates chunk (0,0) of "world" and surrounds
 * it with barrier walls. Every chunk load is passed on to CustomWorldGeneratorHandler. The
 * companion fields act as global state and stay null until onEnable has run.
 */
package com.welvelin.hideandseekgenerator

import com.welvelin.hideandseekgenerator.chunks.generators.Regenerator
import com.welvelin.hideandseekgenerator.chunks.handlers.BarrierInteractionListener
import com.welvelin.hideandseekgenerator.chunks.handlers.CustomWorldGeneratorHandler
import com.welvelin.hideandseekgenerator.chunks.handlers.FirstTimeJoinEvent
import com.welvelin.hideandseekgenerator.storage.BiomStatsStorage
import com.welvelin.hideandseekgenerator.storage.GenChunkStorage
import org.bukkit.Bukkit
import org.bukkit.World
import org.bukkit.WorldCreator
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.world.ChunkLoadEvent
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitRunnable

class HideAndSeekGenerator : JavaPlugin(), Listener {
    override fun onEnable() {
        // These are set before any listener or generator is created, because classes such as
        // DonorChunkCoordsGenerator read them through the companion and throw when they are null.
        plugin = this
        storage = GenChunkStorage(this)
        biomStatsStorage = BiomStatsStorage(this)
        server.pluginManager.registerEvents(FirstTimeJoinEvent(), this)
        storage!!.saveData(0, 0)
        val regenerator = Regenerator()

        server.pluginManager.registerEvents(this, this)
        BarrierInteractionListener(this)

        // runTask runs on the next server tick, so "world" is looked up after startup. If it is
        // absent, no donor world is created, and anything that later looks up that world by name
        // fails.
        object : BukkitRunnable() {
            override fun run() {
                if (Bukkit.getWorld("world") != null) {
                    createWorldWithSeedAndGenerator("world_for_gen", Bukkit.getWorld("world")!!.seed)
                }
            }
        }.runTask(this)

        // The delay is 20 ticks, about one second. It is scheduled after the donor-world task, so
        // it runs after it, but it throws if "world" does not exist.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, {
            val zeroChunk = Bukkit.getWorld("world")!!.getChunkAt(0, 0)
            regenerator.regenNewChunk("world", 0, 0)
            regenerator.addChunkBarrierWalls(zeroChunk)
        }, 20L)
    }

    override fun onDisable() {}

    fun createWorldWithSeedAndGenerator(worldName: String, seed: Long) {
        val creator = WorldCreator(worldName)
        creator.seed(seed)
        // The name passed in matches Settings.donorWorldName, which is how
        // DonorChunkCoordsGenerator finds this world.
        world_for_gen = Bukkit.createWorld(creator)
    }

    @EventHandler
    fun onChunkLoad(event: ChunkLoadEvent) {
        CustomWorldGeneratorHandler.onChunkLoad(event)
    }

    companion object {
        var storage: GenChunkStorage? = null
        var biomStatsStorage: BiomStatsStorage? = null
        var plugin: Plugin? = null
        var world_for_gen: World? = null
        var main_world_name: String? = null
    }
}
