/*
 * Static helpers: broadcast a colour-converted message to every online player, draw an inclusive
 * random int, and test whether a string parses as an int.
 */
package com.main.events;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class utils 
{
	private static Random random = new Random();

	public static void SendMessageToAll(String message){
		for(Player player : Bukkit.getServer().getOnlinePlayers()){
			player.sendMessage(events.replaceColors(message));
		}
	}

	// min and max are both included
	public static int getRandom(int min, int max){
		// With min 1 and max 3 this is nextInt(3), which gives 0 to 2, so the result is 1 to 3; a
		// max below min throws.
		return min + random.nextInt(max - min + 1);
	}

	public static boolean isInteger(String s){
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
