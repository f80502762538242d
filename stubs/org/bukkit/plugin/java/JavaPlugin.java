// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/** Its server and data folder are known already in the constructor. */
public abstract class JavaPlugin implements Plugin {
    private final Server server = Bukkit.getServer();
    private final File dataFolder = server.getDataFolder();

    public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public void onEnable() {}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
