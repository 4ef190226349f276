package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit server API: static access to the running stand-in server. */
public class Bukkit{
	public static Server server;

	public static Server getPluginManager(){
		return server;
	}

	public static Collection<Player> getOnlinePlayers(){
		return server.players.values();
	}

	public static void broadcastMessage(String message){
		System.out.println(message);
		for(Player p : getOnlinePlayers()){
			p.sendMessage(message);
		}
	}
}
