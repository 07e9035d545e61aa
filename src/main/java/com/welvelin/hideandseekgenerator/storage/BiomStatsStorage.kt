/*
 * Caches per-biome generation counts read through YAMLBiomStatsReader. Each write goes to the
 * reader first and then sets isNeedReloadData, so the next loadData call rereads the counts
 * instead of returning stale ones.
 */
package com.welvelin.hideandseekgenerator.storage

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator

class BiomStatsStorage(plugin: HideAndSeekGenerator) {
    var isNeedReloadData = true
    var data: Map<String, Int> = mapOf()

    lateinit var YAMLStorage: YAMLBiomStatsReader

    init {
        YAMLStorage = YAMLBiomStatsReader(plugin)
    }

    fun saveData(biomeName: String, count: Int) {
        YAMLStorage.saveBiomeData(biomeName, count)
        isNeedReloadData = true
    }

    /**
     * This call skips the cache and asks the reader directly.
     */
    fun getMinFrequentBiome(): String {
       return YAMLStorage.getMinFrequentBiome()
    }

    fun containsBiome(biomeName: String): Boolean {
        return loadData().containsKey(biomeName)
    }

    fun loadData(): Map<String, Int> {
        // The flag starts true, so the first call always reads from the reader.
        if (isNeedReloadData) {
            data = YAMLStorage.loadData()
            isNeedReloadData = false
        }
        return data
    }

    fun getBiomeCount(biomeName: String): Int {
        return loadData()[biomeName] ?: 0
    }

    fun incrementBiomeCount(biomeName: String) {
        // A biome missing from the map counts as 0, so its first increment stores 1.
        val count = getBiomeCount(biomeName) + 1
        saveData(biomeName, count)
    }

    fun getMaxBiomeCount(): Int {
        return loadData().values.toList().max()
    }
}
