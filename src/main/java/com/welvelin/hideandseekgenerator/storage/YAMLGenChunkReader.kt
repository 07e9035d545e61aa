/*
 * Stores chunk coordinates as "x,z" keys, each with a boolean active flag, under the "coordinates"
 * section of chunks.yml. Unlike the biome reader, every method reloads the file and every write
 * saves it at once, so the disk copy is the only state. Toggling reads the current flag and saves
 * its negation.
 */
package com.welvelin.hideandseekgenerator.storage

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator
import org.bukkit.configuration.file.YamlConfiguration
import java.io.File

class YAMLGenChunkReader(private val plugin: HideAndSeekGenerator) {
    private val dataFile: File = File(plugin.dataFolder, "chunks.yml")

    init {
        // createNewFile below needs the parent folder to exist.
        if (!plugin.dataFolder.exists()) {
            plugin.dataFolder.mkdirs()
        }

        if (!dataFile.exists()) {
            dataFile.createNewFile()
            val config = YamlConfiguration.loadConfiguration(dataFile)
            config.createSection("coordinates")
            config.save(dataFile)
        }
    }

    fun saveCoordinate(x: Int, z: Int, active: Boolean = false) {
        val config = YamlConfiguration.loadConfiguration(dataFile)
        // The section is recreated if the file lacks it.
        val coordinates = config.getConfigurationSection("coordinates") ?: config.createSection("coordinates")
        // Setting an existing key overwrites its flag, so each coordinate appears only once.
        coordinates.set("$x,$z", active)
        config.save(dataFile)
    }

    fun loadCoordinates(): Map<Pair<Int, Int>, Boolean> {
        val config = YamlConfiguration.loadConfiguration(dataFile)
        val coordinatesSection = config.getConfigurationSection("coordinates") ?: return emptyMap()
        // Keys are stored as "x,z"
        return coordinatesSection.getKeys(false).associate {
            // For example, "3,-5" splits into [3, -5] and becomes Pair(3, -5).
            val parts = it.split(",").map(String::toInt)
            Pair(parts[0], parts[1]) to coordinatesSection.getBoolean(it)
        }
    }

    fun isCoordinateExists(x: Int, z: Int): Boolean {
        return loadCoordinates().containsKey(Pair(x, z))
    }

    fun isCoordinateActive(x: Int, z: Int): Boolean {
        // A coordinate that was never saved reports as inactive.
        if (!isCoordinateExists(x, z)) return false
        val coordinates = loadCoordinates()
        return coordinates[Pair(x, z)] ?: false
    }

    fun toggleCoordinateActive(x: Int, z: Int) {
        // A missing coordinate reads as inactive, so toggling it saves it as active.
        val isActive = isCoordinateActive(x, z)
        saveCoordinate(x, z, !isActive)
    }
}
