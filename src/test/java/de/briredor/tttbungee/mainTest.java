/*
 * Runs the plugin end to end on the stub server: each test starts a fresh server in a per-test
 * temporary folder, feeds it console lines (joins, commands, arena states, waits), then checks
 * player messages, printed output and which arena holds each player.
 */
package de.briredor.tttbungee;

import static org.junit.Assert.*;

import de.briredor.ttt.Arena;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class mainTest{
	@Rule public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Takes all printed output once start redirects System.out, player messages included; it is
	 * never cleared, so output from earlier starts in the same test stays in it.
	 */
	ByteArrayOutputStream log = new ByteArrayOutputStream();
	String[] arenas = {"a", "b", "c", "d"};
	Server s;
	
	void start(String... lines){
		System.setOut(new PrintStream(log));
		s = new Server(dir.getRoot(), arenas);
		for(String l : lines){
			s.line(l);
		}
	}
	
	File conf(){
		return new File(dir.getRoot(), "TTTBungee/config.yml");
	}
	
	/**
	 * Written before start so the plugin reads it when enabled; mkdirs lets this run before any
	 * server in the test has made the folder.
	 */
	void config(String yml) throws Exception{
		conf().getParentFile().mkdirs();
		Files.write(conf().toPath(), yml.getBytes());
	}
	
	List<String> got(String name){
		return s.players.get(name).received;
	}
	
	de.briredor.ttt.main ttt(){
		return (de.briredor.ttt.main) s.getPlugin("MTTT");
	}
	
	String in(String name){
		Arena a = ttt().m.searchPlayer(s.players.get(name));
		return a == null ? null : a.name;
	}
	
	@Test
	public void startFillsArenasAndMovesEveryoneIntoTheFirst(){
		// The reload re-enables the plugin after /forcemap c moved x away, and x must then be back
		// in a, the first arena.
		start("join x op", "wait 5", "x /forcemap c", "reload");
		assertEquals(Arrays.asList(arenas), YamlConfiguration.loadConfiguration(conf()).getStringList("arenas"));
		assertEquals("a", in("x"));
		ttt().reloadArena("a");
		assertNull(in("x"));
	}
	
	@Test
	public void startErrorPaths() throws Exception{
		config("arenas: [a, zzz]\n");
		start("join x", "x /vote");
		// Two messages are the header and a single arena line, so zzz is not listed.
		assertEquals(2, got("x").size());
		assertTrue(log.toString().contains("Arena zzz could not be found."));
		config("arenas: [zzz, a]\n");
		// With the unknown arena listed first, y is placed in no arena at all.
		start("join y", "wait 5");
		assertNull(in("y"));
		config("arenas: []\n");
		arenas = new String[0];
		start("join z", "wait 5");
		assertTrue(log.toString().contains("MTTT is not ready"));
	}
	
	@Test
	public void joinEntersCurrentArenaAfterFiveTicks(){
		start("join x", "wait 4");
		assertNull(in("x"));
		s.line("wait 1");
		assertEquals("a", in("x"));
	}
	
	@Test
	public void pingAnswersCurrentArena(){
		start("ping");
		assertTrue(log.toString().contains("MOTD: a"));
	}
	
	@Test
	public void voteListsArenasWithVotesAndClick(){
		start("join x", "x /vote");
		assertEquals(5, got("x").size());
		assertTrue(got("x").get(0).endsWith("Maps:"));
		// The stub Player appends a chat component's click command after " -> ", so this line runs
		// /vote b when clicked.
		assertTrue(got("x").get(2).endsWith("b: 0 votes -> /vote b"));
	}
	
	@Test
	public void voteCountsOncePerRound(){
		start("join x", "join y", "x /vote b", "x /vote c", "y /vote zzz", "y /vote");
		// The second vote, for c, gets no reply and is not counted.
		assertEquals(1, got("x").size());
		assertTrue(got("x").get(0).endsWith("You voted for b."));
		assertTrue(got("y").get(0).endsWith("This arena does not exist."));
		assertTrue(got("y").get(3).endsWith("b: 1 votes -> /vote b"));
		assertTrue(got("y").get(4).endsWith("c: 0 votes -> /vote c"));
	}
	
	@Test
	public void forcemapMovesEveryoneForOpsOnly(){
		start("join x op", "join y", "wait 5", "y /forcemap b", "x /forcemap zzz");
		assertEquals("a", in("y"));
		// A non-op's forcemap gets no reply at all.
		assertEquals(0, got("y").size());
		assertTrue(got("x").get(0).endsWith("This arena does not exist."));
		s.line("x /forcemap c");
		s.line("ping");
		assertEquals("c", in("y"));
		// Forcemap sends y 101 lines: index 99 is blank and index 100 is the green announcement.
		assertEquals(101, got("y").size());
		assertEquals("", got("y").get(99));
		assertEquals("\u00a7aThe map is now c!", got("y").get(100));
		assertTrue(log.toString().endsWith("MOTD: c\n"));
	}
	
	@Test
	public void rotationSwitchesToMostVotedAfterMapchangeRounds() throws Exception{
		start("join x", "join y", "wait 5", "x /vote c", "y /vote b", "state a end", "state a waiting");
		// Index 0 is the vote reply; one end-then-waiting cycle leaves one round before the
		// change.
		assertEquals("\u00a7e1 rounds left until the map changes.", got("x").get(1));
		assertEquals("a", in("x"));
		s.line("state a end");
		s.line("state a waiting");
		// A tie keeps the earliest arena in list order.
		assertEquals("b", in("x"));
		s.line("x /vote");
		// After the switch no arena in the list shows 1 vote, so the earlier votes no longer
		// count.
		assertFalse(got("x").toString().contains("1 votes"));
		config("mapchange: 1\n");
		// Same folder, now with mapchange 1: this first round is the last, so the vote prompt
		// comes 20 ticks after ingame.
		start("join x", "wait 5", "state a ingame", "wait 20", "x /vote c", "state a end", "state a waiting");
		assertTrue(got("x").get(3).endsWith("all maps."));
		assertEquals("c", in("x"));
	}
	
	@Test
	public void votePromptBeforeTheLastRound(){
		start("join x", "wait 5", "state a ingame", "wait 20", "state a end", "state a waiting", "state a ingame", "wait 19");
		assertEquals(1, got("x").size());
		s.line("wait 1");
		// The twentieth ingame tick brings four more lines, ending with the prompt.
		assertEquals(5, got("x").size());
		assertTrue(got("x").get(4).endsWith("Type /vote to see all maps."));
		arenas = new String[]{"a", "b"};
		// The temporary folder, with any config.yml in it, carries over to this second server.
		start("join x", "wait 5", "state a end", "state a waiting", "state a ingame", "wait 20");
		assertEquals(4, got("x").size());
	}
	
	@Test
	public void consoleCommandsDoNothing(){
		start("join x", "wait 5", "console /forcemap b", "console /vote");
		assertEquals("a", in("x"));
		// Console replies would be printed into this log, so no "Maps:" in it means /vote answered
		// nothing.
		assertFalse(log.toString().contains("Maps:"));
	}
}
