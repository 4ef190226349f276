package de.briredor.ttt;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Stand-in for the arena plugin: an arena with its players and its state, waiting, ingame or end. */
public class Arena{
	public String name;
	ArenaManager m;
	String state = "waiting";
	List<Player> players = new ArrayList<Player>();

	public Arena(ArenaManager m, String name){
		this.m = m;
		this.name = name;
	}

	public void join(Player p){
		players.add(p);
		System.out.println("[MTTT] " + p.getName() + " joined " + name);
	}

	public void leave(Player p){
		players.remove(p);
	}

	public void addPlayer(Player p){
		Arena old = m.searchPlayer(p);
		if(old != null){
			old.leave(p);
		}
		join(p);
	}

	public void sendArenaMessage(String message){
		for(Player p : players){
			p.sendMessage(message);
		}
	}

	public void setState(String to){
		String from = state;
		state = to;
		Bukkit.getPluginManager().callEvent(new ArenaStateChangeEvent(this, from, to));
	}
}
