// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
    private EntityType spawnedType;
    private int delay;

    CreatureSpawner(Block block) {
        super(block);
        spawnedType = block.spawnedType;
        // The copied delay never counts down; no spawner ticks here.
        delay = block.delay;
    }

    public EntityType getSpawnedType() { return spawnedType; }
    public void setSpawnedType(EntityType type) { spawnedType = type; }
    public int getDelay() { return delay; }
    public void setDelay(int delay) { this.delay = delay; }

    @Override
    public void update() {
        getBlock().spawnedType = spawnedType;
        getBlock().delay = delay;
    }
}
