/*
 * Supplies the plugin's chat texts: a key set in the data folder's messages.yml wins, and any
 * other key is read from the copy inside the jar. saveMessageFile writes the loaded values back
 * and only prints a line if that fails.
 */
package de.briredor.tttbungee;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads messages.yml from the plugin folder over the defaults in the jar.
 */
public class MessageFetcher{
	File file;
	FileConfiguration messages;
	
	public MessageFetcher(main m){
		file = new File(m.getDataFolder(), "messages.yml");
		messages = YamlConfiguration.loadConfiguration(file);
		messages.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(m.getResource("messages.yml"))));
	}
	
	public FileConfiguration getMessages(){
		return messages;
	}
	
	public void saveMessageFile(){
		try{
			messages.save(file);
		} catch(IOException ex){
			System.out.println("[TTTBungee] Could not save messages.yml.");
		}
	}
	
	// With prefix the messages file's prefix goes in front.
	public String getMessage(String key, boolean prefix){
		String message = messages.getString(key);
		if(prefix){
			message = messages.getString("prefix") + message;
		}
		// Turns & codes into chat colour codes, so "&aHi" becomes "§aHi".
		return ChatColor.translateAlternateColorCodes('&', message);
	}
}
