/*
 * Integration tests drive the plug-in through the in-memory server. Each test gets a fresh folder
 * and a server seeded with 7, enables the plug-in from plugin.yml, and runs 60 ticks so that its
 * scheduled startup work finishes. The tests act through join, click and tick, then read world
 * blocks, player messages, level and inventory, and the storage objects the plug-in exposes in its
 * companion. Queued rebuilds only run as ticks pass, so each assertion on a bought chunk follows a
 * tick(40). "world" is the playable world, and "world_for_gen" shares its seed and acts as the
 * donor for rebuilt chunks.
 */
package com.welvelin.hideandseekgenerator

import com.welvelin.hideandseekgenerator.chunks.Settings
import com.welvelin.hideandseekgenerator.chunks.calculations.ChunkYParams
import com.welvelin.hideandseekgenerator.chunks.generators.Regenerator
import com.welvelin.hideandseekgenerator.chunks.generators.collections.EggsCollection
import com.welvelin.hideandseekgenerator.chunks.generators.collections.SaplingCollection
import com.welvelin.hideandseekgenerator.chunks.generators.structureGenerators.SpecialBlockGenerator
import com.welvelin.hideandseekgenerator.chunks.handlers.ChunkLoadQueue
import com.welvelin.hideandseekgenerator.storage.BiomStatsStorage
import com.welvelin.hideandseekgenerator.storage.GenChunkStorage
import java.io.File
import java.util.logging.Level
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue
import kotlin.test.fail
import org.bukkit.Bukkit
import org.bukkit.Chunk
import org.bukkit.Location
import org.bukkit.Material.AIR
import org.bukkit.Material.BARRIER
import org.bukkit.Material.CHEST
import org.bukkit.Material.DIRT
import org.bukkit.Material.GLOWSTONE
import org.bukkit.Material.GRASS_BLOCK
import org.bukkit.Material.STONE
import org.bukkit.Server
import org.bukkit.World
import org.bukkit.block.Chest
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.world.ChunkLoadEvent
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.io.TempDir

/** Each test starts the stand-in server in its own folder, enables the plug-in and lets it start. */
class HideAndSeekGeneratorTest {
    /**
     * JUnit makes a new directory for each test, so chunks.yml and the biome counts never carry
     * over from one test to the next.
     */
    @TempDir
    lateinit var folder: File

    private lateinit var server: Server

    @BeforeEach
    fun start() {
        // Raising the threshold to WARNING keeps the plug-in's info logging out of the test
        // output.
        Bukkit.getLogger().level = Level.WARNING
        // The Server constructor sets Bukkit.server, so it must come before enable. The 60 ticks
        // run the chunk rebuilds that start-up queues, and the fixed seed makes terrain, biomes
        // and chests repeat.
        server = Server(folder, 7).also { it.enable(); it.tick(60) }
    }

    private val world get() = server.worlds.getValue("world")
    /**
     * getValue throws unless the plug-in created this world itself, because the server makes only
     * "world".
     */
    private val donorWorld get() = server.worlds.getValue("world_for_gen")

    /**
     * Collects the distinct types over a flat rectangle at height y; for example, xs -3..-1 with
     * zs 0..15 covers 48 blocks.
     */
    private fun types(world: World, xs: IntRange, y: Int, zs: IntRange) =
        xs.flatMap { x -> zs.map { z -> world.getBlockAt(x, y, z).type } }.toSet()

    /** The highest block of the column that is neither air nor barrier. */
    private fun top(world: World, x: Int, z: Int) =
        (world.maxHeight - 1 downTo world.minHeight).first { world.getBlockAt(x, it, z).type !in setOf(AIR, BARRIER) }

    /** What each chest on a column top of the chunk holds. */
    private fun chestItems(chunk: Chunk) = (0..15).flatMap { x -> (0..15).map { z -> chunk.x * 16 + x to chunk.z * 16 + z } }
        .map { (x, z) -> chunk.world.getBlockAt(x, top(chunk.world, x, z), z) }
        .filter { it.type == CHEST }
        .map { (it.state as Chest).blockInventory.contents.filterNotNull().map(Any::toString) }

