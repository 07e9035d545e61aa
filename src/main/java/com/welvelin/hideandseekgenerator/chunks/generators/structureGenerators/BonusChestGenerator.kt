/*
 * Puts a chest on the surface of a random column of a chunk and fills it with one dirt block and
 * one random sapling. generateBonusChest picks the spot and places the block, then genChestContent
 * fills it through the chest's block state.
 */
package com.welvelin.hideandseekgenerator.chunks.generators.structureGenerators

import com.welvelin.hideandseekgenerator.chunks.Settings
import com.welvelin.hideandseekgenerator.chunks.calculations.ChunkYParams
import com.welvelin.hideandseekgenerator.chunks.generators.collections.SaplingCollection
import org.bukkit.Chunk
import org.bukkit.Material
import org.bukkit.block.Block
import org.bukkit.block.Chest
import org.bukkit.inventory.ItemStack

class BonusChestGenerator {
    fun generateBonusChest(chunk: Chunk) {
        val x = (0..15).random()
        val z = (0..15).random()
        val globalX = chunk.x * Settings.CHUNK_SIZE + x
        val globalZ = chunk.z * Settings.CHUNK_SIZE + z


        val chunkYParams = ChunkYParams()
        // The chest sits one block above the height getMaxNotAirY reports for that column.
        val y = chunkYParams.getMaxNotAirY(chunk, x, z) + 1

        val block = chunk.world.getBlockAt(globalX, y, globalZ)
        block.type = Material.CHEST
        // The state is forced without physics, and the chunk is resent to clients once the chest
        // is filled.
        block.state.update(true, false)

        genChestContent(block)
        chunk.world.refreshChunk(chunk.x, chunk.z)
    }

    private fun genChestContent(block: Block) {
        // If the block's state is not a chest, it returns and no items are added.
        val chestState = block.state as? Chest ?: return
        val inventory = chestState.blockInventory

        val saplingCollection = SaplingCollection()

        inventory.addItem(ItemStack(Material.DIRT, 1))
        inventory.addItem(ItemStack(saplingCollection.getRandomSapling(), 1))
    }
}
