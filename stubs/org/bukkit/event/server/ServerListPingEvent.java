package org.bukkit.event.server;

import org.bukkit.event.Event;

/** Stand-in for the Bukkit server API: a server-list ping, answered with the MOTD. */
public class ServerListPingEvent extends Event{
	public String motd = "";

	public void setMotd(String motd){
		this.motd = motd;
	}
}
