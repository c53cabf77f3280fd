// Stand-in for the Bukkit API.
package org.bukkit.block;

public enum BlockFace
{
	/**
	 * Bukkit also has UP, DOWN and diagonal faces.
	 */
	NORTH(-1, 0), EAST(0, -1), SOUTH(1, 0), WEST(0, 1);
	
	final int modX;
	final int modZ;
	
	private BlockFace(int modX, int modZ)
	{
		this.modX = modX;
		this.modZ = modZ;
	}
}
