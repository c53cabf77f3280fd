// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block
{
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private int type;
	private byte data;
	
	public Block(World world, int x, int y, int z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public World getWorld()
	{
		return world;
	}
	public int getX()
	{
		return x;
	}
	public int getY()
	{
		return y;
	}
	public int getZ()
	{
		return z;
	}
	public Material getType()
	{
		return Material.getMaterial(type);
	}
	public byte getData()
	{
		return data;
	}
	public boolean isLiquid()
	{
		// Only water counts here; Bukkit's isLiquid is also true for lava.
		return getType() == Material.WATER;
	}
	public Block getRelative(BlockFace face)
	{
		return world.getBlockAt(x + face.modX, y, z + face.modZ);
	}
	// The stand-in has no physics, so applyPhysics changes nothing.
	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics)
	{
		this.type = type;
		this.data = data;
		return true;
	}
	public boolean setTypeId(int type, boolean applyPhysics)
	{
		return setTypeIdAndData(type, (byte) 0, applyPhysics);
	}
}
