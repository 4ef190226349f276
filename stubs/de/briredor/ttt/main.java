package de.briredor.ttt;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the arena plugin: holds the arenas it is started with and resets one on request. */
public class main extends JavaPlugin{
	public ArenaManager m = new ArenaManager();

	public main(String... names){
		for(String name : names){
			m.arenas.put(name, new Arena(m, name));
		}
	}

	public void reloadArena(String name){
		Arena a = m.get(name);
		a.state = "waiting";
		a.players.clear();
	}
}
