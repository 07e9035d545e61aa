// Stand-in for a Minecraft server with the Bukkit API, which no registry serves here: it makes the
// world "world", loads the plug-in from plugin.yml as a server does, ticks its scheduler and takes
// console commands. It is not the real server.
package org.bukkit

import java.io.File
import java.util.Random
import org.bukkit.block.Block
import org.bukkit.block.Chest
import org.bukkit.entity.Player
import org.bukkit.event.block.Action
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.plugin.PluginManager
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitScheduler
import org.yaml.snakeyaml.Yaml

/** The server, with its folder (plugins/ lies under it) and the seed of "world". */
class Server(val folder: File, seed: Long) {
    val worlds = HashMap<String, World>()
    val scheduler = BukkitScheduler()
    val pluginManager = PluginManager()
    val players = HashMap<String, Player>()
    lateinit var plugin: JavaPlugin

    init {
        Bukkit.server = this
        worlds["world"] = World("world", seed)
    }

    /** Reads plugin.yml from the classpath, creates its main class, gives it plugins/<name> and enables it. */
    fun enable(): JavaPlugin {
        val description = Yaml().load<Map<String, Any>>(javaClass.classLoader.getResourceAsStream("plugin.yml"))
        plugin = Class.forName(description["main"].toString()).getDeclaredConstructor().newInstance() as JavaPlugin
        plugin.dataFolder = File(folder, "plugins/${description["name"]}")
        plugin.onEnable()
        return plugin
    }

    fun tick(ticks: Int) = repeat(ticks) { scheduler.tick() }

    /** Joins the player to "world"; hasPlayedBefore is false at a name's first join only. */
    fun join(name: String): Player {
        val player = players.getOrPut(name) { Player(name, Location(worlds.getValue("world"), 0.5, 100.0, 0.5)) }
        pluginManager.callEvent(PlayerJoinEvent(player))
        player.playedBefore = true
        return player
    }

    /** Right-clicks that block of the player's world, or the air when no block is given. */
    fun click(player: Player, block: Block?) = pluginManager.callEvent(
        PlayerInteractEvent(player, if (block == null) Action.RIGHT_CLICK_AIR else Action.RIGHT_CLICK_BLOCK, block)
    )

    fun stop() = plugin.onDisable()

    /** Runs one console command; false when the server is to stop. */
    fun command(line: String): Boolean {
        val words = line.trim().split(Regex("\\s+"))
        val player = players[words.getOrNull(1)]
        val number = words.last().toIntOrNull()
        val at = words.takeLast(3).mapNotNull { it.toIntOrNull() }.takeIf { it.size == 3 }
        val world = worlds[if (words.size == 5) words[1] else "world"]
        when {
            line.isBlank() -> {}
            words[0] == "stop" && words.size == 1 -> return false
            words[0] == "tick" && words.size == 2 && number != null -> tick(number)
            words[0] == "join" && words.size == 2 -> println("${join(words[1]).name} joined")
            words[0] == "level" && words.size == 3 && player != null && number != null -> player.level = number
            words[0] == "click" && words.size == 2 && player != null -> click(player, null)
            words[0] == "click" && words.size == 5 && player != null && at != null ->
                click(player, player.world.getBlockAt(at[0], at[1], at[2]))
            words[0] == "player" && words.size == 2 && player != null -> println(
                "${player.name} at ${player.location}, level ${player.level}, " +
                    "inventory ${player.inventory.contents.filterNotNull()}"
            )
            words[0] == "block" && words.size in 4..5 && at != null && world != null -> {
                val block = world.getBlockAt(at[0], at[1], at[2])
                println(
                    "$block ${block.type}, biome ${block.biome}, " +
                        "chest ${(block.state as? Chest)?.blockInventory?.contents?.filterNotNull()}, " +
                        "metadata ${block.metadata.keys}"
                )
            }
            else -> println(USAGE)
        }
        return true
    }
}

const val USAGE =
    "commands: tick N | join NAME | level NAME N | click NAME [X Y Z] | player NAME | block [WORLD] X Y Z | stop"

/** Starts the server in the working directory; the first argument is the seed of "world". */
fun main(args: Array<String>) {
    val server = Server(File("."), args.firstOrNull()?.toLong() ?: Random().nextLong())
    server.enable()
    println("HideAndSeekGenerator enabled; $USAGE")
    while (server.command(readLine() ?: "stop")) {
        // one command a line, until stop or the end of input
    }
    server.stop()
}
