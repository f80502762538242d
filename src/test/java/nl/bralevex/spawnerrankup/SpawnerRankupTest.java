package nl.bralevex.spawnerrankup;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpawnerRankupTest {
    static final String SPAWNER = "place 0 64 0 MOB_SPAWNER\nlook 0 64 0\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts the stand-in server in this test's folder with these actions; what it printed, without colours. */
    private String run(String actions) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8")).run(new BufferedReader(new StringReader(actions)));
        return out.toString("UTF-8").replaceAll("\u00a7.", "");
    }

    @Test
    public void enablesThroughPluginYmlAndKeepsLevelsOverARestart() throws Exception {
        run(SPAWNER + "perm spawner.setlevel\n/spawner setlevel 3");
        File data = new File(folder.getRoot(), "plugins/SpawnerRankup");
        assertTrue(new File(data, "config.yml").isFile() && new File(data, "data.yml").isFile());
        assertTrue(run(SPAWNER + "perm spawner.info\n/spawner info").contains("Level: 3"));
    }
}
