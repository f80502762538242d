// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
    private final Set<String> permissions = new HashSet<>();
    private Location target;
    private int level;
    private Inventory openInventory;
    private final Inventory inventory = new Inventory(36, "");

    /**
     * Only added names count; operator status and plugin.yml defaults are ignored.
     */
    public boolean hasPermission(String name) { return permissions.contains(name); }
    public void addPermission(String name) { permissions.add(name); }
    public void lookAt(Location at) { target = at; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public Inventory getOpenInventory() { return openInventory; }
    public Inventory getInventory() { return inventory; }

    /** The block looked at; AIR when none. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        // Both arguments are ignored, so the block is found at any distance.
        return target == null ? new Block(null, 0, 0, 0, Material.AIR)
                : target.getWorld().getBlockAt(target.getBlockX(), target.getBlockY(), target.getBlockZ());
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        sendMessage(inventory.toString());
    }

    public void closeInventory() {
        openInventory = null;
        sendMessage("Inventory closed.");
    }
}
