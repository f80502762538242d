// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class BlockState {
    private final Block block;

    BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public Location getLocation() { return block.getLocation(); }
    public World getWorld() { return getLocation().getWorld(); }

    /**
     * Writes nothing back here, unlike Bukkit.
     */
    public void update() {}
}
