package nl.bralevex.spawnerrankup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * A new instance is built each time the GUI opens. It registers itself as a listener and then sees
 * every inventory click on the server, until its inventory closes.
 */
public class SpawnerGUI implements Listener {

    Plugin _plugin;
    Inventory _inventory;
    CostumConfig _settings;
    CostumConfig _data;
    Block _block;
    Player _player;

    List<ItemStack> _invItems = new ArrayList<ItemStack>();

    int _spawnerLevel = 0;

    public SpawnerGUI(Plugin plugin, CostumConfig settings, CostumConfig data, Player player, Block block)
    {
        _plugin = plugin;
        _settings = settings;
        _data = data;
        _block = block;
        _player = player;

        // Runs first so the spawner has a level 0 entry in data.yml before the inventory reads its
        // level.
        registerSpawner();

        createInventory();

        //Register ourselves as a listener..
        Bukkit.getServer().getPluginManager().registerEvents(this, _plugin);
    }

    /*
        Creates an item with a formatted name and lore.
     */
    private ItemStack createItem(Material material, String name, String description)
    {
        ItemStack stack = new ItemStack(material, 1);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(ChatColor.RESET + "" + ChatColor.GREEN + name);
        meta.setLore(Arrays.asList(ChatColor.RESET + "" + ChatColor.DARK_PURPLE + description));
        // Hides the potion tooltip on the POTION item used for the next level.
        meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        stack.setItemMeta(meta);

        return stack;
    }

    public void show(Player player)
    {
        player.openInventory(_inventory);
    }

    /**
     * If no spawner is registered, register one
     */
    private void registerSpawner()
    {
        if(_data.getData().get("spawners." + locationToString(_block.getLocation()) + ".level") == null)
        {
            _data.getData().set("spawners." + locationToString(_block.getLocation()) + ".level", 0);
            _data.save();
        }
    }

    /**
     * Builds the upgrade inventory
     */
    private void createInventory()
    {
        //Get the spawner level
        _spawnerLevel = _data.getData().getInt("spawners." + locationToString(_block.getLocation()) + ".level");

        String invTitle  = ChatColor.GOLD + "" + ChatColor.BOLD + "Spawner level " + _spawnerLevel;
        // 18 slots make two rows. Levels 1 to 5 go in slots 2 to 6, and Close goes in slot 13.
        _inventory = Bukkit.getServer().createInventory(null, 18, invTitle);

        //Build the inventory items
        for(int i = 1; i <= 5; ++i)
        {
            String title = "Level " + i + " ";
            String description = "Boost: ";

            Material material = null;

            // The material encodes each level's state: EXP_BOTTLE for unlocked, POTION for the
            // next level to buy, GLASS_BOTTLE for later ones. onInventoryClick branches on these
            // materials, so both places must change together.
            if(_spawnerLevel >= i)
            {
                title += "UNLOCKED";
                description += _settings.getData().getDouble("levels." + i + ".boost") + "x";
                material = Material.EXP_BOTTLE;
            }
            else if(_spawnerLevel == (i-1))
            {
                title += "COST: " + _settings.getData().getInt("levels." + i + ".cost") + "XP";
                description += _settings.getData().getDouble("levels." + i + ".boost") + "x";
                material = Material.POTION;
            }
            else
            {
                title+= "COST: " + _settings.getData().getInt("levels." + i + ".cost") + "XP";
                description += _settings.getData().getDouble("levels." + i + ".boost") + "x";
                material = Material.GLASS_BOTTLE;
            }

            ItemStack stack = createItem(material, title, description);
            _inventory.setItem(i+1, stack);
        }

        ItemStack stack = createItem(Material.BARRIER, "Close", "");
        _inventory.setItem(13, stack);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e)
    {
        Player player = (Player)e.getWhoClicked();

        //If this isn't our inventory, ignore it
        if(!e.getInventory().equals(_inventory))
            return;

        //Ignore empty slots
        if(e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null)
            return;

        // Cancelling stops players from taking the display items out.
        e.setCancelled(true);

        //Clicks in the player's own inventory do nothing more
        if(!_inventory.equals(e.getClickedInventory()))
            return;

        if(e.getCurrentItem().getType() == Material.GLASS_BOTTLE)
            player.sendMessage(ChatColor.RED + "Spawner level not high enough to do this.");
        else if (e.getCurrentItem().getType() == Material.EXP_BOTTLE);
        //Already unlocked level.
        else if (e.getCurrentItem().getType() == Material.BARRIER)
        {
            player.closeInventory();
        }
        else
        {
            //If the level changed since this inventory was built, show it as it is now
            if(_spawnerLevel != _data.getData().getInt("spawners." + locationToString(_block.getLocation()) + ".level"))
            {
                createInventory();
                player.openInventory(_inventory);
            }
            //Check for XP
            else if(player.getLevel() >= _settings.getData().getInt("levels." + (_spawnerLevel + 1) + ".cost"))
            {
                //Remove the xp
                player.setLevel(player.getLevel() - _settings.getData().getInt("levels." + (_spawnerLevel + 1) + ".cost"));
                //Set the level..
                _data.getData().set("spawners." + locationToString(_block.getLocation()) + ".level", (_spawnerLevel + 1));
                _data.save();

                player.sendMessage(ChatColor.GREEN + "Spawner upgraded to level " + (_spawnerLevel+ 1));
                //Rebuild the gui..
                createInventory();
                player.openInventory(_inventory);
            }
            else
                player.sendMessage(ChatColor.RED + "You do not have enough XP to do this.");
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e)
    {
        //Our inventory closed, stop listening
        if(e.getInventory().equals(_inventory))
            HandlerList.unregisterAll(this);
    }

    /*
    Converts the location to a string, used as a key in the data config.
     */
    private String locationToString(Location location)
    {
        // Must produce the same key as Main.locationToString.
        String world = location.getWorld().getName();
        int x = location.getBlockX(), y = location.getBlockY(), z = location.getBlockZ();

        return world + " " + x + " " + y + " " + z;
    }
}
