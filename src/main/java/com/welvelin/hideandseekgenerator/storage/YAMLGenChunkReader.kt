package com.welvelin.hideandseekgenerator.storage

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator
import org.bukkit.configuration.file.YamlConfiguration
import java.io.File

class YAMLGenChunkReader(private val plugin: HideAndSeekGenerator) {
    private val dataFile: File = File(plugin.dataFolder, "chunks.yml")

    init {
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

    fun saveCoordinate(x: Int, y: Int, active: Boolean = false) {
        val config = YamlConfiguration.loadConfiguration(dataFile)
        val coordinates = config.getConfigurationSection("coordinates") ?: config.createSection("coordinates")
        coordinates.set("$x,$y", active)
        config.save(dataFile)
    }

    fun loadCoordinates(): Map<Pair<Int, Int>, Boolean> {
        val config = YamlConfiguration.loadConfiguration(dataFile)
        val coordinatesSection = config.getConfigurationSection("coordinates") ?: return emptyMap()
        // Keys are stored as "x,y"
        return coordinatesSection.getKeys(false).associate {
            val parts = it.split(",").map(String::toInt)
            Pair(parts[0], parts[1]) to coordinatesSection.getBoolean(it)
        }
    }

    fun isCoordinateExists(x: Int, y: Int): Boolean {
        return loadCoordinates().containsKey(Pair(x, y))
    }

    fun isCoordinateActive(x: Int, y: Int): Boolean {
        if (!isCoordinateExists(x, y)) return false
        val coordinates = loadCoordinates()
        return coordinates[Pair(x, y)] ?: false
    }

    fun toggleCoordinateActive(x: Int, y: Int) {
        val isActive = isCoordinateActive(x, y)
        saveCoordinate(x, y, !isActive)
    }
}
