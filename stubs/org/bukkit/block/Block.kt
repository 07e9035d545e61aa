// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.block

import org.bukkit.Chunk
import org.bukkit.Material
import org.bukkit.block.data.BlockData
import org.bukkit.inventory.Inventory
import org.bukkit.metadata.FixedMetadataValue

/** The stand-in's own biomes; every one of them is generated. */
enum class Biome { PLAINS, FOREST, DESERT, TAIGA }

/** A view of one block of a chunk: type, biome and a chest's inventory stay in the chunk. */
class Block(val chunk: Chunk, private val localX: Int, val y: Int, private val localZ: Int) {
    private val index = chunk.index(localX, y, localZ)
    val world get() = chunk.world
    val x get() = chunk.x * 16 + localX
    val z get() = chunk.z * 16 + localZ

    var type: Material
        get() = chunk.typeAt(index)
        set(value) = setType(value, true)

    fun setType(type: Material, applyPhysics: Boolean) = chunk.setTypeAt(index, type)

    var blockData: BlockData
        get() = BlockData(type)
        set(value) = setBlockData(value, true)

    fun setBlockData(data: BlockData, applyPhysics: Boolean) = setType(data.material, applyPhysics)

    var biome: Biome
        get() = chunk.biomeAt(index)
        set(value) = chunk.setBiomeAt(index, value)

    /** A chest block's state is a Chest whose inventory is the block's own. */
    val state: BlockState
        get() = if (type == Material.CHEST) Chest(this, chunk.inventoryAt(index)) else BlockState(this)

    /** Metadata is kept by the world, per block position. */
    val metadata: Map<String, FixedMetadataValue> get() = world.metadata[listOf(x, y, z)].orEmpty()

    fun setMetadata(key: String, value: FixedMetadataValue) {
        world.metadata.getOrPut(listOf(x, y, z)) { HashMap() }[key] = value
    }

    fun hasMetadata(key: String) = key in metadata

    fun getMetadata(key: String) = listOfNotNull(metadata[key])

    override fun toString() = "Block(${world.name} $x $y $z)"
}

open class BlockState(val block: Block) {
    val type = block.type

    /** Sets the block to the type that the state was read with. */
    fun update(force: Boolean, applyPhysics: Boolean): Boolean {
        block.setType(type, applyPhysics)
        return true
    }
}

class Chest(block: Block, val blockInventory: Inventory) : BlockState(block)
