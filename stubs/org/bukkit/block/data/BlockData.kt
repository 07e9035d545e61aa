// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.block.data

import org.bukkit.Material

class BlockData(val material: Material)
