/*
 * Sets up a player on their first join: records the main world name if none is set, moves them to
 * chunk 0,0 and gives them starter items. onPlayerJoin handles the checks and the placement, then
 * calls handStartEquipment.
 */
package com.welvelin.hideandseekgenerator.chunks.handlers

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator
import com.welvelin.hideandseekgenerator.chunks.calculations.ChunkYParams
import com.welvelin.hideandseekgenerator.chunks.generators.collections.EggsCollection
import com.welvelin.hideandseekgenerator.chunks.generators.collections.SaplingCollection
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.inventory.ItemStack

class FirstTimeJoinEvent : Listener {
    @EventHandler
    fun onPlayerJoin(event: PlayerJoinEvent) {
        val player = event.player

        if (!player.hasPlayedBefore()) {
            // The first new player's world becomes the main world, and later joins leave it
            // unchanged.
            if (HideAndSeekGenerator.main_world_name == null) {
                HideAndSeekGenerator.main_world_name = player.world.name
            }
            // get spawn coordinates
            val chunkYParams = ChunkYParams()
            val spawnChunk = player.world.getChunkAt(0, 0)
            // The spawn is two blocks above the highest non-air height that getMaxNotAirY reports
            // for the chunk.
            val spawnY = chunkYParams.getMaxNotAirY(spawnChunk) + 2
            // Block 8, 8 is the centre of chunk 0,0, whose blocks run from 0 to 15 on each axis.
            val firstSpawn = Location(player.world, 0.0 + 8, spawnY.toDouble(), 0.0 + 8)

            // complete first time setup
            player.teleport(firstSpawn)
            player.setBedSpawnLocation(firstSpawn, true)
            handStartEquipment(player)
        }
    }

    fun handStartEquipment(player: Player) {
        val eggCollection = EggsCollection()
        val saplingCollection = SaplingCollection()

        // Each item is a single-count stack; if the inventory is full, addItem leaves the item
        // out.
        player.inventory.addItem(ItemStack(saplingCollection.getRandomSapling()))
        player.inventory.addItem(ItemStack(eggCollection.getRandomPeacefulEgg()))
        player.inventory.addItem(ItemStack(Material.GRASS_BLOCK))
    }
}
