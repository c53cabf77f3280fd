// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map.Entry;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	/**
	 * Each task to the ticks left before its next run, and its period.
	 */
	private final LinkedHashMap<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();
	
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		// Scheduling the same Runnable again replaces its entry; Bukkit runs both.
		tasks.put(task, new long[] {delay, period});
		return tasks.size();
	}
	public void tick()
	{
		for(Entry<Runnable, long[]> task : tasks.entrySet())
		{
			long[] time = task.getValue();
			if(--time[0] <= 0)
			{
				time[0] = time[1];
				task.getKey().run();
			}
		}
	}
}
