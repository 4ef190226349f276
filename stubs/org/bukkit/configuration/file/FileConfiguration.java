package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit server API: top-level keys of a YAML file over a set of defaults. */
public class FileConfiguration{
	Map<String, Object> values = new LinkedHashMap<String, Object>();
	FileConfiguration defaults;
	boolean copyDefaults;

	public FileConfiguration options(){
		return this;
	}

	public void copyDefaults(boolean copy){
		copyDefaults = copy;
	}

	public void setDefaults(FileConfiguration defaults){
		this.defaults = defaults;
	}

	public void set(String key, Object value){
		values.put(key, value);
	}

	Object get(String key){
		// Keys are top-level only here; Bukkit also resolves dotted paths into nested sections.
		return values.containsKey(key) || defaults == null ? values.get(key) : defaults.get(key);
	}

	public String getString(String key){
		Object o = get(key);
		return o == null ? null : o.toString();
	}

	public int getInt(String key){
		// A missing or non-numeric value throws here, where Bukkit returns 0.
		return ((Number) get(key)).intValue();
	}

	public boolean getBoolean(String key){
		return Boolean.TRUE.equals(get(key));
	}

	public List<String> getStringList(String key){
		List<String> list = new ArrayList<String>();
		Object o = get(key);
		if(o instanceof List){
			for(Object s : (List<?>) o){
				list.add(String.valueOf(s));
			}
		}
		return list;
	}

	public void save(File file) throws IOException{
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		if(copyDefaults && defaults != null){
			all.putAll(defaults.values);
		}
		all.putAll(values);
		DumperOptions block = new DumperOptions();
		block.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer w = new FileWriter(file)){
			new Yaml(block).dump(all, w);
		}
	}
}
