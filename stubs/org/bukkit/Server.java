// Stand-in for the Bukkit API and the game server: loads the plug-in and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where Server is an interface, this class also loads the plug-in from plugin.yml
 * and runs lines typed on standard input.
 */
public class Server
{
	/**
	 * Holds a single world, so getWorld finds only the name "world".
	 */
	private final World world = new World("world");
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	/**
	 * Each command in plugin.yml gets a plain Command here, with no usage, aliases or permission,
	 * unlike Bukkit's plug-in commands.
	 */
	private final HashMap<String, Command> commands = new HashMap<String, Command>();
	private final HashMap<String, Player> players = new HashMap<String, Player>();
	private final CommandSender console = System.out::println;
	private final JavaPlugin plugin;
	
	/**
	 * Loads the plug-in that plugin.yml names, declares its commands and enables it.
	 */
	public Server() throws Exception
	{
		Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.initialize(this, new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version"))));
		for(Object name : ((Map<?, ?>) yml.get("commands")).keySet())
			commands.put((String) name, new Command());
		plugin.onEnable();
	}
	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
			server.handle(line);
		server.stop();
	}
	public World getWorld(String name)
	{
		return world.getName().equals(name) ? world : null;
	}
	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}
	public PluginManager getPluginManager()
	{
		return pluginManager;
	}
	public Logger getLogger()
	{
		return Logger.getLogger("Minecraft");
	}
	public Command getCommand(String name)
	{
		return commands.get(name);
	}
	public void stop()
	{
		plugin.onDisable();
	}
	/**
	 * Carries out one line typed at the console, as the README's table says.
	 */
	public void handle(String line)
	{
		String[] w = line.trim().split("\\s+");
		Player player = players.get(w.length > 1 ? w[1] : "");
		switch(w[0])
		{
		case "set":
			block(w, 1).setTypeIdAndData(Material.valueOf(w[4]).getId(), (byte) (w.length > 5 ? Integer.parseInt(w[5]) : 0), false);
			break;
		case "get":
			System.out.println(block(w, 1).getType() + " " + block(w, 1).getData());
			break;
		case "join":
			players.put(w[1], new Player(w[1], location(w, 2), Arrays.asList(w).subList(5, w.length)));
			break;
		case "move":
			PlayerMoveEvent move = new PlayerMoveEvent(player, player.location, location(w, 2));
			pluginManager.callEvent(move);
			if(!move.isCancelled())
				player.location = move.getTo();
			break;
		case "break":
			BlockBreakEvent breakEvent = new BlockBreakEvent(block(w, 2));
			pluginManager.callEvent(breakEvent);
			if(!breakEvent.isCancelled())
				breakEvent.getBlock().setTypeId(Material.AIR.getId(), true);
			break;
		case "physics":
			pluginManager.callEvent(new BlockPhysicsEvent(block(w, 1)));
			break;
		case "damage":
			pluginManager.callEvent(new EntityDamageEvent(player));
			break;
		case "death":
			pluginManager.callEvent(new EntityDeathEvent(player));
			break;
		case "tick":
			for(int i = Integer.parseInt(w[1]); i > 0; i--)
				scheduler.tick();
			break;
		case "as":
			dispatch(player, Arrays.copyOfRange(w, 2, w.length));
			break;
		default:
			dispatch(console, w);
		}
	}
	private Location location(String[] w, int i)
	{
		return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
	}
	private Block block(String[] w, int i)
	{
		return location(w, i).getBlock();
	}
	/**
	 * Runs the executor of the command that the words name.
	 */
	private void dispatch(CommandSender sender, String[] w)
	{
		Command command = commands.get(w[0]);
		if(command == null)
			System.out.println("Unknown command: " + w[0]);
		else
			command.getExecutor().onCommand(sender, command, w[0], Arrays.copyOfRange(w, 1, w.length));
	}
}
