// Stand-in for the Bukkit API, written from what events.java calls.
package org.bukkit;

public class Chunk {
    public boolean load() {
        System.out.println("chunk loaded");
        return true;
    }
}
