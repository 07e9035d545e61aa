// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.metadata

import org.bukkit.plugin.Plugin

class FixedMetadataValue(val owningPlugin: Plugin, val value: Any?)
