// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z, Material.AIR));
    }

    public void setType(Location at, Material type) {
        int x = at.getBlockX(), y = at.getBlockY(), z = at.getBlockZ();
        blocks.put(x + " " + y + " " + z, new Block(this, x, y, z, type));
    }

    /**
     * Prints instead of showing particles, and the three offsets are ignored.
     */
    public void spawnParticle(Particle particle, Location at, int count, double dx, double dy, double dz) {
        Bukkit.getServer().print(count + " " + particle + " particles at " + at);
    }
}
