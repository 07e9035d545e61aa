/*
 * Marks one block of a chunk as the special block, meaning glowstone that carries "SpecialBlock"
 * metadata, and lets other code recognise it through isSpecialBlock. The column is random and the
 * height comes from ChunkYParams.
 */
package com.welvelin.hideandseekgenerator.chunks.generators.structureGenerators

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator
import com.welvelin.hideandseekgenerator.chunks.calculations.ChunkYParams
import org.bukkit.Chunk
import org.bukkit.Material
import org.bukkit.block.Block
import org.bukkit.metadata.FixedMetadataValue

class SpecialBlockGenerator {
    /**
     * Places the special block in a random column of the chunk, at the height that
     * ChunkYParams.getYForSpecialBlock gives.
     */
    fun placeSpecialBlock(chunk: Chunk) {
        val y = ChunkYParams().getYForSpecialBlock(chunk)
        setSpecialBlockMetadata(chunk.getBlock((0..15).random(), y, (0..15).random()))
    }

    private fun setSpecialBlockMetadata(block: Block) {
        block.type = Material.GLOWSTONE

        // Metadata is attached only when the plugin reference is set; without it the block stays
        // plain glowstone and isSpecialBlock rejects it.
        HideAndSeekGenerator.plugin?.let { plugin ->
            block.setMetadata("SpecialBlock", FixedMetadataValue(plugin, true))
        }
    }

    companion object {
        fun isSpecialBlock(block: Block): Boolean {
            return if (block.type == Material.GLOWSTONE) {
                // Both the type and the metadata have to match, so glowstone without the metadata
                // is not special.
                block.hasMetadata("SpecialBlock") || block.getMetadata("SpecialBlock").isNotEmpty()
            } else {
                false
            }
        }
    }
}
