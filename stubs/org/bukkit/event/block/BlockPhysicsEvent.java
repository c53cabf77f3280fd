// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, not cancellable and has no changed type.
 */
public class BlockPhysicsEvent extends Event
{
	private final Block block;
	
	public BlockPhysicsEvent(Block block)
	{
		super(Type.BLOCK_PHYSICS);
		this.block = block;
	}
	public Block getBlock()
	{
		return block;
	}
}
