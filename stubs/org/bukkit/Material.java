// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Only five materials, unlike Bukkit's full list.
 */
public enum Material
{
	AIR(0), STONE(1), WATER(9), LADDER(65), VINE(106);
	
	private final int id;
	
	private Material(int id)
	{
		this.id = id;
	}
	public int getId()
	{
		return id;
	}
	public static Material getMaterial(int id)
	{
		for(Material material : values())
			if(material.id == id)
				return material;
		return null;
	}
}
