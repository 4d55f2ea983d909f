// Stand-in for the Bukkit API, written from what events.java calls.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    public void dropItem(Location location, ItemStack item) {
        System.out.println("dropped " + item.getAmount() + " " + item.getType());
    }
}
