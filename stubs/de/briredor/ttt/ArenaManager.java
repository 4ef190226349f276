package de.briredor.ttt;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/** Stand-in for the arena plugin: its arenas by name. */
public class ArenaManager{
	public Map<String, Arena> arenas = new LinkedHashMap<String, Arena>();

	public Arena get(String name){
		return arenas.get(name);
	}

	public Arena searchPlayer(Player p){
		for(Arena a : arenas.values()){
			if(a.players.contains(p)){
				return a;
			}
		}
		return null;
	}
}
