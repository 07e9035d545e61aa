// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.configuration.file

import java.io.File
import org.bukkit.configuration.ConfigurationSection
import org.yaml.snakeyaml.DumperOptions
import org.yaml.snakeyaml.Yaml

class YamlConfiguration(values: MutableMap<String, Any?>) : ConfigurationSection(values) {
    fun save(file: File) = file.writeText(yaml().dump(values))

    companion object {
        /** An empty or missing file gives an empty configuration. */
        fun loadConfiguration(file: File) =
            YamlConfiguration(strings(if (file.exists()) yaml().load<Map<*, *>?>(file.readText()) else null))

        private fun strings(map: Map<*, *>?): MutableMap<String, Any?> =
            map.orEmpty().entries.associateTo(LinkedHashMap()) { (key, value) ->
                key.toString() to if (value is Map<*, *>) strings(value) else value
            }

        private fun yaml() = Yaml(DumperOptions().apply { defaultFlowStyle = DumperOptions.FlowStyle.BLOCK })
    }
}
