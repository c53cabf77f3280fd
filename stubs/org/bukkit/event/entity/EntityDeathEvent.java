// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, carries no list of drops.
 */
public class EntityDeathEvent extends Event
{
	private final Entity entity;
	
	public EntityDeathEvent(Entity entity)
	{
		super(Type.ENTITY_DEATH);
		this.entity = entity;
	}
	public Entity getEntity()
	{
		return entity;
	}
}
