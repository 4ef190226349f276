/*
 * Counts votes for one arena; VoteManager increments and zeroes it.
 */
package de.briredor.tttbungee;

public class VoteMap{
	String name;
	main plugin;
	int votes = 0;
	
	public VoteMap(main m, String arena){
		name = arena;
		plugin = m;
	}
	
	public void reset(){
		votes = 0;
	}
	
	public void vote(){
		votes++;
	}
}
