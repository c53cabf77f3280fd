/*
 * Lets players with the climb permission climb vines by turning the vine they move into, and any
 * vine directly above it, into ladders while they move up or down, then putting the original vines
 * back once they move on. Each player's swapped blocks are held in the vines map by player name.
 * The move, block and disable handlers all read and restore that map. A repeating task counts down
 * per-player cooldowns, which a rare random roll sets while falling is enabled; climbing is
 * skipped during a cooldown, and damage or death clears it. An admin command toggles the falling
 * flag, which is stored in a YAML configuration saved on disable.
 */
package de.Fentezo.V10climb;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event.Priority;
import org.bukkit.event.Event.Type;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;

public class V10climb extends JavaPlugin
{
	/**
	 * Maps a player name to the vine blocks currently turned into ladders for that player, one
	 * holder per player; each entry must be turned back to vine before it is removed, or the
	 * ladders stay in the world.
	 */
	private final HashMap<String, VineHolder> vines = new HashMap<String, VineHolder>();
	private final Random rand = new Random();
	/**
	 * Maps a player name to the remaining cooldown in server ticks.
	 */
	private final HashMap<String, Integer> cooldowns = new HashMap<String, Integer>();
	/**
	 * Interval in ticks between ClimbStopper runs, and also the amount each run subtracts from
	 * every cooldown.
	 */
	private final long period = 4;
	private final Configuration config = new Configuration(new File("plugins/Fentezo/V10climb.yml"));
	
