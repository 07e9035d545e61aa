// Stand-in for the Bukkit API of a Minecraft server, which no registry serves here: a plain
// replacement with only what the plug-in calls. It is not the real server.
package org.bukkit.inventory

import org.bukkit.Material

class ItemStack(val type: Material, var amount: Int = 1) : Cloneable {
    public override fun clone() = ItemStack(type, amount)

    override fun toString() = "$amount $type"
}

class Inventory(size: Int) {
    val contents = arrayOfNulls<ItemStack>(size)

    /** Adds to a stack of the same type while it holds 64 at most, else to an empty slot; a full inventory drops it. */
    fun addItem(vararg items: ItemStack) {
        for (item in items) {
            val stack = contents.firstOrNull { it?.type == item.type && it.amount + item.amount <= 64 }
            if (stack != null) {
                stack.amount += item.amount
            } else {
                val empty = contents.indexOfFirst { it == null }
                if (empty >= 0) contents[empty] = item.clone()
            }
        }
    }

    fun setItem(index: Int, item: ItemStack?) {
        contents[index] = item
    }
}
