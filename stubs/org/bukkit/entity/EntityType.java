// Stand-in for the Bukkit API.
package org.bukkit.entity;

public enum EntityType { PIG, COW, SHEEP, ZOMBIE, SKELETON, SPIDER, CREEPER }
