// Stand-in for the Bukkit API.
package org.bukkit;

public enum Particle { SMOKE_NORMAL, VILLAGER_HAPPY, FLAME, SPELL_WITCH, PORTAL, HEART }
