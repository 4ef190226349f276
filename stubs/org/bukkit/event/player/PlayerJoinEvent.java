package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for the Bukkit server API: a player joined the server. */
public class PlayerJoinEvent extends Event{
	Player player;

	public PlayerJoinEvent(Player player){
		this.player = player;
	}

	public Player getPlayer(){
		return player;
	}
}
