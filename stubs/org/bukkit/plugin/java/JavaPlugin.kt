// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.plugin.java

import java.io.File
import org.bukkit.Bukkit
import org.bukkit.Server
import org.bukkit.plugin.Plugin

abstract class JavaPlugin : Plugin {
    override val server: Server get() = Bukkit.server

    /** plugins/<name> under the server's folder, given by the server when it loads the plug-in. */
    lateinit var dataFolder: File

    open fun onEnable() {}

    open fun onDisable() {}
}
