// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    /**
     * Lists the title and filled slots, which Bukkit's Inventory does not print.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("Inventory: " + title);
        for (int slot = 0; slot < items.length; slot++)
            if (items[slot] != null)
                text.append("\n  slot ").append(slot).append(": ").append(items[slot]);
        return text.toString();
    }
}
