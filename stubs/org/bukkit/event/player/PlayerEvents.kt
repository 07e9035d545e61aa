// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.event.player

import org.bukkit.block.Block
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.event.block.Action

class PlayerJoinEvent(val player: Player) : Event()

class PlayerInteractEvent(val player: Player, val action: Action, val clickedBlock: Block?) : Event()
