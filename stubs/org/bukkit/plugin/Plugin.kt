// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.plugin

import java.lang.reflect.Method
import org.bukkit.Server
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener

interface Plugin {
    val server: Server
}

class PluginManager {
    private val handlers = ArrayList<Pair<Listener, Method>>()

    /** Finds the listener's @EventHandler methods by reflection. */
    fun registerEvents(listener: Listener, plugin: Plugin) {
        for (method in listener.javaClass.methods) {
            if (method.isAnnotationPresent(EventHandler::class.java) && method.parameterCount == 1) {
                method.isAccessible = true
                handlers += listener to method
            }
        }
    }

    /** Hands the event to every registered handler whose parameter takes it. */
    fun callEvent(event: Event) {
        for ((listener, method) in handlers.toList()) {
            if (method.parameterTypes[0].isInstance(event)) method.invoke(listener, event)
        }
    }
}
