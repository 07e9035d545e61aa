// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.event.block

enum class Action { RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR }
