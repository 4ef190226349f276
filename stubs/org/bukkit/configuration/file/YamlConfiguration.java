package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit server API: loads a FileConfiguration from YAML. */
public class YamlConfiguration extends FileConfiguration{
	public static YamlConfiguration loadConfiguration(Reader reader){
		YamlConfiguration c = new YamlConfiguration();
		Map<String, Object> map = new Yaml().load(reader);
		if(map != null){
			c.values.putAll(map);
		}
		return c;
	}

	public static YamlConfiguration loadConfiguration(File file){
		// Bad YAML throws here, where Bukkit logs it and returns an empty configuration.
		try(Reader r = new FileReader(file)){
			return loadConfiguration(r);
		} catch(IOException ex){
			return new YamlConfiguration();
		}
	}
}
