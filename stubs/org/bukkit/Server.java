// Stand-in for a Bukkit server, its plug-in manager and scheduler: it loads the plug-in through plugin.yml, then takes
// one player's actions a line and prints what the player is told or shown.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final World world = new World("world");
    private final Player player = new Player();
    private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<>();
    private final List<SimpleEntry<Long, Runnable>> tasks = new ArrayList<>();
    private long tick;
    private final File dataFolder;
    private final Map<?, ?> commands;
    private final JavaPlugin plugin;

    public Server(File folder, PrintStream out) throws Exception {
        this.out = out;
        Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        dataFolder = new File(folder, "plugins/" + description.get("name"));
        commands = (Map<?, ?>) description.get("commands");
        Bukkit.server = this;
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        new Server(new File("."), new PrintStream(System.out, true, "UTF-8")).run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            try {
                Inventory open = player.getOpenInventory();
                act(line.trim().split(" +"));
                // Bukkit fires the close event inside the call that closes or replaces an
                // inventory; this fires it only after the whole action.
                if (open != null && open != player.getOpenInventory())
                    fire(new InventoryCloseEvent(open));
            } catch (Exception e) {
                print("Error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
        }
    }

    private void act(String... words) throws Exception {
        String label = words[0].replaceFirst("^/", "");
        Block target = player.getTargetBlock(null, 15);
        if (words[0].startsWith("/") && commands.containsKey(label)) {
            plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
            return;
        }
        switch (words[0] + " " + words.length) { // the action and its count of words
            case "place 5": world.setType(location(words), Material.valueOf(words[4].toUpperCase())); return;
            case "look 4": player.lookAt(location(words)); return;
            case "perm 2": player.addPermission(words[1]); return;
            case "xp 2": player.setLevel(Integer.parseInt(words[1])); return;
            case "hold 2": player.getInventory().setItem(0, new ItemStack(Material.valueOf(words[1].toUpperCase()), 1)); return;
            case "wait 2": passTicks(Integer.parseInt(words[1])); return;
            case "click 2":
                if (player.getOpenInventory() == null)
                    break;
                click(player.getOpenInventory(), Integer.parseInt(words[1]));
                return;
            case "rightclick 1":
                fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, target));
                return;
            case "break 1":
                if (target.getType() == Material.AIR)
                    break;
                fire(new BlockBreakEvent(target));
                world.setType(target.getLocation(), Material.AIR);
                return;
            case "spawn 1":
                if (!(target.getState() instanceof CreatureSpawner))
                    break;
                fire(new SpawnerSpawnEvent((CreatureSpawner) target.getState()));
                return;
        }
        print("No such action here; the README lists them.");
    }

    private Location location(String[] words) {
        return new Location(world, Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** Slots past the open inventory's are the player's own; an uncancelled click takes the item. */
    private void click(Inventory inventory, int slot) throws Exception {
        // Unlike Bukkit's raw slots, the first slot past the top inventory is the player's slot 0.
        Inventory clicked = slot < inventory.getSize() ? inventory : player.getInventory();
        int at = clicked == inventory ? slot : slot - inventory.getSize();
        InventoryClickEvent event = new InventoryClickEvent(player, inventory, clicked, at);
        fire(event);
        if (!event.isCancelled() && event.getCurrentItem() != null) {
            print("You took " + event.getCurrentItem().getType() + " out of slot " + slot + ".");
            clicked.setItem(at, null);
        }
    }

    /**
     * Handlers run in registration order, without Bukkit's event priorities.
     */
    private void fire(Object event) throws Exception {
        for (SimpleEntry<Listener, Method> handler : new ArrayList<>(handlers))
            if (handler.getValue().getParameterTypes()[0].isInstance(event))
                handler.getValue().invoke(handler.getKey(), event);
    }

    /**
     * Ticks advance only through wait, so scheduled tasks never run otherwise.
     */
    private void passTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick++;
            List<Runnable> due = new ArrayList<>();
            tasks.removeIf(task -> task.getKey() <= tick && due.add(task.getValue()));
            due.forEach(Runnable::run);
        }
    }

    public void print(String text) { out.println(text); }
    public File getDataFolder() { return dataFolder; }
    public JavaPlugin getPlugin() { return plugin; }
    /**
     * Both return the server itself rather than Bukkit's separate plugin manager and scheduler.
     */
    public Server getPluginManager() { return this; }
    public Server getScheduler() { return this; }

    public void unregisterAll(Listener listener) { handlers.removeIf(handler -> handler.getKey() == listener); }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class))
                handlers.add(new SimpleEntry<>(listener, method));
    }

    /**
     * Returns no task id, unlike Bukkit's int, and the plugin is ignored.
     */
    public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new SimpleEntry<>(tick + delay, task));
    }

    /**
     * The holder is dropped, and the size is not checked to be a multiple of nine as Bukkit
     * requires.
     */
    public Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }
}
