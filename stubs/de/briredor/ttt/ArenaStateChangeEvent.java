package de.briredor.ttt;

import org.bukkit.event.Event;

/** Stand-in for the arena plugin: an arena changed its state. */
public class ArenaStateChangeEvent extends Event{
	Arena arena;
	String from;
	String to;

	public ArenaStateChangeEvent(Arena arena, String from, String to){
		this.arena = arena;
		this.from = from;
		this.to = to;
	}

	public Arena getArena(){
		return arena;
	}

	public String getFrom(){
		return from;
	}

	public String getTo(){
		return to;
	}
}
