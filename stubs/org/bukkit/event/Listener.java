package org.bukkit.event;

/** Stand-in for the Bukkit server API: marks a class with event handlers. */
public interface Listener{
}
