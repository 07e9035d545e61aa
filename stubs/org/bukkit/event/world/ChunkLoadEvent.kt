// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.event.world

import org.bukkit.Chunk
import org.bukkit.event.Event

class ChunkLoadEvent(val chunk: Chunk) : Event() {
    val world get() = chunk.world
}
