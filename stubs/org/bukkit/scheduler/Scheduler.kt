// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.scheduler

import org.bukkit.Bukkit
import org.bukkit.plugin.Plugin

/** Runs tasks on the server's thread, 20 ticks a second, as the server ticks it. */
class BukkitScheduler {
    private var currentTick = 0L
    private var tasks = listOf<Pair<Long, Runnable>>()

    fun runTask(plugin: Plugin, task: Runnable) = runTaskLater(plugin, task, 1)

    fun runTaskLater(plugin: Plugin, task: Runnable, delay: Long) {
        tasks = tasks + ((currentTick + maxOf(delay, 1)) to task)
    }

    fun scheduleSyncDelayedTask(plugin: Plugin, task: Runnable, delay: Long) = runTaskLater(plugin, task, delay)

    /** Runs the tasks that are due; one scheduled while they run waits for a later tick. */
    fun tick() {
        currentTick++
        val (due, later) = tasks.partition { it.first <= currentTick }
        tasks = later
        due.forEach { it.second.run() }
    }
}

abstract class BukkitRunnable : Runnable {
    fun runTask(plugin: Plugin) = Bukkit.getScheduler().runTask(plugin, this)
}
