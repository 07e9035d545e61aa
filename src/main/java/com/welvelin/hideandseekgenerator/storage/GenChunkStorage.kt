package com.welvelin.hideandseekgenerator.storage

import com.welvelin.hideandseekgenerator.HideAndSeekGenerator

class GenChunkStorage(plugin: HideAndSeekGenerator) {
    var isNeedReloadData = true
    var data: Map<Pair<Int,Int>, Boolean> = mapOf()

    lateinit var YAMLStorage: YAMLGenChunkReader

    init {
        YAMLStorage = YAMLGenChunkReader(plugin)
    }

    fun saveData(x: Int,y: Int) {
        YAMLStorage.saveCoordinate(x, y)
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

    fun contain(x: Int,y: Int): Boolean {
        return loadData().containsKey(Pair(x,y))
    }

    fun isCoordinateActive(x: Int, y: Int): Boolean {
        return YAMLStorage.isCoordinateActive(x,y)
    }

    fun toggleCoordinateActive(x: Int, y: Int) {
        YAMLStorage.toggleCoordinateActive(x,y)
        isNeedReloadData = true
    }

}
