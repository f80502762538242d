/*
 * Tracks a per-spawner level in the data config, keyed by the spawner's world name and block
 * coordinates, and uses it to speed up spawning. Players set, inspect or upgrade a spawner with
 * /spawner subcommands, or open the upgrade GUI by right-clicking it. When a spawner spawns, its
 * next delay is divided by the boost configured for its level, and the particle effect for that
 * level is shown above it. Both configs are shared by reference with each SpawnerGUI, so levels
 * written there are seen here on the next read.
 */
package nl.bralevex.spawnerrankup;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    //The settings config
    public CostumConfig _config;
    //The spawner data config
    public CostumConfig _data;

    /**
     * Both configs are built before onEnable, each given the matching default resource bundled in
     * the plugin jar.
     */
    public Main()
    {
        _config = new CostumConfig("config.yml", getResource("config.yml"), this);
        _data = new CostumConfig("data.yml", getResource("data.yml"), this);
    }

    public void onEnable()
    {
        // One registration covers all three @EventHandler methods below, because this class is
        // both the plugin and the listener.
        getServer().getPluginManager().registerEvents(this, this);

        _config.save();
        _data.save();
    }

    /**
     * Returns true on every path, so Bukkit never prints the command's usage text, even for
     * unknown subcommands.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("spawner")) {

            // Every subcommand needs the block the sender is looking at, so console and
            // command-block senders are silently ignored.
            if(!(sender instanceof Player))
                return true;

            Player player = (Player)sender;

            if(args.length == 0)
            {
                player.sendMessage(ChatColor.RED + "use /help spawner help for a list of commands");
            }
            else if(args[0].equalsIgnoreCase("setlevel"))
            {
                if(!player.hasPermission("spawner.setlevel"))
                    player.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
                else
                {
                    if(args.length != 2)
                        player.sendMessage(ChatColor.RED + "Wrong synatax. /spawner set <level>");
                    else {
                        // A null set means only air is passed through, so the first solid block
                        // within 15 blocks is the target.
                        Block target = player.getTargetBlock(null, 15);
                        CreatureSpawner spawner = null;

                        //If the block is a spawner, cast it
                        if (target.getState() instanceof CreatureSpawner)
                            spawner = (CreatureSpawner) target.getState();

                        if (spawner != null) {
                            try {
                                // The level is stored as given, with no check against the levels
                                // defined in the settings config; for example, "abc" throws and
                                // gives the syntax message instead.
                                _data.getData().set("spawners." + locationToString(target.getLocation()) + ".level", Integer.parseInt(args[1]));
                                _data.save();
                                player.sendMessage(ChatColor.GREEN + "Spawner level set.");
                            } catch (NumberFormatException ex) {
                                player.sendMessage(ChatColor.RED + "Wrong synatax. /spawner set <level>");
                            }
                        } else
                            player.sendMessage(ChatColor.RED + "You need to look at the spawner for this command to work.");
                    }
                }
            }
            else if(args[0].equalsIgnoreCase("setmob"))
            {
                if(!player.hasPermission("spawner.setmob"))
                    player.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
                else
                {
                    if (args.length != 2)
                        player.sendMessage(ChatColor.RED + "Wrong synatax. /spawner set <entity>");
                    else {
                        Block target = player.getTargetBlock(null, 15);
                        CreatureSpawner spawner = null;

                        //If the block is a spawner, cast it
                        if (target.getState() instanceof CreatureSpawner)
                            spawner = (CreatureSpawner) target.getState();

                        if (spawner != null) {
                            try {
                                // The name is upper-cased before lookup, so "zombie" becomes
                                // EntityType.ZOMBIE; an unknown name makes valueOf throw
                                // IllegalArgumentException, which is caught below.
                                spawner.setSpawnedType(EntityType.valueOf(args[1].toUpperCase()));
                                // The state is a snapshot of the block, and the new mob type only
                                // reaches the world once update() writes it back.
                                spawner.update();
                                player.sendMessage(ChatColor.GREEN + "Spawner mob set.");
                            } catch (IllegalArgumentException ex) {
                                player.sendMessage(ChatColor.RED + args[1] + " is not an entity.");
                            }
                        } else
                            player.sendMessage(ChatColor.RED + "You need to look at the spawner for this command to work.");
                    }
                }
            }
            else if(args[0].equalsIgnoreCase("info"))
            {
                //Check if the player has permission..
                if(!player.hasPermission("spawner.info"))
                    player.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
                else
                {
                    Block target = player.getTargetBlock(null, 15);
                    CreatureSpawner spawner = null;

                    //If the block is a spawner, cast it
                    if(target.getState() instanceof CreatureSpawner)
                        spawner = (CreatureSpawner)target.getState();

                    if(spawner != null)
                    {
                        player.sendMessage("Mob type: " + spawner.getSpawnedType());
                        player.sendMessage("Ticks until spawn: " + spawner.getDelay());
                        // Uses the same key format as setlevel and SpawnerGUI, so it shows
                        // whatever level either of them last stored.
                        player.sendMessage("Level: " + _data.getData().getInt("spawners." + locationToString(spawner.getBlock().getLocation()) + ".level"));
                    }
                    else
                        player.sendMessage(ChatColor.RED + "You need to look at the spawner for this command to work.");
                }
            }
            else if(args[0].equalsIgnoreCase("upgrade"))
            {
                if(!player.hasPermission("spawner.upgrade"))
                    player.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
                else if(player.getTargetBlock(null, 15).getState() instanceof CreatureSpawner)
                {
                    // The target block is looked up a second time here; each GUI instance
                    // registers itself as a listener until its inventory closes.
                    SpawnerGUI gui = new SpawnerGUI(this, _config, _data, player, player.getTargetBlock(null, 15));
                    gui.show(player);
                }
                else
                {
                    player.sendMessage(ChatColor.RED + "You need to look at the spawner for this command to work.");
                }
            }
            else
                player.sendMessage(ChatColor.RED + "Command not found.");
        }

        return true;
    }

    @EventHandler
    public void onSpawnerBreak(BlockBreakEvent e)
    {
        Block block = e.getBlock();

        //Check if the block is registered in the config...
        if(_data.getData().getConfigurationSection("spawners." + locationToString(block.getLocation())) != null)
        {
            // Setting the section path to null removes the level along with everything else stored
            // for that location, so a spawner placed later at the same spot starts unregistered.
            _data.getData().set("spawners." + locationToString(block.getLocation()), null); //Remove the spawner from the config
            _data.save();
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e)
    {
        //If a player right clicks a creaturespawner, open the gui
        if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getState() instanceof CreatureSpawner)
        {
            // Without the permission, the right-click is left to run as usual and no message is
            // sent.
            if(e.getPlayer().hasPermission("spawner.upgrade"))
            {
                SpawnerGUI gui = new SpawnerGUI(this, _config, _data, e.getPlayer(), e.getClickedBlock());
                gui.show(e.getPlayer());
            }
        }
    }

    @EventHandler
    public void onSpawnerSpawn(SpawnerSpawnEvent e)
    {
        CreatureSpawner spawner = e.getSpawner();
        // Looks up the level under the same world-and-coordinates key as the commands and the GUI.
        int spawnerLevel = _data.getData().getInt("spawners." + locationToString(spawner.getBlock().getLocation()) + ".level");

        // Spawners at level 0 or below keep their normal delay, but they still show the level's
        // particle effect further down.
        if(spawnerLevel > 0) {

            Random random = new Random();
            //Get a random spawn delay between 200 and 799 ticks
            int delay = random.nextInt(600) + 200;

            //Apply the boost based on the spawner level.
            double boost = _config.getData().getDouble("levels." + spawnerLevel + ".boost");

            //Schedule a boost task..
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                @Override
                public void run() {
                    // The task runs 5 ticks after the spawn event instead of inside it. For
                    // example, a delay of 600 with a boost of 2.0 gives 300 ticks; a boost below 1
                    // lengthens the delay instead.
                    spawner.setDelay((int) Math.round(delay / boost));
                    spawner.update();
                }
            }, 5L);
        }

        // The marker sits at the block's minimum corner, so shifting by 0.5 on X and Z centres it.
        // Shifting by 2 on Y puts it above the block: a spawner at 10, 64, -3 shows particles at
        // 10.5, 66, -2.5.
        Location location = spawner.getLocation();
        //Up and to the center of the block
        location.setX(location.getX() + 0.5);
        location.setY(location.getY() + 2);
        location.setZ(location.getZ() + 0.5);

        //Spawn particle effect based on level.
        //The config string is "<particle> <count>", not case sensitive
        Particle particle = Particle.valueOf(_config.getData().getString("levels." + spawnerLevel + ".effect").toUpperCase().split(" ")[0]);
        // For an effect string of "flame 20", the text is upper-cased to "FLAME 20" and split on
        // the space: token 0 gives Particle.FLAME and token 1 gives a count of 20.
        int count = Integer.parseInt(_config.getData().getString("levels." + spawnerLevel + ".effect").toUpperCase().split(" ")[1]);
        // Zero offsets on all three axes keep every particle at that single point.
        spawner.getWorld().spawnParticle(particle, location, count, 0, 0, 0);
    }

    /*
    Converts the location to a string, used as a key in the data config.
     */
    private String locationToString(Location location)
    {
        // Block coordinates are truncated to integers, so every position inside one block maps to
        // the same key. SpawnerGUI builds its keys the same way, so the two formats must stay
        // identical.
        String world = location.getWorld().getName();
        int x = location.getBlockX(), y = location.getBlockY(), z = location.getBlockZ();

        // Gives, for example, "world 10 64 -3", which ends up in the path "spawners.world 10 64
        // -3.level".
        return world + " " + x + " " + y + " " + z;
    }
}