    @Test
    fun `start stores chunk 0,0 as active, rebuilds it from the donor world and walls it in`() {
        // Reading chunks.yml from disk checks that the active flag was saved to the file and not
        // only held in memory.
        val chunks = YamlConfiguration.loadConfiguration(File(folder, "plugins/HideAndSeekGenerator/chunks.yml"))
        assertEquals(true, chunks.get("coordinates.0,0"))
        assertEquals(world.seed, donorWorld.seed)
        // A chunk that storage does not hold loads as air, so a solid block at y 0 shows that the
        // chunk was copied from the donor.
        assertNotEquals(AIR, world.getBlockAt(8, 0, 8).type)
        assertTrue(chestItems(world.getChunkAt(0, 0)).single().last().endsWith("_SPAWN_EGG"))
        // The bottom, middle and top layers must all be barrier three blocks deep on every side,
        // and the next block out must be air, so the wall is exactly three thick.
        for (y in listOf(world.minHeight, 100, world.maxHeight - 1)) {
            val sides = listOf(-3..-1, 16..18)
            assertEquals(setOf(BARRIER), sides.flatMap { types(world, it, y, 0..15) + types(world, 0..15, y, it) }.toSet())
            assertEquals(setOf(AIR), types(world, -4..-4, y, 0..15) + types(world, 0..15, y, 19..19))
        }
    }

    @Test
    fun `a chunk of world that storage does not hold loads as air, one of another world untouched`() {
        // Column (100, 100) lies in chunk (6, 6), which storage does not hold, so it is air from
        // bottom to top. The donor world keeps its generated terrain in the same place.
        assertEquals(setOf(AIR), (world.minHeight until world.maxHeight).map { world.getBlockAt(100, it, 100).type }.toSet())
        assertNotEquals(AIR, donorWorld.getBlockAt(100, 0, 100).type)
    }

    @Test
    fun `a new player is placed on chunk 0,0 and equipped, a returning one is left alone`() {
        val player = server.join("Alex")
        val spawn = player.location
        // The expected spawn is the chunk centre (8, 8), two blocks above the highest column top
        // of chunk 0,0 that is neither air nor barrier.
        assertEquals(listOf(8.0, (0..15).maxOf { x -> (0..15).maxOf { z -> top(world, x, z) } } + 2.0, 8.0), listOf(spawn.x, spawn.y, spawn.z))
        assertEquals(spawn, player.bedSpawnLocation)
        val items = player.inventory.contents.filterNotNull().map { it.type }
        assertTrue(items[0] in SaplingCollection().SAPLING_COLLECTION && items[1] in EggsCollection().peacefulEggs)
        assertEquals(listOf(GRASS_BLOCK), items.drop(2))
        assertEquals("world", HideAndSeekGenerator.main_world_name)

        // At the second join hasPlayedBefore is true, so the player keeps the position y 200 and
        // the same three stacks.
        player.teleport(Location(world, 0.0, 200.0, 0.0))
        server.join("Alex")
        assertEquals(200.0, player.location.y)
        assertEquals(3, player.inventory.contents.filterNotNull().size)
    }

    @Test
    fun `buying a chunk takes its cost in levels, then rebuilds it walled in but toward chunk 0,0`() {
        val player = server.join("Alex")
        val storage = HideAndSeekGenerator.storage!!
        // x 16 shifted right by 4 gives chunk x 1, which is part of the wall east of chunk 0,0.
        // With level 0 against a cost of 1, nothing is bought.
        server.click(player, world.getBlockAt(16, 100, 5))
        assertEquals("Player Alex doesn't have enough experience to buy a new chunk. Required: 1, have: 0", player.messages.last())
        assertFalse(storage.contain(1, 0))

        player.level = 5
        server.click(player, world.getBlockAt(16, 100, 5))
        assertEquals("Player Alex bought new chunk at x=1, z=0.", player.messages.last())
        assertEquals(4, player.level)
        assertTrue(storage.isCoordinateActive(1, 0))
        // A second purchase before any tick is refused while the first rebuild is pending, and it
        // takes no levels.
        server.click(player, world.getBlockAt(17, 100, 5))
        assertEquals("Purchase of a new chunk is temporary blocked. Please, try again later.", player.messages.last())
        assertEquals(4, player.level)

        server.tick(40)
        assertNotEquals(AIR, world.getBlockAt(24, 0, 8).type)
        // The new chunk spans x 16..31. It gets walls on the east, north and south sides and a cap
        // on the top layer.
        assertEquals(setOf(BARRIER), types(world, 32..34, 100, 0..15) + types(world, 16..31, 100, -3..-1) + types(world, 16..31, 100, 16..18) +
            types(world, 16..31, world.maxHeight - 1, 0..15))
        // No barrier between x 13 and 18 means the wall between chunks 0,0 and 1,0 is gone on both
        // sides.
        assertFalse(BARRIER in types(world, 13..18, 100, 0..15))
    }

