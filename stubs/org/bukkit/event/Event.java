// Stand-in for the Bukkit API.
package org.bukkit.event;

public abstract class Event
{
	public enum Type
	{
		PLAYER_MOVE, PLAYER_JOIN, BLOCK_BREAK, BLOCK_PHYSICS, ENTITY_DAMAGE, ENTITY_DEATH
	}
	public enum Priority
	{
		Normal
	}
	
	private final Type type;
	private boolean cancelled;
	
	protected Event(Type type)
	{
		this.type = type;
	}
	public Type getType()
	{
		return type;
	}
	public boolean isCancelled()
	{
		return cancelled;
	}
	/**
	 * Any event cancels here; Bukkit cancels only Cancellable events.
	 */
	public void setCancelled(boolean cancel)
	{
		cancelled = cancel;
	}
}
