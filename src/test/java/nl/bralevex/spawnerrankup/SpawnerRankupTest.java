/*
 * Scripts one player's actions against the stub Server, which loads the plugin through plugin.yml,
 * and checks what the player is told or shown. Each run builds a new Server on the same temporary
 * folder, so a second run in one test acts as a restart that must reload the saved YAML files.
 * Each test still gets its own empty folder.
 */
package nl.bralevex.spawnerrankup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpawnerRankupTest {
    /**
     * Places a mob spawner at 0 64 0, aims the player at it and grants spawner.info.
     */
    static final String SPAWNER = "place 0 64 0 MOB_SPAWNER\nlook 0 64 0\nperm spawner.info\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Server server;
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** What the server printed, without colours. */
    private String run(String actions) throws Exception {
        out.reset();
        server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
        server.run(new BufferedReader(new StringReader(actions)));
        // Drops each section sign and the code character after it, which is how ChatColor prints.
        return out.toString("UTF-8").replaceAll("\u00a7.", "");
    }

    @Test
    public void enablesThroughPluginYmlAndKeepsLevelsOverARestart() throws Exception {
        run(SPAWNER + "perm spawner.setlevel\n/spawner setlevel 3");
        File data = new File(folder.getRoot(), "plugins/SpawnerRankup");
        // The first run must leave both files behind, and the second run then has to report level
        // 3.
        assertTrue(new File(data, "config.yml").isFile() && new File(data, "data.yml").isFile());
        assertTrue(run(SPAWNER + "/spawner info").contains("Level: 3"));
    }

    @Test
    public void spawnerGivesTheHintOrCommandNotFoundAndIgnoresNonPlayers() throws Exception {
        assertEquals("use /help spawner help for a list of commands\nCommand not found.\n", run("/spawner\n/spawner x"));
        out.reset();
        // A plain CommandSender, not a Player, gets no output at all from info.
        server.getPlugin().onCommand(new CommandSender(), new Command("spawner"), "spawner", new String[] {"info"});
        assertEquals(0, out.size());
    }

    @Test
    public void setlevelStoresTheLevel() throws Exception {
        // Info prints mob type, ticks until spawn and then level; 20 is the stub spawner's default
        // delay.
        assertTrue(run(SPAWNER + "perm spawner.setlevel\n/spawner setlevel 4\n/spawner info").endsWith("set.\nMob type: PIG\nTicks until spawn: 20\nLevel: 4\n"));
    }

    @Test
    public void setmobTakesAnyCaseAndNamesAnUnknownMob() throws Exception {
        String said = run(SPAWNER + "perm spawner.setmob\n/spawner setmob zOmBie\n/spawner setmob dragon\n/spawner info");
        // The unknown name is echoed back, and the earlier ZOMBIE stays.
        assertTrue(said.contains("dragon is not an entity.\nMob type: ZOMBIE"));
    }

    @Test
    public void commandsNeedTheirPermissionArgumentsAndASpawner() throws Exception {
        String each = "/spawner setlevel 1\n/spawner setmob cow\n/spawner info\n/spawner upgrade\n";
        String said = run("place 1 64 0 STONE\nlook 1 64 0\n" + each + "perm spawner.setlevel\nperm spawner.setmob\n"
                + "perm spawner.info\nperm spawner.upgrade\n/spawner setlevel\n/spawner setmob a b\n" + each);
        String deny = "You don't have permission to use this command.\n", look = "You need to look at the spawner for this command to work.\n";
        // The expected order shows that permission is checked first, argument count next and the
        // looked-at spawner last, since STONE is targeted throughout.
        assertEquals(deny + deny + deny + deny + "Wrong synatax. /spawner set <level>\nWrong synatax. /spawner set <entity>\n"
                + look + look + look + look, said);
    }

    @Test
    public void upgradeAndRightClickOpenTheInventoryWithThePermissionOnly() throws Exception {
        String said = run(SPAWNER + "rightclick\nperm spawner.upgrade\n/spawner upgrade\nrightclick");
        // The rightclick made before spawner.upgrade is granted prints nothing, so the output
        // opens with the inventory; exactly two inventories open in all.
        assertTrue(said.startsWith("Inventory: Spawner level 0\n  slot 2: POTION Level 1 COST: 5XP | Boost: 1.2x\n"));
        assertEquals(2, said.split("Inventory: ").length - 1);
    }

    @Test
    public void upgradeInventoryTakesTheCostForTheNextLevelOnly() throws Exception {
        String said = run(SPAWNER + "perm spawner.upgrade\nxp 14\nhold stone\nrightclick\nclick 18\nclick 3\nclick 2\nclick 2\nclick 3\nclick 13\n/spawner info");
        assertTrue(said.contains("level not high enough to do this.\nSpawner upgraded to level 1\nInventory: Spawner level 1\n"
                + "  slot 2: EXP_BOTTLE Level 1 UNLOCKED | Boost: 1.2x\n  slot 3: POTION Level 2 COST: 10XP | Boost: 1.5x\n"
                + "  slot 4: GLASS_BOTTLE Level 3 COST: 20XP | Boost: 2.0x\n"));
        // With 14 XP, level 1 costs 5 and leaves 9, which is below the 10 that level 2 costs. So
        // the level 2 purchase fails and info still shows Level: 1.
        assertTrue(said.endsWith("You do not have enough XP to do this.\nInventory closed.\nMob type: PIG\nTicks until spawn: 20\nLevel: 1\n"));
    }

    @Test
    public void breakingASpawnerForgetsItsLevelOverARestart() throws Exception {
        run(SPAWNER + "perm spawner.setlevel\n/spawner setlevel 2\nbreak");
        // Breaking the spawner must drop its saved level, so the next run reads 0.
        assertTrue(run(SPAWNER + "/spawner info").endsWith("Level: 0\n"));
    }

    @Test
    public void spawningShowsTheLevelsEffectAndBoostsTheDelayFromLevelOne() throws Exception {
        String said = run(SPAWNER + "spawn\nwait 5\n/spawner info\nperm spawner.setlevel\n/spawner setlevel 5\nspawn\nwait 4\n/spawner info\nwait 1\n/spawner info");
        // At level 0 a spawn shows smoke and leaves the delay at 20 five ticks later.
        assertTrue(said.startsWith("5 SMOKE_NORMAL particles at world 0.5 66.0 0.5\nMob type: PIG\nTicks until spawn: 20\n"));
        assertTrue(said.contains("25 HEART particles at world 0.5 66.0 0.5\nMob type: PIG\nTicks until spawn: 20\n"));
        // At level 5 the delay is still 20 after four ticks and changes on the fifth. The regex
        // reads the last tick count printed.
        Matcher delay = Pattern.compile("(\\d+)\nLevel: 5\n$").matcher(said);
        assertTrue(delay.find() && Integer.parseInt(delay.group(1)) >= 67 && Integer.parseInt(delay.group(1)) <= 266);
    }
}
