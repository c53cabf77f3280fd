// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender
{
	private final String name;
	private final List<String> permissions;
	public Location location;
	
	public Player(String name, Location location, List<String> permissions)
	{
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}
	public String getName()
	{
		return name;
	}
	public boolean hasPermission(String permission)
	{
		// Only listed names count; Bukkit also applies permission defaults.
		return permissions.contains(permission);
	}
	public void sendMessage(String message)
	{
		System.out.println(name + ": " + message);
	}
}
