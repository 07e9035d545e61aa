/*
 * Caches generated chunk coordinates, each mapped to an active flag, from YAMLGenChunkReader.
 * Writes go to the reader and set isNeedReloadData, so the next loadData call rereads the file.
 */
package com.welvelin.hideandseekgenerator.storage

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator

class GenChunkStorage(plugin: HideAndSeekGenerator) {
    var isNeedReloadData = true
    var data: Map<Pair<Int,Int>, Boolean> = mapOf()

    lateinit var YAMLStorage: YAMLGenChunkReader

    init {
        YAMLStorage = YAMLGenChunkReader(plugin)
    }

    fun saveData(x: Int,z: Int) {
        // This uses the reader's default flag, so a chunk saved here is stored as inactive, even
        // if it was active before.
        YAMLStorage.saveCoordinate(x, z)
        isNeedReloadData = true
    }

    fun loadData(): Map<Pair<Int,Int>, Boolean> {
        if(isNeedReloadData) {
            data = YAMLStorage.loadCoordinates()
            isNeedReloadData = false
        }
        return data

    }

    fun getLength(): Int {
        return loadData().size
    }

    fun contain(x: Int,z: Int): Boolean {
        return loadData().containsKey(Pair(x,z))
    }

    fun isCoordinateActive(x: Int, z: Int): Boolean {
        // This reads the file directly rather than the cached map.
        return YAMLStorage.isCoordinateActive(x,z)
    }

    fun toggleCoordinateActive(x: Int, z: Int) {
        YAMLStorage.toggleCoordinateActive(x,z)
        isNeedReloadData = true
    }

}
