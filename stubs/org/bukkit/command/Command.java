package org.bukkit.command;

/** Stand-in for the Bukkit server API: a command from plugin.yml. */
public class Command{
	String name;

	public Command(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}
}
