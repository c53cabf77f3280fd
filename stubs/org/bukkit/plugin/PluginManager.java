// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.Event.Priority;
import org.bukkit.event.Event.Type;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final HashMap<Type, List<Listener>> listeners = new HashMap<Type, List<Listener>>();
	
	// The stand-in has one priority, so listeners are called in the order they came.
	public void registerEvent(Type type, Listener listener, Priority priority, JavaPlugin plugin)
	{
		listeners.computeIfAbsent(type, t -> new ArrayList<Listener>()).add(listener);
	}
	/**
	 * Hands the event to the on... method that takes it, on each listener of its type.
	 */
	public void callEvent(Event event)
	{
		for(Listener listener : listeners.getOrDefault(event.getType(), new ArrayList<Listener>()))
			for(Method method : listener.getClass().getMethods())
				if(Arrays.equals(method.getParameterTypes(), new Class<?>[] {event.getClass()}))
				{
					try
					{
						method.setAccessible(true);
						method.invoke(listener, event);
					}catch(ReflectiveOperationException e)
					{
						throw new RuntimeException(e);
					}
				}
	}
}
