/*
 * Drives the V10climb plug-in through the Server in stubs with console lines and compares what
 * they print, including the type and data that each get line prints for a block. Each test starts
 * a fresh server after deleting the saved settings file, so a falling toggle that one test saves
 * cannot leak into the next. run clears the shared buffer first, so each assertion sees only the
 * output of its own lines.
 */
package de.Fentezo.V10climb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class V10climbTest
{
	/**
	 * This is the same logger that Server.getLogger returns, so the handler added in start catches
	 * the plug-in's enable line.
	 */
	private static final Logger logger = Logger.getLogger("Minecraft");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final StreamHandler log = new StreamHandler(out, new SimpleFormatter());
	private Server server;
	
	@Before
	public void start() throws Exception
	{
		new File("plugins/Fentezo/V10climb.yml").delete();
		System.setOut(new PrintStream(out, true));
		logger.addHandler(log);
		server = new Server();
		// The handler is removed right after enabling and then flushed, so only the enable line
		// reaches out, where the first test reads it before any run clears the buffer.
		logger.removeHandler(log);
		log.flush();
	}
	// Handles the lines and returns what they printed
	private String run(String... lines)
	{
		out.reset();
		for(String line : lines)
			server.handle(line);
		return out.toString();
	}
	// Vines at 0 64 0 and 0 65 0, and the climber Alex below them
	private void vines(int lower, int upper)
	{
		// Alex stands in block 63, under the vines, and holds v10climb.cando; lower and upper are
		// the data values of the two vines.
		run("set 0 64 0 VINE " + lower, "set 0 65 0 VINE " + upper, "join Alex 0.5 63 0.5 v10climb.cando");
	}
	@Test
	public void enablesAndConsoleTogglesFalling()
	{
		assertTrue(out.toString().contains("[V10climb] v1.0 enabled!"));
		assertEquals("Falling disabled!\nFalling enabled!\n", run("v10climb", "v10climb"));
	}
	@Test
	public void onlyAdminPlayersToggleFalling()
	{
		run("join Bob 0 64 0", "join Alex 0 64 0 v10climb.admin");
		assertEquals("", run("as Bob v10climb"));
		assertEquals("Alex: Falling disabled!\n", run("as Alex v10climb"));
	}
	@Test
	public void stopRestoresLaddersAndSavesSetting() throws Exception
	{
		vines(1, 4);
		run("move Alex 0.5 64 0.5", "v10climb");
		server.stop();
		assertEquals("VINE 1\nVINE 4\n", run("get 0 64 0", "get 0 65 0"));
		server = new Server();
		// The new server reads the saved setting, so its first toggle enables falling.
		assertEquals("Falling enabled!\n", run("v10climb"));
	}
	@Test
	public void climbingTurnsVinesIntoLadders()
	{
		vines(1, 4);
		run("set 5 64 0 VINE 2", "set 5 65 0 VINE 8", "join Bob 5.5 63 0.5");
		assertEquals("VINE 2\nVINE 8\n", run("move Bob 5.5 64 0.5", "get 5 64 0", "get 5 65 0"));
		// Joining again under Bob's name replaces him with a player who holds the permission; 64.2
		// still lies in block 64.
		run("move Alex 0.5 64.2 0.5", "join Bob 5.5 63 0.5 v10climb.cando", "move Bob 5.5 64 0.5");
		// Vine data 1, 4, 2 and 8 become ladder data 2, 3, 5 and 4.
		assertEquals("LADDER 2\nLADDER 3\nLADDER 5\nLADDER 4\n", run("get 0 64 0", "get 0 65 0", "get 5 64 0", "get 5 65 0"));
	}
	@Test
	public void vineDataZeroMakesNoLadder()
	{
		vines(1, 0);
		// One vine with data 0 keeps both blocks of its column as vines, at either row.
		run("set 5 64 0 VINE 0", "set 5 65 0 VINE 1", "join Bob 5.5 63 0.5 v10climb.cando", "move Alex 0.5 64 0.5", "move Bob 5.5 64 0.5");
		assertEquals("VINE 1\nVINE 0\nVINE 0\nVINE 1\n", run("get 0 64 0", "get 0 65 0", "get 5 64 0", "get 5 65 0"));
	}
	@Test
	public void steppingOffTurnsLaddersBack()
	{
		vines(1, 4);
		// After the step up, the lower ladder is a vine again with data 1, while the block Alex
		// now stands in stays a ladder.
		assertEquals("VINE 1\nLADDER 3\n", run("move Alex 0.5 64 0.5", "move Alex 0.5 65 0.5", "get 0 64 0", "get 0 65 0"));
		assertEquals("VINE 4\n", run("move Alex 1.5 65 0.5", "get 0 65 0"));
	}
	@Test
	public void heldLaddersCannotBeBroken()
	{
		vines(1, 1);
		// Both ladders have their support, so both vines get their data back.
		run("set 0 64 1 STONE", "set 0 65 1 STONE", "move Alex 0.5 64 0.5");
		assertEquals("VINE 1\nVINE 1\n", run("physics 0 65 0", "get 0 64 0", "get 0 65 0"));
		// Without it both vines come back with data 0.
		run("set 0 64 1 AIR", "set 0 65 1 AIR", "move Alex 0.5 65 0.5", "move Alex 0.5 64 0.5");
		// The first break prints nothing and leaves a vine; only the second break, on that vine,
		// leaves air.
		assertEquals("VINE 0\nVINE 0\nAIR 0\n", run("break Alex 0 64 0", "get 0 64 0", "get 0 65 0", "break Alex 0 64 0", "get 0 64 0"));
	}
	@Test
	public void fallingStopsClimbingUntilCooldownEnds()
	{
		vines(1, 1);
		for(String end : new String[] {"tick 100", "damage Alex", "death Alex", "v10climb"})
		{
			// Climbs between rows 64 and 65 until a move onto a vine makes no ladder
			int y = 64;
			// 129 - y swaps rows 64 and 65; the 1000000 cap only bounds the loop.
			for(int i = 0; i < 1000000 && !run("move Alex 0.5 " + y + " 0.5", "get 0 " + y + " 0").startsWith("VINE"); i++)
				y = 129 - y;
			assertEquals("VINE 1\n", run("move Alex 0.5 " + (129 - y) + " 0.5", "get 0 " + (129 - y) + " 0"));
			// endsWith skips whatever the ending line prints itself, such as a falling message.
			assertTrue(run(end, "move Alex 0.5 " + y + " 0.5", "get 0 " + y + " 0").endsWith("LADDER 2\n"));
		}
	}
}
