// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.block.CreatureSpawner;

/**
 * Carries no entity and cannot be cancelled, unlike Bukkit.
 */
public class SpawnerSpawnEvent {
    private final CreatureSpawner spawner;

    public SpawnerSpawnEvent(CreatureSpawner spawner) { this.spawner = spawner; }

    public CreatureSpawner getSpawner() { return spawner; }
}
