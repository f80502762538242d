/*
 * Keeps one YAML document for the plugin. The constructor parses the named file from the data
 * folder if it exists, and otherwise the supplied resource. save() writes the in-memory data to
 * that file, so changes made through getData() stay in memory until save() is called.
 */
package nl.bralevex.spawnerrankup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder, or the resource's defaults until it is saved.
 */
public class CostumConfig {

    File _file;
    YamlConfiguration _data;

    public CostumConfig(String fileName, InputStream resource, JavaPlugin plugin)
    {
        _file = new File(plugin.getDataFolder(), fileName);

        // The resource stream is closed on exit even when the file is read instead.
        try(InputStream defaults = resource; Reader reader = new InputStreamReader(_file.exists() ? new FileInputStream(_file) : defaults, StandardCharsets.UTF_8))
        {
            _data = YamlConfiguration.loadConfiguration(reader);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public YamlConfiguration getData()
    {
        return _data;
    }

    public void save()
    {
        _file.getParentFile().mkdirs();
        try
        {
            _data.save(_file);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
