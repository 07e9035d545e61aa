// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.configuration

/** A map of values; a dotted path names nested sections. */
@Suppress("UNCHECKED_CAST")
open class ConfigurationSection(val values: MutableMap<String, Any?> = LinkedHashMap()) {
    fun set(path: String, value: Any?) {
        val keys = path.split('.')
        var map = values
        for (key in keys.dropLast(1)) map = map.getOrPut(key) { LinkedHashMap<String, Any?>() } as MutableMap<String, Any?>
        map[keys.last()] = value
    }

    fun get(path: String): Any? = path.split('.').fold<String, Any?>(values) { map, key -> (map as? Map<*, *>)?.get(key) }

    fun createSection(path: String) = ConfigurationSection().also { set(path, it.values) }

    fun getConfigurationSection(path: String) = (get(path) as? MutableMap<String, Any?>)?.let(::ConfigurationSection)

    /** The section's own keys; the plug-in asks for no deeper ones. */
    fun getKeys(deep: Boolean): Set<String> = values.keys

    fun getInt(path: String, def: Int = 0) = (get(path) as? Number)?.toInt() ?: def

    fun getBoolean(path: String) = get(path) as? Boolean ?: false
}
