package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server (plugin manager, loader and scheduler in one) with a console that
 * loads the arena plugin's stand-in and the plugin from plugin.yml.
 */
public class Server{
	public Map<String, Player> players = new LinkedHashMap<String, Player>();
	Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();
	Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	CommandSender console = System.out::println;
	File folder;
	JavaPlugin plugin;
	long now = 0;

	public Server(File folder, String... arenas){
		Bukkit.server = this;
		this.folder = folder;
		enable("MTTT", new de.briredor.ttt.main(arenas));
		load();
	}

	void load(){
		Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		try{
			plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		} catch(ReflectiveOperationException ex){
			throw new RuntimeException(ex);
		}
		for(Object c : ((Map<?, ?>) yml.get("commands")).keySet()){
			commands.put((String) c, plugin);
		}
		enable((String) yml.get("name"), plugin);
	}

	void enable(String name, JavaPlugin p){
		p.dataFolder = new File(folder, name);
		p.enabled = true;
		plugins.put(name, p);
		p.onEnable();
	}

	public JavaPlugin getPlugin(String name){
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, JavaPlugin p){
		listeners.put(listener, p);
	}

	/**
	 * Only marks the plugin disabled and drops its listeners; Bukkit also calls onDisable and
	 * cancels the plugin's scheduled tasks.
	 */
	public void disablePlugin(JavaPlugin p){
		p.enabled = false;
		listeners.values().remove(p);
	}

	public void callEvent(Event e){
		for(Listener l : new ArrayList<Listener>(listeners.keySet())){
			// Only public handler methods are found, in registration order; Bukkit also takes
			// non-public ones and runs handlers by priority.
			for(Method m : l.getClass().getMethods()){
				if(m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(e)){
					try{
						m.invoke(l, e);
					} catch(ReflectiveOperationException ex){
						System.out.println("Could not pass " + e.getClass().getSimpleName() + ": " + ex.getCause());
					}
				}
			}
		}
	}

	public Server getScheduler(){
		return this;
	}

	public void scheduleSyncDelayedTask(JavaPlugin p, Runnable task, long ticks){
		// The plugin is ignored, no task id is returned, and scheduling the same Runnable again
		// replaces its earlier run, unlike Bukkit.
		tasks.put(task, now + ticks);
	}

	/** One console line: join NAME [op], NAME /command args, state ARENA STATE, wait TICKS, ping, reload. */
	public void line(String line){
		String[] w = line.trim().split(" +");
		if(w[0].equals("join")){
			Player p = new Player(w[1], w.length > 2 && w[2].equals("op"));
			players.put(w[1], p);
			callEvent(new PlayerJoinEvent(p));
		} else if(w[0].equals("state")){
			((de.briredor.ttt.main) plugins.get("MTTT")).m.get(w[1]).setState(w[2]);
		} else if(w[0].equals("wait")){
			for(int i = Integer.parseInt(w[1]); i > 0; i--){
				now++;
				for(Runnable r : new ArrayList<Runnable>(tasks.keySet())){
					if(tasks.get(r) <= now){
						tasks.remove(r);
						r.run();
					}
				}
			}
		} else if(w[0].equals("ping")){
			ServerListPingEvent e = new ServerListPingEvent();
			callEvent(e);
			System.out.println("MOTD: " + e.motd);
		} else if(w[0].equals("reload")){
			disablePlugin(plugin);
			load();
		} else {
			// A name that is not online sends the command from the console.
			CommandSender s = players.containsKey(w[0]) ? players.get(w[0]) : console;
			String label = w[1].substring(1);
			JavaPlugin p = commands.get(label);
			if(p == null){
				s.sendMessage("Unknown command.");
			} else if(!p.enabled){
				s.sendMessage("Cannot execute command '" + label + "': the plugin is disabled.");
			} else {
				p.onCommand(s, new Command(label), label, Arrays.copyOfRange(w, 2, w.length));
			}
		}
	}

	public static void main(String[] args) throws Exception{
		Server server = new Server(new File("plugins"), args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;){
			try{
				server.line(line);
			} catch(RuntimeException ex){
				System.out.println("Error: " + ex);
			}
		}
	}
}
