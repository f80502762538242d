// Stand-in for a Bukkit server, with its plug-in manager and scheduler: it loads the plug-in through plugin.yml, then
// takes one player's actions a line from standard input and prints what the player is told or shown.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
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
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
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

    /** Loads and enables the plug-in, with its data in plugins/<its name> under the folder. */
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
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        new Server(new File("."), out).run(new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Takes actions until the input ends; an exception out of the plug-in is printed. */
    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            try {
                act(line.trim().split(" +"));
            } catch (Exception e) {
                print("Error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
        }
    }

    private void act(String... words) throws Exception {
        String label = words[0].replaceFirst("^/", "");
        Block target = player.getTargetBlock(null, 15);
        if (words[0].startsWith("/") && commands.containsKey(label)) {
            if (!plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 1, words.length)))
                print(String.valueOf(((Map<?, ?>) commands.get(label)).get("usage")));
            return;
        }
        switch (words[0] + " " + words.length) { // the action and its count of words
            case "place 5": world.setType(location(words), Material.valueOf(words[4].toUpperCase())); return;
            case "look 4": player.lookAt(location(words)); return;
            case "perm 2": player.addPermission(words[1]); return;
            case "xp 2": player.setLevel(Integer.parseInt(words[1])); return;
            case "wait 2": passTicks(Integer.parseInt(words[1])); return;
            case "click 2":
                if (player.getOpenInventory() == null)
                    break;
                click(player.getOpenInventory(), Integer.parseInt(words[1]));
                return;
            case "rightclick 1":
                if (target.getType() == Material.AIR)
                    break;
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
        print("Actions: place X Y Z MATERIAL, look X Y Z, perm NODE, xp N, /spawner ARGS, rightclick, click SLOT, "
                + "break, spawn, wait N");
    }

    private Location location(String[] words) {
        return new Location(world, Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** Where the event is not cancelled, the item leaves the slot for the player. */
    private void click(Inventory inventory, int slot) throws Exception {
        InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot);
        fire(event);
        if (!event.isCancelled() && event.getCurrentItem() != null) {
            print("You took " + event.getCurrentItem().getType() + " out of slot " + slot + ".");
            inventory.setItem(slot, null);
        }
    }

    /** Calls each @EventHandler, of every listener registered so far, that takes this type of event. */
    private void fire(Object event) throws Exception {
        for (SimpleEntry<Listener, Method> handler : new ArrayList<>(handlers))
            if (handler.getValue().getParameterTypes()[0].isInstance(event))
                handler.getValue().invoke(handler.getKey(), event);
    }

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
    public Server getPluginManager() { return this; }
    public Server getScheduler() { return this; }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.add(new SimpleEntry<>(listener, method));
    }

    /** Runs the task once that many ticks have passed. */
    public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new SimpleEntry<>(tick + delay, task));
    }

    public Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }
}
