/*
 * Keeps every online player in one current MTTT arena and rotates to another arena, chosen by
 * vote, after a configured number of rounds. onEnable reads the arena list, falling back to MTTT's
 * arenas, moves players into the first arena and builds the VoteManager on the same list. Arena
 * state events drive the cycle: round starts prompt for votes on a cycle's last round, and round
 * ends count rounds and switch arenas.
 */
package de.briredor.tttbungee;

import de.briredor.ttt.Arena;
import de.briredor.ttt.ArenaStateChangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener{
	ArrayList<String> arenas = new ArrayList<String>();
	String current = "";
	VoteManager vm;
	MessageFetcher mf;
	String next = null;
	/**
	 * count holds the rounds finished on the current arena; countmax is the configured mapchange
	 * value at which the arena switches.
	 */
	int count = 0;
	int countmax = 0;
	
	de.briredor.ttt.main ttt;
	
	public void onEnable (){
		try{
			mf = new MessageFetcher(this);
			mf.getMessages().options().copyDefaults(true);
			mf.saveMessageFile();
			
			getConfig().options().copyDefaults(true);
			saveConfig();
			
			Bukkit.getPluginManager().registerEvents(this, this);
			arenas = (ArrayList<String>) getConfig().getStringList("arenas");
			
			// The shuffle runs before current is chosen, so the random option also randomizes the
			// starting arena.
			if(getConfig().getBoolean("random")){
				Collections.shuffle(arenas);
			}
			
			// An empty configured list is filled from MTTT's arena names and written back to the
			// config.
			if(arenas.size() == 0){
				ttt = (de.briredor.ttt.main) Bukkit.getPluginManager().getPlugin("MTTT");
				arenas = new ArrayList<String>(ttt.m.arenas.keySet());
				getConfig().set("arenas", arenas);
				saveConfig();
			}
			
			countmax = getConfig().getInt("mapchange");
			// current is taken before unknown arenas are filtered out, so it is looked up again
			// below, and the plugin disables itself if MTTT lacks that arena.
			current = arenas.get(0);
			ttt = (de.briredor.ttt.main) Bukkit.getPluginManager().getPlugin("MTTT");
			
			// Drop configured arenas that MTTT does not know
			Iterator<String> it = arenas.iterator();
			while(it.hasNext()){
				String s = it.next();
				if(ttt.m.get(s) == null) {
					it.remove();
					System.out.println("[TTT-Bungee-Addon] Arena " + s + " could not be found.");
				}
			}
			
			Arena a = ttt.m.get(current);
			// count starts at 1 here, so with mapchange 3 the first arena switches after two round
			// ends and later arenas after three.
			count++;
			
			if(a != null) {
				for(Player p : Bukkit.getOnlinePlayers()){
					// A player in another arena leaves it first; a player in no arena just joins.
					if (ttt.m.searchPlayer(p) != a) {
						if(ttt.m.searchPlayer(p) != null){
							ttt.m.searchPlayer(p).leave(p);
							a.join(p);
						} else {
							a.join(p);
						}
					}
				}
			} else {
				System.out.println("[TTT-Bungee-Addon] Arena " + current + " could not be found. Disabling ...");
				this.getPluginLoader().disablePlugin(this);
			}
			
			vm = new VoteManager(this, arenas);
		
		} catch(Exception ex){
			System.out.println("[TTTBungee] MTTT is not ready. Shutting down.");
			this.getPluginLoader().disablePlugin(this);
		}
	}
	
	public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args){
		Player p = null;
		if(sender instanceof Player){
			p = (Player)sender;
		} else {
			// Console senders get no response; returning true on every path keeps Bukkit from
			// printing the command usage.
			return true;
		}
		
		if(cmd.getName().equalsIgnoreCase("vote")){
			if(args.length >= 1){
				Arena a = ttt.m.get(args[0]);
				// Only arenas that MTTT knows and that are also in this plugin's list can be voted
				// for.
				if(a == null || !arenas.contains(a.name)){
					p.sendMessage(mf.getMessage("notexist", true));
				} else {
					vm.vote(p, a.name);
				}
			} else {
				vm.printVoteMessage(p, true);
			}
		}
		
		else if (cmd.getName().equalsIgnoreCase("forcemap")){
			if(p.hasPermission("tttbungee.force")) {
                if (args.length >= 1) {

                    Arena newa = ttt.m.get(args[0]);
                    if (newa == null || !arenas.contains(newa.name)) {
                        p.sendMessage(mf.getMessage("notexist", true));
                    } else {
                        // The current arena is reloaded, then all online players are added to the
                        // new arena in random order.
                        ttt.reloadArena(current);

                        ArrayList<Player> player = new ArrayList<Player>(Bukkit.getOnlinePlayers());
                        Collections.shuffle(player);

                        for (Player p2 : player) {
                            newa.addPlayer(p2);
                        }
                        for (String s : getConfig().getStringList("changemessages")) {
                            // A line containing %clearchat% becomes 100 empty messages, which push
                            // earlier chat out of view.
                            if (s.contains("%clearchat%")) {
                                for (int i = 0; i < 100; i++) {
                                    newa.sendArenaMessage("");
                                }
                            } else {
                                newa.sendArenaMessage(ChatColor.translateAlternateColorCodes('&', s).replace("%arenaname%", newa.name));
                            }
                        }
                        current = newa.name;
                    }
                }
            }
		}
		
		return true;
	}
	
	@EventHandler
	public void join(final PlayerJoinEvent e){
		// The player is added to the current arena 5 ticks after joining, not inside the event
		// itself.
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
            	Arena a = ttt.m.get(current);
            	a.addPlayer(e.getPlayer());
            }
        }, 5L);
	}
	
	@EventHandler
	public void onping(ServerListPingEvent e){
		// The server list MOTD shows the current arena's name.
		e.setMotd(ttt.m.get(current).name);
	}
	
	@EventHandler
	public void onRoundStart(ArenaStateChangeEvent e){
		Arena a = e.getArena();
		
		if(a.name.equals(current) && e.getFrom().equals("waiting") && e.getTo().equals("ingame")){
			// Prompts come on the last round of a cycle: with countmax 3 and count 2, 2+1 >= 3
			// shows the short vote list 20 ticks after the round starts.
			if(count+1 >= countmax){
				getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
		            public void run() {
		            	for(Player p : Bukkit.getOnlinePlayers()){
		            		vm.printVoteMessage(p, false);
		            	}
		            }
		        }, 20L);
			}
		}
	}
	
	@EventHandler
	public void onRoundEnd(ArenaStateChangeEvent e){
		Arena a = e.getArena();
		
		if(a.name.equals(current) && e.getFrom().equals("end") && e.getTo().equals("waiting")){
			count++;
			// With countmax 3, count rising from 2 to 3 triggers the switch and resets count to 0;
			// otherwise the remaining rounds, countmax - count, are broadcast.
			if(count >= countmax){
				count = 0;
				ttt.reloadArena(a.name);
				
				int index = 0;
				// The winner is found by name with indexOf, because getWinnerAndReset has already
				// reshuffled the arenas list.
				next = vm.getWinnerAndReset();
				
				if(next == null){
					if(arenas.indexOf(a.name) != arenas.size() - 1){
						index = arenas.indexOf(a.name) + 1;
					}
				} else {
					index = arenas.indexOf(next);
					next = null;
				}
				
				Arena newa = ttt.m.get(arenas.get(index));
				
				ArrayList<Player> player = new ArrayList<Player>(Bukkit.getOnlinePlayers());
				Collections.shuffle(player);
				
				for(Player p : player){
					newa.addPlayer(p);
				}
				
				for(String s : getConfig().getStringList("changemessages")){
					if(s.contains("%clearchat%")){
						for(int i = 0; i < 100; i++){
							newa.sendArenaMessage("");
						}
					}
					else
					{
						newa.sendArenaMessage(ChatColor.translateAlternateColorCodes('&', s).replace("%arenaname%", newa.name));
					}
				}
				
				current = newa.name;
				a = newa;
				
				
			} else {
				String message = getConfig().getString("roundsleft");
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', message.replace("%amount%", countmax-count +"")));
			}
		}
	}

}
