// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements CommandExecutor
{
	private Server server;
	private PluginDescriptionFile description;
	
	/**
	 * Unlike Bukkit's, takes only the server and description, with no loader, data folder or jar
	 * file.
	 */
	public final void initialize(Server server, PluginDescriptionFile description)
	{
		this.server = server;
		this.description = description;
	}
	public Server getServer()
	{
		return server;
	}
	public PluginDescriptionFile getDescription()
	{
		return description;
	}
	public Command getCommand(String name)
	{
		return server.getCommand(name);
	}
	public abstract void onEnable();
	public abstract void onDisable();
}
