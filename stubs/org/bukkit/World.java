// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.HashMap;

import org.bukkit.block.Block;

public class World
{
	private final String name;
	/**
	 * "x y z" to the one block at that spot, which every caller shares; air until it is set.
	 */
	private final HashMap<String, Block> blocks = new HashMap<String, Block>();
	
	public World(String name)
	{
		this.name = name;
	}
	public String getName()
	{
		return name;
	}
	public Block getBlockAt(int x, int y, int z)
	{
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}
}
