/*
 * Tracks map votes for a shared arena list and picks the next arena from them. The constructor
 * builds one VoteMap counter per arena name. vote adds to a counter once per player, and
 * printVoteMessage shows clickable lines that each run /vote for one arena. getWinnerAndReset
 * picks the winner, then clears voters and counters and reshuffles the list. The arenas list is
 * the caller's own object, so that shuffle also reorders the caller's list.
 */
package de.briredor.tttbungee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class VoteManager{
	main plugin;
	ArrayList<String> arenas;
	/**
	 * Players who have voted since the last getWinnerAndReset; any further vote from them is
	 * ignored without a message.
	 */
	ArrayList<Player> alreadyvoted = new ArrayList<Player>();
	HashMap<String, VoteMap> maps = new HashMap<String, VoteMap>();
	
	public VoteManager(main m, ArrayList<String> arenas){
		plugin = m;
		this.arenas = arenas;
		
		for(String s : arenas){
			maps.put(s, new VoteMap(plugin, s));
		}
	}
	
	public void vote (Player p, String arena){
		if(!alreadyvoted.contains(p)){
			maps.get(arena).vote();
			alreadyvoted.add(p);
			
			p.sendMessage(plugin.mf.getMessage("vote", true).replace("%arena%", arena));
		}
	}
	
	/**
	 * With maxed set, every arena is listed. Otherwise only the first three in the current list
	 * order are shown, plus the voteexpand hint, with a fallback to the full list when there are
	 * fewer than three arenas.
	 */
	public void printVoteMessage(Player p, boolean maxed){
		if(maxed){
			p.sendMessage(plugin.mf.getMessage("mapsheader", true));
			
			for(String s : arenas){
				String text = plugin.mf.getMessage("mapview", true).replace("%amount%", ""+maps.get(s).votes).replace("%arena%", s);
				TextComponent message = new TextComponent( text );
		        message.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/vote "+s ) );
		        message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(plugin.mf.getMessage("clicktovote", true).replace("%arena%", s)).create() ) );
		        
		        p.spigot().sendMessage(message);
			}
		} else {
			if(arenas.size() < 3){
				printVoteMessage(p, true);
			} else {
				for(int i = 0; i < 3; i++){
					String s = arenas.get(i);
					String text = plugin.mf.getMessage("mapview", true).replace("%amount%", ""+maps.get(s).votes).replace("%arena%", s);
					TextComponent message = new TextComponent( text );
			        message.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/vote "+s ) );
			        message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(plugin.mf.getMessage("clicktovote", true).replace("%arena%", s)).create() ) );
			        
			        p.spigot().sendMessage(message);
					
				}
				p.sendMessage(plugin.mf.getMessage("voteexpand", true));
				
			}
		}
	}
	
	public String getWinnerAndReset(){
		// The first arena is the starting candidate, and the strict comparison below keeps the
		// earlier listed arena on a tie, e.g. votes 2, 3, 3 picks the second arena.
		VoteMap most = maps.get(arenas.get(0));
		String moststr = arenas.get(0);
		
		for(String s : arenas){
			if(maps.get(s).votes > most.votes){
				most = maps.get(s);
				moststr = s;
			}
		}
		
		// When nobody voted, a random arena is picked instead of the first one.
		if(most.votes == 0){
			ArrayList<String> rndm = new ArrayList<String>(arenas); 
			Collections.shuffle(rndm);
			moststr = rndm.get(0);
		}
							
		alreadyvoted = new ArrayList<Player>();
		for(String s : arenas){
			maps.get(s).reset();
		}
		Collections.shuffle(arenas);
		
		return moststr;
	}
}
