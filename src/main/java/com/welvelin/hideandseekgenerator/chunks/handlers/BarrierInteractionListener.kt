/*
 * Lets a player buy the chunk behind a barrier block by right-clicking it and paying experience
 * levels. onPlayerInteract filters the click and refuses chunks that storage already contains.
 * buyNewChunk charges the price and hands the chunk to the Regenerator. Constructing the listener
 * registers it with the server, so it needs no separate registration call.
 */
package com.welvelin.hideandseekgenerator.chunks.handlers

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator
import com.welvelin.hideandseekgenerator.chunks.generators.Regenerator
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.Action
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.plugin.Plugin

class BarrierInteractionListener(var plugin: Plugin) : Listener {

    var regenerator: Regenerator = Regenerator()

    init {
        plugin.server.pluginManager.registerEvents(this, plugin)
    }

    @EventHandler
    fun onPlayerInteract(event: PlayerInteractEvent) {
        val clickedBlock = event.clickedBlock ?: return
        if (clickedBlock.type == Material.BARRIER) {
            if (event.action == Action.RIGHT_CLICK_BLOCK) {
                val chunkX = clickedBlock.chunk.x
                val chunkZ = clickedBlock.chunk.z

                // The chunk is the one holding the clicked barrier; if storage already contains
                // it, the player is told and nothing is charged.
                if (HideAndSeekGenerator.storage?.contain(chunkX, chunkZ) == true) {
                    event.player.sendMessage("Purchase of a new chunk is temporary blocked. Please, try again later.")
                    return
                }
                buyNewChunk(event)
            }
        }
    }

    fun buyNewChunk(event: PlayerInteractEvent) {
        val player = event.player
        val clickedBlock = event.clickedBlock ?: return
        val chunk = clickedBlock.chunk
        val chunkX = chunk.x
        val chunkZ = chunk.z

        if (HideAndSeekGenerator.storage == null) {
            Bukkit.getLogger().warning("HideAndSeekGenerator.storage is null")
            return
        }

        // The price equals storage.getLength(); for example, a length of 5 takes a level-7 player
        // down to level 2.
        val chunkCost = HideAndSeekGenerator.storage?.getLength()!!

        if (player.level >= chunkCost) {
            // Levels are taken before the regeneration is started.
            player.level -= chunkCost
            regenerator.regenNewChunk(player.world.name, chunkX, chunkZ)

            player.sendMessage("Player ${player.name} bought new chunk at x=$chunkX, z=$chunkZ.")
        } else {
            player.sendMessage("Player ${player.name} doesn't have enough experience to buy a new chunk. " +
                    "Required: $chunkCost, have: ${player.level}")
        }
    }
}
