// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
    private String displayName = "";
    private List<String> lore = new ArrayList<>();

    public void setDisplayName(String name) { displayName = name; }
    public void setLore(List<String> lore) { this.lore = lore; }

    /**
     * Flags are ignored; Bukkit stores them.
     */
    public void addItemFlags(ItemFlag... flags) {}

    @Override
    public String toString() { return displayName + " | " + String.join(" / ", lore); }
}