    @Test
    fun `a purchase counts the least frequent biome once, that of the donor it used, when an attempt hits`() {
        val player = server.join("Alex").apply { level = 100 }
        val stats = HideAndSeekGenerator.biomStatsStorage!!
        // Buys chunks 1..8 along x and skips every purchase that changed no biome count. The first
        // purchase that did change one is checked, and then the test returns.
        for (chunkX in 1..8) {
            val before = stats.loadData()
            server.click(player, world.getBlockAt(chunkX * 16, 100, 5))
            server.tick(40)
            val raised = stats.loadData().filter { (biome, count) -> count != before[biome] }.entries
            if (raised.isEmpty()) continue
            val (biome, count) = raised.single()
            // Only the least frequent biome rose, and by exactly one. For example, counts {PLAINS
            // 0, FOREST 1} may become PLAINS 1.
            assertEquals(listOf(before.values.min() + 1, before.getValue(biome) + 1), listOf(count, count))
            assertEquals(biome, world.getBlockAt(chunkX * 16 + 8, 0, 8).biome.name)
            return
        }
        fail("no attempt hit in eight purchases")
    }

    @Test
    fun `the bought chunk's chest holds the donor chest's items and one spawn egg more`() {
        val loads = ArrayList<Chunk>()
        // Records every donor chunk load, so that the last one names the donor chunk the purchase
        // copied.
        server.pluginManager.registerEvents(object : Listener {
            @EventHandler
            fun onLoad(event: ChunkLoadEvent) {
                if (event.world == donorWorld) loads += event.chunk
            }
        }, server.plugin)
        val player = server.join("Alex").apply { level = 1 }
        server.click(player, world.getBlockAt(16, 100, 5))
        server.tick(40)

        // If the donor chunk has been unloaded, getChunkAt regenerates it from the seed with the
        // same chest contents.
        val donorItems = chestItems(donorWorld.getChunkAt(loads.last().x, loads.last().z)).single()
        val items = chestItems(world.getChunkAt(1, 0)).single()
        assertEquals(donorItems, items.dropLast(1))
        assertTrue(items.last().matches(Regex("1 \\w+_SPAWN_EGG")))
    }

    @Test
    fun `the bonus chest stands on a column's top block, holding dirt and a sapling`() {
        val chunk = donorWorld.getChunkAt(5, 5)
        Regenerator().addChunkBonusChest(chunk)
        // The generated chest with logs also stands on a column top, so the bonus chest is picked
        // out by its dirt.
        val items = chestItems(chunk).single { "1 DIRT" in it }
        assertEquals(2, items.size)
        assertTrue(SaplingCollection().SAPLING_COLLECTION.any { items[1] == "1 $it" })
    }

    @Test
    fun `the special block is a tagged glowstone, and only such a block is special`() {
        val chunk = donorWorld.getChunkAt(6, 6)
        // Chunk (6, 6) spans blocks 96..111 on both axes, and its highest block sets the band in
        // which the special block may lie.
        val top = (96..111).maxOf { x -> (96..111).maxOf { z -> donorWorld.getHighestBlockYAt(x, z) } }
        SpecialBlockGenerator().placeSpecialBlock(chunk)
        val special = (0..15).flatMap { x -> (0..15).flatMap { z -> (0..200).map { chunk.getBlock(x, it, z) } } }
            .single { it.type == GLOWSTONE }
        assertTrue(special.y in top - 2 * Settings.Dificulty..top + Settings.Dificulty)
        assertTrue(SpecialBlockGenerator.isSpecialBlock(special))

        // A plain glowstone without the tag is not special. Metadata is kept per position, so a
        // tagged block turned to stone must fail on its type alone.
        assertFalse(SpecialBlockGenerator.isSpecialBlock(chunk.getBlock(0, 0, 0).apply { type = GLOWSTONE }))
        special.type = STONE
        assertFalse(SpecialBlockGenerator.isSpecialBlock(special))
    }

