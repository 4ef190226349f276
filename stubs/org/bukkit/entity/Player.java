package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit server API: a player who keeps and prints everything he receives. */
public class Player implements CommandSender{
	String name;
	boolean op;
	public List<String> received = new ArrayList<String>();

	public Player(String name, boolean op){
		this.name = name;
		this.op = op;
	}

	public String getName(){
		return name;
	}

	/**
	 * Ops hold every permission here and others none; Bukkit checks each permission's own default.
	 */
	public boolean hasPermission(String permission){
		return op;
	}

	public void sendMessage(String message){
		received.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public Player spigot(){
		return this;
	}

	public void sendMessage(BaseComponent component){
		sendMessage(component.toPlainText() + " -> " + component.getClickEvent().getValue());
	}
}
