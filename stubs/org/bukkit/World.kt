// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: worlds kept in
// memory, their chunks generated from the seed. It is not the real server.
package org.bukkit

import java.util.Random
import org.bukkit.block.Biome
import org.bukkit.block.Block
import org.bukkit.event.world.ChunkLoadEvent
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack
import org.bukkit.metadata.FixedMetadataValue

class World(val name: String, val seed: Long) {
    val minHeight = -64
    val maxHeight = 320
    internal val chunks = HashMap<Pair<Int, Int>, Chunk>()
    internal val metadata = HashMap<List<Int>, MutableMap<String, FixedMetadataValue>>()

    /** Loads the chunk when it is not loaded. */
    fun getChunkAt(x: Int, z: Int): Chunk = chunks[x to z] ?: Chunk(this, x, z).also { it.load() }

    fun getBlockAt(x: Int, y: Int, z: Int): Block = getChunkAt(x shr 4, z shr 4).getBlock(x and 15, y, z and 15)

    /** The highest block of the column that is not air. */
    fun getHighestBlockYAt(x: Int, z: Int): Int =
        (maxHeight - 1 downTo minHeight).firstOrNull { getBlockAt(x, it, z).type != Material.AIR } ?: minHeight

    /** The stand-in has no clients to send the chunk to. */
    fun refreshChunk(x: Int, z: Int) {}
}

class Chunk(val world: World, val x: Int, val z: Int) {
    private val size = 16 * 16 * (world.maxHeight - world.minHeight)
    private var types = emptyArray<Material>()
    private var biomes = emptyArray<Biome>()
    private lateinit var biome: Biome
    private val inventories = HashMap<Int, Inventory>()
    var isLoaded = false
        private set

    /** Generates the chunk from the seed when it is not loaded, then fires ChunkLoadEvent. */
    fun load(): Boolean {
        if (isLoaded) return true
        generate()
        isLoaded = true
        world.chunks[x to z] = this
        Bukkit.server.pluginManager.callEvent(ChunkLoadEvent(this))
        return true
    }

    /** Drops the chunk unsaved, so that its next load generates it anew. */
    fun unload(save: Boolean): Boolean {
        isLoaded = false
        world.chunks.remove(x to z)
        return true
    }

    fun getBlock(x: Int, y: Int, z: Int) = Block(this, x, y, z)

    /** The index of a block of the chunk, or -1 outside the world's height. */
    internal fun index(x: Int, y: Int, z: Int) =
        if (y in world.minHeight until world.maxHeight) ((y - world.minHeight) * 16 + z) * 16 + x else -1

    internal fun typeAt(index: Int) = if (index < 0) Material.VOID_AIR else types[index]

    internal fun setTypeAt(index: Int, type: Material) {
        if (index < 0) return
        if (type != Material.CHEST) inventories.remove(index)
        types[index] = type
    }

    internal fun biomeAt(index: Int) = if (index < 0) biome else biomes[index]

    internal fun setBiomeAt(index: Int, biome: Biome) {
        if (index >= 0) biomes[index] = biome
    }

    internal fun inventoryAt(index: Int) = inventories.getOrPut(index) { Inventory(27) }

    /**
     * One biome a chunk; a ground height a column, with grass on dirt on stone; one chest on the
     * surface of column (3, 3) holding two stacks of logs. Two worlds with one seed match.
     */
    private fun generate() {
        val random = Random(world.seed * 31 + x * 341873128712L + z * 132897987541L)
        biome = Biome.values()[random.nextInt(Biome.values().size)]
        types = Array(size) { Material.AIR }
        biomes = Array(size) { biome }
        inventories.clear()
        for (localX in 0..15) {
            for (localZ in 0..15) {
                val ground = 70 + random.nextInt(8)
                for (y in world.minHeight..ground) {
                    types[index(localX, y, localZ)] = when {
                        y == ground -> Material.GRASS_BLOCK
                        y > ground - 4 -> Material.DIRT
                        else -> Material.STONE
                    }
                }
                if (localX == 3 && localZ == 3) {
                    val chest = index(localX, ground + 1, localZ)
                    types[chest] = Material.CHEST
                    val logs = Material.values().filter { it.name.endsWith("_LOG") }
                    repeat(2) {
                        inventoryAt(chest).addItem(ItemStack(logs[random.nextInt(logs.size)], 1 + random.nextInt(16)))
                    }
                }
            }
        }
    }
}
