// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material { AIR, STONE, MOB_SPAWNER, EXP_BOTTLE, POTION, GLASS_BOTTLE, BARRIER }