	public void onEnable()
	{
		PluginDescriptionFile pdf = getDescription();
		Server s = getServer();
		config.load();
		PlayerListener pL = new VCPL();
		BlockListener bL = new VCBL();
		EntityListener eL = new VCEL();
		// Runs first after one period and then every period ticks on the main server thread, so it
		// shares the maps with the listeners.
		s.getScheduler().scheduleSyncRepeatingTask(this, new ClimbStopper(), period, period);
		PluginManager pm = s.getPluginManager();
		pm.registerEvent(Type.ENTITY_DAMAGE, eL, Priority.Normal, this);
		pm.registerEvent(Type.ENTITY_DEATH, eL, Priority.Normal, this);
		pm.registerEvent(Type.PLAYER_MOVE, pL, Priority.Normal, this);
		pm.registerEvent(Type.PLAYER_JOIN, pL, Priority.Normal, this);
		pm.registerEvent(Type.BLOCK_BREAK, bL, Priority.Normal, this);
		pm.registerEvent(Type.BLOCK_PHYSICS, bL, Priority.Normal, this);
		getCommand("v10climb").setExecutor(this);
		s.getLogger().info("[" + pdf.getName() + "] v" + pdf.getVersion() + " enabled!");
	}
	public void onDisable()
	{
		VineHolder vh;
		// Puts every held vine back with its saved data before shutdown; otherwise the ladders
		// would remain.
		for(Iterator<VineHolder> i = vines.values().iterator(); i.hasNext();)
		{
			vh = i.next();
			World world = getServer().getWorld(vh.vine1.world);
			world.getBlockAt(vh.vine1.x, vh.vine1.y, vh.vine1.z).setTypeIdAndData(Material.VINE.getId(), vh.vine1.data, false);
			if(vh.vine2 != null)
				world.getBlockAt(vh.vine2.x, vh.vine2.y, vh.vine2.z).setTypeIdAndData(Material.VINE.getId(), vh.vine2.data, false);
		}
		vines.clear();
		// Writes the falling flag to file, since onCommand changes it only in memory.
		config.save();
		getServer().getLogger().info("[" + getDescription().getName() + "] disabled!");
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		// Players without the admin permission are ignored without a message; the console and
		// other non-player senders can always toggle.
		if(sender instanceof Player && !((Player) sender).hasPermission("v10climb.admin"))
			return true;
		if(config.getBoolean("falling", true))
		{
			config.setProperty("falling", false);
			sender.sendMessage("Falling disabled!");
		}else
		{
			config.setProperty("falling", true);
			sender.sendMessage("Falling enabled!");
		}
		return true;
	}
	private class ClimbStopper implements Runnable
	{
		// Counts down the climb cooldown of each player and drops expired ones
		@Override
		public void run() 
		{
			long t;
			String p;
			for(Iterator<Entry<String, Integer>> i = cooldowns.entrySet().iterator(); i.hasNext();)
			{
				Entry<String, Integer> e = i.next();
				p = e.getKey();
				// For example, a cooldown of 10 becomes 6, then 2, then -2 and is removed, so it
				// ends after three runs; a cooldown of 0 is removed on the first run.
				t = e.getValue() - period;
				if(t < 0)
					i.remove();
				else
					cooldowns.put(p, (int) t);
			}
		}
	}
	private class VCPL extends PlayerListener
	{
		public void onPlayerMove(PlayerMoveEvent event)
		{
			if(event.isCancelled())
				return;
			Player p = event.getPlayer();
			if(!p.hasPermission("v10climb.cando"))
				return;
			String pn = p.getName();
			// A cooldown blocks climbing only while falling is enabled; otherwise it is ignored
			// and just counts down.
			if(config.getBoolean("falling", true) == true && cooldowns.containsKey(pn))
				return;
			Location to = event.getTo();
			Block tb = to.getBlock();
			Material tt = tb.getType();
			// Moving into anything other than a ladder or vine restores the swapped blocks at
			// once, even on a horizontal move.
			if(vines.containsKey(pn) && tt != Material.LADDER && tt != Material.VINE)
			{
				VineHolder vh = vines.get(pn);
				World world = getServer().getWorld(vh.vine1.world);
				world.getBlockAt(vh.vine1.x, vh.vine1.y, vh.vine1.z).setTypeIdAndData(Material.VINE.getId(), vh.vine1.data, false);
				if(vh.vine2 != null)
					world.getBlockAt(vh.vine2.x, vh.vine2.y, vh.vine2.z).setTypeIdAndData(Material.VINE.getId(), vh.vine2.data, false);
				vines.remove(pn);
				return;
			}
			Location from = event.getFrom();
			int fy = from.getBlockY();
			int ty = to.getBlockY();
			// Horizontal moves within a held ladder keep the current swap.
			if(ty == fy)
				return;
			// A change of block height restores the old swap first. This also turns a held ladder
			// the player moved into back to vine, so the check below can swap it again at the new
			// height.
			if(vines.containsKey(pn))
			{
				VineHolder vh = vines.get(pn);
				World world = getServer().getWorld(vh.vine1.world);
				world.getBlockAt(vh.vine1.x, vh.vine1.y, vh.vine1.z).setTypeIdAndData(Material.VINE.getId(), vh.vine1.data, false);
				if(vh.vine2 != null)
					world.getBlockAt(vh.vine2.x, vh.vine2.y, vh.vine2.z).setTypeIdAndData(Material.VINE.getId(), vh.vine2.data, false);
				vines.remove(pn);
			}
			if(tb.getType() != Material.VINE)
				return;
			// On each vertical step into a vine there is a 1 in 10000 chance of setting a cooldown
			// of 0 to 99 ticks and leaving the vine as it is.
			if(config.getBoolean("falling", true) == true && rand.nextInt(10000) < 1)
			{
				cooldowns.put(pn, rand.nextInt(100));
				return;
			}
			byte data;
			int ny = ty + 1;
			V10vine tovine = null;
			Block nb = to.getWorld().getBlockAt(tb.getX(), ny, tb.getZ());
			if(nb.getType() == Material.VINE)
			{
				// Map the vine's attachment side to the matching ladder facing
				data = nb.getData();
				// Data 0 has no side set and aborts the swap; otherwise the highest set bit picks
				// the ladder data, so 6 gives 3 and 9 gives 4.
				if(data < 1)
					return;
				else if(data < 2)
					data = 2;
				else if(data < 4)
					data = 5;
				else if(data < 8)
					data = 3;
				else
					data = 4;
				// Keeps the original data so the exact vine can be restored later.
				tovine = new V10vine(to.getWorld().getName(), nb.getX(), ny, nb.getZ(), nb.getData());
				nb.setTypeIdAndData(Material.LADDER.getId(), data, false);
			}
			data = tb.getData();
			if(data < 1)
			{
				// The upper block is already a ladder but not yet recorded in vines, so it must be
				// put back here before aborting.
				if(tovine != null)
					nb.setTypeIdAndData(Material.VINE.getId(), tovine.data, false);
				return;
			}else if(data < 2)
				data = 2;
			else if(data < 4)
				data = 5;
			else if(data < 8)
				data = 3;
			else
				data = 4;
			// vine1 is the player's block; vine2 is the upper block, or null.
			vines.put(pn, new VineHolder(new V10vine(to.getWorld().getName(), tb.getX(), ty, tb.getZ(), tb.getData()), tovine));
			tb.setTypeIdAndData(Material.LADDER.getId(), data, false);
		}
	}
	private class VCBL extends BlockListener
	{
		public void onBlockBreak(BlockBreakEvent event)
		{
			if(event.isCancelled())
				return;
			// Cancels the event when it hits a held ladder, while vineAttack restores that
			// player's vines.
			event.setCancelled(vineAttack(event.getBlock()));
		}
		public void onBlockPhysics(BlockPhysicsEvent event)
		{
			if(event.isCancelled())
				return;
			event.setCancelled(vineAttack(event.getBlock()));
		}
		/**
		 * Looks for the holder that contains the block by world and coordinates, restores both of
		 * its blocks, removes it and returns true, or returns false if none matches. It returns
		 * right after the removal, so the iterator is never advanced after the map changes.
		 */
		private boolean vineAttack(Block b)
		{
			VineHolder vh;
			Entry<String, VineHolder> e;
			String w = b.getWorld().getName();
			int x = b.getX();
			int y = b.getY();
			int z = b.getZ();
			for(Iterator<Entry<String, VineHolder>> i = vines.entrySet().iterator(); i.hasNext();)
			{
				e = i.next();
				vh = e.getValue();
				if((w.equals(vh.vine1.world) && x == vh.vine1.x && y == vh.vine1.y && z == vh.vine1.z) || 
				(vh.vine2 != null && w.equals(vh.vine2.world) && x == vh.vine2.x && y == vh.vine2.y && z == vh.vine2.z))
				{
					World world = b.getWorld();
					b = world.getBlockAt(vh.vine1.x, vh.vine1.y, vh.vine1.z);
					byte bd = b.getData();
					BlockFace lo;
					// Ladder data picks which neighbour to check; any value other than 2, 3 or 5
					// falls through to SOUTH.
					if(bd == 2)
						lo = BlockFace.WEST;
					else if(bd == 3)
						lo = BlockFace.EAST;
					else if(bd == 5)
						lo = BlockFace.NORTH;
					else
						lo = BlockFace.SOUTH;
					Block bb = b.getRelative(lo);
					// If that neighbour is air or liquid, the block becomes a plain vine with
					// physics applied; otherwise the saved vine data is restored without physics.
					if(bb.getType() == Material.AIR || bb.isLiquid())
						world.getBlockAt(vh.vine1.x, vh.vine1.y, vh.vine1.z).setTypeId(Material.VINE.getId(), true);
					else
						world.getBlockAt(vh.vine1.x, vh.vine1.y, vh.vine1.z).setTypeIdAndData(Material.VINE.getId(), vh.vine1.data, false);
					if(vh.vine2 != null)
					{
						b = world.getBlockAt(vh.vine2.x, vh.vine2.y, vh.vine2.z);
						bd = b.getData();
						if(bd == 2)
							lo = BlockFace.WEST;
						else if(bd == 3)
							lo = BlockFace.EAST;
						else if(bd == 5)
							lo = BlockFace.NORTH;
						else
							lo = BlockFace.SOUTH;
						bb = b.getRelative(lo);
						if(bb.getType() == Material.AIR || bb.isLiquid())
							world.getBlockAt(vh.vine2.x, vh.vine2.y, vh.vine2.z).setTypeId(Material.VINE.getId(), true);
						else
							world.getBlockAt(vh.vine2.x, vh.vine2.y, vh.vine2.z).setTypeIdAndData(Material.VINE.getId(), vh.vine2.data, false);
					}
					vines.remove(e.getKey());
					return true;
				}
			}
			return false;
		}
	}
	private class VCEL extends EntityListener
	{
		public void onEntityDamage(EntityDamageEvent event)
		{
			if(event.isCancelled())
				return;
			Entity e = event.getEntity();
			if(!(e instanceof Player))
				return;
			String p = ((Player) e).getName();
			// Any uncancelled damage ends a cooldown, so climbing can resume right away.
			if(!cooldowns.containsKey(p))
				return;
			cooldowns.remove(p);
		}
		public void onEntityDeath(EntityDeathEvent event)
		{
			Entity e = event.getEntity();
			if(!(e instanceof Player))
				return;
			String p = ((Player) e).getName();
			if(!cooldowns.containsKey(p))
				return;
			cooldowns.remove(p);
		}
	}
	/**
	 * The pair of blocks swapped for one player; vine2 is null when there was no vine above.
	 */
	private class VineHolder
	{
		final V10vine vine1;
		V10vine vine2;
		
		private VineHolder(V10vine vine1, V10vine vine2)
		{
			this.vine1 = vine1;
			this.vine2 = vine2;
		}
	}
	/**
	 * World name, block coordinates and original vine data of one swapped block.
	 */
	private class V10vine
	{
		final String world;
		final int x;
		final int y;
		final int z;
		final byte data;
		
		private V10vine(String world, int x, int y, int z, byte data)
		{
			this.world = world;
			this.x = x;
			this.y = y;
			this.z = z;
			this.data = data;
		}
		/**
		 * Equality ignores data: two records are equal when their world and coordinates match.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(!(object instanceof V10vine))
				return false;
			V10vine vine = (V10vine) object;
			if(x != vine.x || y != vine.y || z != vine.z)
				return false;
			return world.equals(vine.world);
		}
	}
}
