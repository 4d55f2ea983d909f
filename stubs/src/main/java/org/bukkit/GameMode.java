// Stand-in for the Bukkit API, written from what events.java calls.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public int getValue() {
        return ordinal();
    }
}
