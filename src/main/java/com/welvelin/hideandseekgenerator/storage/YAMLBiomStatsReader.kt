/*
 * Keeps per-biome counts under the "biomes" section of biomsGenData.yml, holding them in memory
 * and writing the file back after each change. getMinFrequentBiome reads the whole section and
 * drops zero counts in one case. It then picks at random among the biomes that share the lowest
 * remaining count.
 */
package com.welvelin.hideandseekgenerator.storage

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator
import org.bukkit.configuration.file.YamlConfiguration
import java.io.File
import kotlin.random.Random

class YAMLBiomStatsReader(private val plugin: HideAndSeekGenerator) {
    private val dataFile: File = File(plugin.dataFolder, "biomsGenData.yml")
    /**
     * The configuration is loaded once, at construction. All reads come from this in-memory copy,
     * so later edits to the file on disk are not seen.
     */
    private val config = YamlConfiguration.loadConfiguration(dataFile)

    init {
        if (!dataFile.exists()) {
            dataFile.createNewFile()
            config.createSection("biomes")
            saveData()
        }
    }

    fun saveBiomeData(biomeName: String, count: Int) {
        config.set("biomes.$biomeName", count)
        saveData()
    }

    fun loadBiomeData(biomeName: String): Int {
        return config.getInt("biomes.$biomeName", 0)
    }

    fun loadData(): Map<String, Int> {
        val biomesSection = config.getConfigurationSection("biomes") ?: return emptyMap()
        // Only direct children are read, so an entry plains: 3 becomes plains → 3.
        return biomesSection.getKeys(false).associateWith { biomesSection.getInt(it) }
    }

    fun incrementBiomeCount(biomeName: String) {
        val count = loadBiomeData(biomeName) + 1
        saveBiomeData(biomeName, count)
    }

    fun getMaxBiomeCount(): Int {
        return loadData().values.toList().max()
    }

    fun getMinFrequentBiome(): String {
        // Removals go to this mutable copy while the loop walks a separate result from loadData.
        val validBiomes = loadData().toMutableMap()

        // Once any biome has been generated more than once, never-generated biomes are skipped
        if (validBiomes.isNotEmpty() && getMaxBiomeCount() > 1) {
            for (biome in loadData()) {
                if (biome.value == 0) {
                    validBiomes.remove(biome.key)
                }
            }
        }
        // With {plains=0, desert=2, forest=1} the max is 2, so plains is dropped and the minimum 1
        // leaves forest. With {plains=0, desert=1} nothing is dropped and plains wins. The minimum
        // is null only for an empty map, which leaves the list empty.
        val minFrequent = validBiomes.values.minOrNull()

        val leastFrequentBiomes = validBiomes.filterValues { it == minFrequent }.keys.toList()

        // Ties are broken uniformly at random, and with no candidates an empty string is returned.
        return if (leastFrequentBiomes.isNotEmpty()) {
            leastFrequentBiomes[Random.nextInt(leastFrequentBiomes.size)]
        } else {
            ""
        }
    }

    private fun saveData() {
        config.save(dataFile)
    }

}
