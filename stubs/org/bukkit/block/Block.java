// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;

public class Block {
    private final World world;
    private final int x, y, z;
    /**
     * Fixed per object; setType swaps in a new Block, unlike Bukkit's live blocks.
     */
    private final Material type;
    EntityType spawnedType = EntityType.PIG;
    int delay = 20;

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
    }

    public Material getType() { return type; }
    public Location getLocation() { return new Location(world, x, y, z); }

    public BlockState getState() {
        return type == Material.MOB_SPAWNER ? new CreatureSpawner(this) : new BlockState(this);
    }
}