    @Test
    fun `storage reads back coordinates, active flags and counts, and a double toggle deactivates`() {
        val plugin = server.plugin as HideAndSeekGenerator
        HideAndSeekGenerator.storage!!.saveData(2, 3)
        HideAndSeekGenerator.storage!!.toggleCoordinateActive(2, 3)
        HideAndSeekGenerator.biomStatsStorage!!.saveData("PLAINS", 4)

        // A fresh GenChunkStorage reads the file back, which shows the writes above reached disk.
        val chunks = GenChunkStorage(plugin)
        // One toggle after saveData gives active and two toggles give inactive, so saveData stores
        // a coordinate as inactive.
        assertEquals(mapOf((0 to 0) to true, (2 to 3) to true), chunks.loadData())
        assertEquals(4, BiomStatsStorage(plugin).getBiomeCount("PLAINS"))
        chunks.saveData(4, 4)
        chunks.toggleCoordinateActive(4, 4)
        chunks.toggleCoordinateActive(4, 4)
        assertFalse(GenChunkStorage(plugin).isCoordinateActive(4, 4))
    }

    @Test
    fun `the least frequent biome leaves out never-found biomes once one was found more than once`() {
        val stats = HideAndSeekGenerator.biomStatsStorage!!
        // PLAINS 0 is the minimum. Once FOREST reaches 2, the never-found PLAINS is left out and
        // the minimum of 1 is shared by DESERT and TAIGA.
        mapOf("PLAINS" to 0, "FOREST" to 1, "DESERT" to 1, "TAIGA" to 1).forEach(stats::saveData)
        assertEquals("PLAINS", stats.getMinFrequentBiome())
        stats.saveData("FOREST", 2)
        assertTrue(stats.getMinFrequentBiome() in setOf("DESERT", "TAIGA"))
    }

    @Test
    fun `getMaxNotAirY skips the barrier cap, getMinNotAirY does not`() {
        val chunk = donorWorld.getChunkAt(7, 7)
        // Chunk (7, 7) spans blocks 112..127. Local column (3, 4) is block column (115, 116).
        Regenerator().addChunkBarrierWalls(chunk)
        assertEquals(top(donorWorld, 115, 116), ChunkYParams().getMaxNotAirY(chunk, 3, 4))
        assertEquals((112..127).maxOf { x -> (112..127).maxOf { z -> top(donorWorld, x, z) } }, ChunkYParams().getMaxNotAirY(chunk))
        // Once the barrier cap is in place, this call returns the cap layer at maxHeight - 1.
        assertEquals(donorWorld.maxHeight - 1, ChunkYParams().getMinNotAirY(chunk))
    }

    @Test
    fun `a chunk load queued for an unknown world completes exceptionally`() {
        val future = ChunkLoadQueue().queueChunk(0, 0, "nowhere")
        // Queued loads run on ticks, so the future only completes after the scheduler has run.
        server.tick(2)
        assertTrue(future.isCompletedExceptionally)
    }

    @Test
    fun `a click on another block or in the air buys nothing`() {
        val player = server.join("Alex").apply { level = 5 }
        // Stone at (80, 70, 80) is not a barrier wall and a click in the air targets no block.
        // Neither sends a message or takes levels, and storage still holds only chunk 0,0.
        server.click(player, world.getBlockAt(80, 70, 80).apply { type = STONE })
        server.click(player, null)
        assertEquals(listOf(), player.messages)
        assertEquals(5, player.level)
        assertEquals(1, HideAndSeekGenerator.storage!!.getLength())
    }
}
