package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/** Stand-in for the Bukkit server API: the base of a plugin, with its data folder and config.yml. */
public class JavaPlugin{
	public File dataFolder;
	public boolean enabled;
	FileConfiguration config;

	public void onEnable(){
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		return false;
	}

	public Server getServer(){
		return Bukkit.server;
	}

	public Server getPluginLoader(){
		return Bukkit.server;
	}

	public File getDataFolder(){
		return dataFolder;
	}

	public InputStream getResource(String name){
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public FileConfiguration getConfig(){
		if(config == null){
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			// Without a config.yml in the jar this throws, where Bukkit just skips the defaults.
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("config.yml"))));
		}
		return config;
	}

	public void saveConfig(){
		try{
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch(IOException ex){
			System.out.println("Could not save config.yml: " + ex);
		}
	}
}
