package org.bukkit.event;

/** Stand-in for the Bukkit server API: the base of all events. */
public class Event{
}
