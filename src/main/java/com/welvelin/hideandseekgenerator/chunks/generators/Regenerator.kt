package com.welvelin.hideandseekgenerator.chunks.generators

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator
import com.welvelin.hideandseekgenerator.chunks.Settings
import com.welvelin.hideandseekgenerator.chunks.generators.collections.EggsCollection
import com.welvelin.hideandseekgenerator.chunks.generators.structureGenerators.BarrierBlockGenerator
import com.welvelin.hideandseekgenerator.chunks.generators.structureGenerators.BonusChestGenerator
import java.util.concurrent.CompletableFuture
import org.bukkit.Bukkit
import org.bukkit.Chunk
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.block.Chest
import org.bukkit.inventory.ItemStack

/**
 * Rebuilds a chunk in a live world by copying a random donor chunk from the generation world, then
 * adding barrier walls.
 */
class Regenerator {

    /**
     * Arguments: Chunk coords
     */
    fun regenNewChunk(worldName: String, chunkX: Int, chunkZ: Int){
        // An unknown world name makes the call do nothing.
        val world = Bukkit.getWorld(worldName)
        if (world != null){
            generateAndPlaceNewChunk(world, chunkX, chunkZ)
        }
    }

    private fun generateAndPlaceNewChunk(world: World, chunkX: Int, chunkZ: Int) {
        // Coordinates pass through unchanged, so the stored, copied and refreshed chunk is always
        // the requested one.
        val coords = generateValidCoords(chunkX, chunkZ)
        // When storage is null these calls are skipped and regeneration still goes ahead.
        HideAndSeekGenerator.storage?.saveData(coords.first, coords.second)
        HideAndSeekGenerator.storage?.toggleCoordinateActive(coords.first, coords.second)
        val chunk = world.getChunkAt(coords.first, coords.second)
        // This only schedules the copy, so the walls are placed once its future completes and the
        // copy cannot overwrite them.
        regenerateChunk(world, coords.first, coords.second).thenRun { addChunkBarrierWalls(chunk) }
        // refresh chunk
        world.refreshChunk(chunkX, chunkZ)
    }

    fun addChunkBarrierWalls(chunk: Chunk){
        // ensure chunk is loaded
        if (!chunk.isLoaded){
            chunk.load()
        }
        // add barriers
        val generator = BarrierBlockGenerator()
        generator.generateBarrierWalls(chunk)
        // refresh
        chunk.world.refreshChunk(chunk.x, chunk.z)
    }

    fun addChunkBonusChest(chunk: Chunk){
        // ensure chunk is loaded
        if (!chunk.isLoaded){
            chunk.load()
        }
        // add bonus chest
        val generator = BonusChestGenerator()
        generator.generateBonusChest(chunk)
        // refresh
        chunk.world.refreshChunk(chunk.x, chunk.z)
    }

    /**
     * Two chained futures run in turn: donor coordinates, then the donor chunk load. If the chunk
     * comes back null or unloaded, nothing is copied and no error is raised. The returned future
     * completes after the copy.
     */
    fun regenerateChunk(world: World, chunkX: Int, chunkZ: Int): CompletableFuture<Void> {
        // Generate async coords for the donor chunk
        val donorCoordsGenerator = DonorChunkCoordsGenerator()
        return donorCoordsGenerator.genCoordsAsync().thenCompose { donorCoords ->
            // Load the donor chunk using the generated coordinates
            loadDonorChunk(donorCoords).thenAccept { donorChunk ->
                // make sure that source chunk is accessible
                if (donorChunk != null && donorChunk.isLoaded) {
                    copyChunkData(world, donorChunk, chunkX, chunkZ)
                    // Passing false unloads the donor chunk without saving it in the generation
                    // world.
                    donorChunk.unload(false)
                }
            }
        }
    }

    private fun loadDonorChunk(coords: Pair<Int, Int>): CompletableFuture<Chunk> {
        // load async donor chunk from donor world
        val loader = ChunkAsynLoader()
        // Throws NullPointerException if world_for_gen has not been set.
        return loader.loadChunk(HideAndSeekGenerator.world_for_gen!!, coords.first, coords.second)
    }

    // copy blocks, biomes and chest contents from the source chunk into the destination chunk
    private fun copyChunkData(world: World, sourceChunk: Chunk, chunkX: Int, chunkZ: Int) {
        val destinationChunk = world.getChunkAt(chunkX, chunkZ)

        for (x in 0 until Settings.CHUNK_SIZE) {
            for (z in 0 until Settings.CHUNK_SIZE) {
                // Covers the full build height. A world with minHeight -64 and maxHeight 320 has
                // 384 layers per column, so 98304 blocks per chunk.
                for (y in world.minHeight until world.maxHeight) {
                    // Set the block data and biome
                    val sourceData = sourceChunk.getBlock(x, y, z).blockData
                    // False skips physics, so neighbouring blocks do not update or drop while the
                    // chunk is half copied.
                    destinationChunk.getBlock(x, y, z).setBlockData(sourceData, false)  // Set without physics update
                    destinationChunk.getBlock(x, y, z).biome = sourceChunk.getBlock(x, y, z).biome
                    // Copy chest data if it's a chest block
                    val sourceBlock = sourceChunk.getBlock(x, y, z)
                    val destBlock = destinationChunk.getBlock(x, y, z)
                    // This runs after setBlockData, so the destination already holds the donor's
                    // block and its chest state can be read.
                    copyIfChest(sourceBlock, destBlock)
                }
            }
        }
    }

    // copy chest data in between two locations
    private fun copyIfChest(sourceBlock: Block, destinationBlock: Block) {
        if (sourceBlock.state is Chest) {             // If the source block is a chest
            // Each copied chest gets one random egg on top of the donor's contents.
            val eggsCollection = EggsCollection()     // Get egg collection
            val sourceChest = sourceBlock.state as Chest
            // When the destination state is not a chest, this gives null and nothing is copied.
            val destinationChest = destinationBlock.state as? Chest
            if (destinationChest != null) {
                // Copy all items from the source chest to the destination chest
                sourceChest.blockInventory.contents.forEachIndexed { index, item ->
                    if (item != null) {
                        // Items are cloned so the two chests never share ItemStack instances.
                        destinationChest.blockInventory.setItem(index, item.clone())
                    }
                }
                // Add a random egg to the chest
                destinationChest.blockInventory.addItem(ItemStack(eggsCollection.getRandomEgg()))
            }
        }
    }

    private fun generateValidCoords(chunkX: Int, chunkZ: Int): Pair<Int, Int> {
        return Pair(chunkX, chunkZ)
    }



    private fun isChunkSaved(x: Int, z: Int): Boolean {
        return HideAndSeekGenerator.storage?.contain(x, z) ?: false
    }



}
