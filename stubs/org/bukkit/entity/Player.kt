// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.entity

import org.bukkit.Location
import org.bukkit.World
import org.bukkit.inventory.Inventory

class Player(val name: String, var location: Location) {
    var level = 0
    val inventory = Inventory(36)
    var bedSpawnLocation: Location? = null
        private set
    internal var playedBefore = false

    /** What the player was told, kept so that a test can read it. */
    val messages = ArrayList<String>()

    val world: World get() = location.world

    fun hasPlayedBefore() = playedBefore

    fun teleport(location: Location): Boolean {
        this.location = location
        return true
    }

    fun setBedSpawnLocation(location: Location, force: Boolean) {
        bedSpawnLocation = location
    }

    fun sendMessage(message: String) {
        messages += message
        println("[$name] $message")
    }
}
