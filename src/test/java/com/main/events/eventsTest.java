/*
 * JUnit 4 tests of the plug-in's player and console messages, of config.yml and players.yml under
 * Events in a TemporaryFolder, and of its bonus drops, permission, pvp and death rules. Expected
 * text is built from the prefix constants. A player message prints as "[name] " followed by the
 * text, and a console message prints bare. config edits config.yml between runs, so a setting
 * holds from the next start. Output printed on unload appears only after stop, and restore puts
 * the real System.out back after each test.
 */
package com.main.events;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Each test starts the plug-in in the stand-in server, as the start does, types lines at it and reads what it prints. */
public class eventsTest {
    /**
     * The default prefix "&bEvents &4> " after the plug-in turns & into §, which is how every
     * prefixed message shows it.
     */
    private static final String P = "§bEvents §4> ";
    /**
     * The same prefix as it reaches Steve, since Player.sendMessage prints "[name] " first.
     */
    private static final String S = "[Steve] " + P;

    /**
     * Each test gets a fresh folder, so no config.yml or players.yml carries over from another
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Captured when the test object is built, before start replaces System.out, so restore can put
     * the real stream back.
     */
    private final PrintStream console = System.out;

    @After
    public void restore() {
        System.setOut(console);
    }

    private StandInServer start(String... lines) throws Exception {
        // Clearing first makes stop return only this start's output, not the output of a run made
        // earlier by config.
        out.reset();
        // UTF-8 here and in out.toString(UTF_8), so the § sign survives the round trip.
        System.setOut(new PrintStream(out, true, UTF_8));
        StandInServer server = new StandInServer();
        server.load(getClass().getClassLoader(), folder.getRoot());
        for (String line : lines) {
            server.take(line);
        }
        return server;
    }

    private String stop(StandInServer server) {
        // Stopping before reading the buffer brings in what the plug-in prints on unload, such as
        // the Unloaded banner.
        server.stop();
        return out.toString(UTF_8);
    }

    private String run(String... lines) throws Exception {
        return stop(start(lines));
    }

    private YamlConfiguration yaml(String name) throws Exception {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(new File(folder.getRoot(), "Events/" + name));
        return yaml;
    }

    /** Sets keys and values of config.yml, after a first start has written it. */
    private void config(String... pairs) throws Exception {
        // Only a first start writes the defaults; without one, config.yml would not exist and yaml
        // would throw.
        if (!new File(folder.getRoot(), "Events/config.yml").exists()) {
            run();
        }
        YamlConfiguration config = yaml("config.yml");
        // Pairs are key then value, so an odd count throws ArrayIndexOutOfBoundsException. Every
        // value is stored as a string, so fishgot.maxcommands gets "2", not 2.
        for (int i = 0; i < pairs.length; i += 2) {
            config.set(pairs[i], pairs[i + 1]);
        }
        // A running plug-in sees the new file only after it reloads, which
        // reloadSavesPlayersAndReloadsConfig relies on.
        config.save(new File(folder.getRoot(), "Events/config.yml"));
    }

    @Test
    public void startWritesEveryDefaultAndStopSavesPlayers() throws Exception {
        assertTrue(run().startsWith(P + "§6Plugin §aLoaded§6, §4Author §dQuill§6 Version §a1.0§6.\n"));
        YamlConfiguration config = yaml("config.yml");
        assertEquals("&bEvents &4> ", config.getString("prefix"));
        assertEquals("help", config.getString("fishgot.command0"));
        assertEquals("60", config.getString("paycheck.time"));
        assertEquals("true", config.getString("drops"));
        // players.yml exists after a bare run, since yaml does not throw, but it holds no player
        // section.
        assertEquals(null, yaml("players.yml").getString("player"));

        StandInServer server = start("join Steve", "perm Steve events.pvp", "as Steve events pvp");
        // The toggled pvp is held in memory while the server runs; only stop writes it, as the
        // next assertion shows.
        assertEquals(null, yaml("players.yml").getString("player.Steve.pvp"));
        assertTrue(stop(server).endsWith(P + "§6Plugin §aUnloaded§6, §4Author §dQuill§6 Version §a1.0§6.\n"));
        assertEquals("true", yaml("players.yml").getString("player.Steve.pvp"));
    }

    @Test
    public void joinTellsTheLastLoginAndQuitSaves() throws Exception {
        run("join Steve");
        String last = yaml("players.yml").getString("player.Steve.lastjoin");
        assertTrue(last.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // The pvp check below runs before stop, so quitting must already have written players.yml.
        StandInServer server = start("join Steve", "perm Steve events.pvp", "as Steve events pvp", "quit Steve");
        assertEquals("true", yaml("players.yml").getString("player.Steve.pvp"));
        assertTrue(stop(server).contains("[Steve] §6You have last logged in at: §b" + last + "\n"));
    }

    @Test
    public void paycheckPaysOncePaycheckTimeMinutesHavePassed() throws Exception {
        config("paycheck.cmd", "events gettime");
        // The clock runs 0, join, 3000, and then 3700 below. With the default paycheck.time of 60
        // only 3700 may pay, which fits a threshold of 60 × 60 = 3600.
        StandInServer server = start("events settime 0", "join Steve", "events settime 3000");
        // Gives the plug-in's timer thread time to tick; the check depends on it running within
        // this sleep.
        Thread.sleep(1500);
        assertFalse(out.toString(UTF_8).contains("paycheck"));
        server.take("events settime 3700");
        Thread.sleep(1500);
        // contains compares text, so "§b37" also matches a reading such as 3700.
        assertTrue(stop(server).contains("[Steve] you got your paycheck\n" + P + "§bPaycheck §dServer §aTime§4 Is §b37"));
        // After StopTimer the static timer can be started again, and it then reports itself
        // running.
        timer.StopTimer();
        timer.StartTimer(1);
        assertTrue(timer.GetTimerState());
    }

    @Test
    public void consoleSetsAndShowsTheClock() throws Exception {
        // abc is not an integer, so settime answers with its usage line; "Is §b5" would also match
        // a reading of 500.
        assertTrue(run("join Steve", "events settime 500", "events settime abc", "events gettime").contains(
                P + "§bPaycheck §dServer §aTime§4 Changed§6 To §b500 §6.\n"
                + P + "§6Please type §4events §6settime §a[minutes]§6, §4Author §dQuill§6.\n"
                + P + "§bPaycheck §dServer §aTime§4 Is §b5"));
    }

    @Test
    public void fishing() throws Exception {
        String printed = run("join Steve", "join Alex", "fish Steve failed", "fish Steve caught");
        assertTrue(printed.contains(S + "§4What a shame!\n"));
        // On a catch, the default fishgot.command0 "help" is dispatched from the console; no
        // plug-in declares it, so Server answers Unknown command.
        assertTrue(printed.contains(S + "§dGG§7, Fish!\n[Steve] Steve got a fish!\n[Alex] Steve got a fish!\n"
                + P + "§6Loading Command 0 §6for Steve\nUnknown command\n"));
    }

    @Test
    public void maxcommandsRunsThatManyCommandsFromTheConsole() throws Exception {
        // {name} becomes the player's name, so command1 runs "events settime Steve"; Steve is not
        // an integer, so it gets the usage line.
        config("fishgot.maxcommands", "2", "fishgot.command0", "events gettime", "fishgot.command1", "events settime {name}");
        String printed = run("join Steve", "fish Steve caught");
        assertTrue(printed.contains(P + "§6Loading Command 0 §6for Steve\n" + P + "§bPaycheck §dServer §aTime§4 Is"));
        assertTrue(printed.contains(P + "§6Loading Command 1 §6for Steve\n" + P + "§6Please type §4events §6settime"));
    }

    @Test
    public void shearing() throws Exception {
        assertTrue(run("join Steve", "shear Steve").contains(
                S + "§dGG§7, §fwool§7!\n[Steve] Steve sheered!\n" + P + "§6Plugin §aUnloaded"));
    }

    @Test
    public void bookSigning() throws Exception {
        // Only signing sends the private message; signing and editing each broadcast that the book
        // is finished.
        assertTrue(run("join Steve", "book Steve sign", "book Steve edit").contains(S + "§7You have signed the book.\n"
                + "[Steve] Steve finished a book!\n[Steve] Steve finished a book!\n" + P + "§6Plugin §aUnloaded"));
    }

    @Test
    public void messagesOnBedBucketFlightGameModeAndTeleport() throws Exception {
        String printed = run("join Steve", "bed Steve enter", "bed Steve leave", "bucket Steve empty", "bucket Steve fill",
                "fly Steve on", "fly Steve off", "gamemode Steve survival", "gamemode Steve creative",
                "gamemode Steve adventure", "gamemode Steve spectator", "teleport Steve");
        String gm = S + "§7Your §4gamemode §fhas been set to §a";
        assertTrue(printed.contains(S + "§dGood night Sleepy Weaky!\n" + S + "§dWake up Sleepy Weaky!\n"
                + S + "§7you got an empty bucket\n" + S + "§7you got an full bucket\n"
                + S + "§7I believe i can fly!\n" + S + "§7I believe i can touch the ground!\n"
                + gm + "Survival\n" + gm + "Creative\n" + gm + "Adventure\n" + gm + "Spectator\n"
                + S + "§7You have been §aTeleported\n"));
    }

    @Test
    public void messagesSetToNoneOrOffAreNotSent() throws Exception {
        // lastlogin takes false and the four message keys take none; with these settings, join,
        // fishing and teleport send Steve nothing at all.
        config("lastlogin", "false", "fishlost", "none", "fishgot.message", "none", "fishgot.bm", "none", "tp", "none");
        assertFalse(run("join Steve", "fish Steve failed", "fish Steve caught", "teleport Steve").contains("[Steve]"));
    }

    @Test
    public void blockedItemsAreRefusedToPlayersWithoutPermissionOrOp() throws Exception {
        config("useeggs", "eggs", "usebedrock", "bedrock", "usebarr", "barrier");
        String printed = run("join Steve", "join Op op", "join Alex", "perm Alex events.eggs", "perm Alex events.bedrock",
                "perm Alex events.barrier", "click Steve left MONSTER_EGG DIRT", "click Steve right MONSTER_EGG DIRT",
                "click Steve right BEDROCK DIRT", "click Steve left BARRIER DIRT", "click Op right MONSTER_EGG DIRT",
                "click Op left BEDROCK DIRT", "click Alex right MONSTER_EGG DIRT", "click Alex right BEDROCK DIRT",
                "click Alex right BARRIER DIRT");
        // Steve's four clicks give three refusals, so one of his two egg clicks passes, and the
        // barrier is refused even on a left click. Op and Alex get nothing, and Alex's first join
        // reports a last login of null.
        assertTrue(printed.contains("[Alex] §6You have last logged in at: §bnull\n" + S + "eggs\ncancelled\n"
                + S + "bedrock\ncancelled\n" + S + "barrier\ncancelled\n" + P + "§6Plugin §aUnloaded"));
    }

    /** The drops are random: 500 clicks make a miss by chance all but impossible. */
    private List<String> drops(String click) throws Exception {
        String[] lines = new String[501];
        Arrays.fill(lines, click);
        lines[0] = "join Steve";
        return run(lines).lines().filter(l -> l.startsWith("dropped")).collect(Collectors.toList());
    }

    @Test
    public void bonusDrops() throws Exception {
        List<String> spade = drops("click Steve left IRON_SPADE GRASS");
        // Among 500 clicks, an iron spade on grass must give at least one drop with an amount of
        // 2.
        assertTrue(spade.stream().anyMatch(l -> l.startsWith("dropped 2 ")));
        for (String drop : spade) {
            // Each drop is one or two of eight materials; four of them are also in the gold
            // pickaxe's list below.
            assertTrue(drop, drop.matches("dropped [12] (GLOWSTONE_DUST|DIAMOND|GREEN_RECORD|RECORD_10|RECORD_3|POISONOUS_POTATO|BONE|APPLE)"));
        }
        List<String> pickaxe = drops("click Steve left GOLD_PICKAXE STONE");
        assertFalse(pickaxe.isEmpty());
        for (String drop : pickaxe) {
            assertTrue(drop, drop.matches("dropped [12] (COAL|DIAMOND|GREEN_RECORD|RECORD_5|RECORD_3|IRON_INGOT|BONE|LAPIS_ORE)"));
        }
    }

    @Test
    public void noBonusDropsWithOtherToolsBlocksClicksOrDropsOff() throws Exception {
        assertTrue(drops("click Steve right DIAMOND_SPADE DIRT").isEmpty());
        assertTrue(drops("click Steve left DIAMOND_SPADE STONE").isEmpty());
        assertTrue(drops("click Steve left DIAMOND_PICKAXE DIRT").isEmpty());
        config("drops", "false");
        assertTrue(drops("click Steve left DIAMOND_SPADE DIRT").isEmpty());
    }

    @Test
    public void hitsAreCancelledUnlessBothHavePvpOn() throws Exception {
        // Steve turns pvp on, and his hit on Alex, whose pvp is off, is cancelled with the
        // attacked-player message. Alex's hit back is cancelled with his own message. Once both
        // have pvp on, a hit goes through silently. After Steve turns his off again, his own hit
        // is refused.
        assertTrue(run("join Steve", "join Alex", "perm Steve events.pvp", "perm Alex events.pvp", "as Steve events pvp",
                "hit Steve Alex", "hit Alex Steve", "as Alex events pvp", "hit Steve Alex", "as Steve events pvp",
                "hit Steve Alex").contains(S + "§6PVP §aEnabled§7.\n" + S + "§4The attacked player have pvp disabled.\n"
                + "cancelled\n[Alex] " + P + "§4You have pvp disabled.\ncancelled\n[Alex] " + P + "§6PVP §aEnabled§7.\n"
                + S + "§6PVP §4Disabled§7.\n" + S + "§4You have pvp disabled.\ncancelled\n"));
    }

    @Test
    public void deathKeepsInventoryOrLevel() throws Exception {
        // Steve (keepinv) and Op keep the inventory but not the level. Alex (keepexp) keeps the
        // level and drops 0 experience. Bob, with neither, keeps the starting droppedExp of 10.
        assertTrue(run("join Steve", "join Alex", "join Op op", "join Bob", "perm Steve events.keepinv",
                "perm Alex events.keepexp", "die Steve", "die Alex", "die Op", "die Bob").contains(
                "keepInventory true, keepLevel false, droppedExp 10\nkeepInventory false, keepLevel true, droppedExp 0\n"
                + "keepInventory true, keepLevel false, droppedExp 10\nkeepInventory false, keepLevel false, droppedExp 10\n"));
    }

    @Test
    public void reloadSavesPlayersAndReloadsConfig() throws Exception {
        StandInServer server = start("join Steve", "perm Steve events.reload", "perm Steve events.pvp", "as Steve events pvp");
        config("fishlost", "player reload");
        server.take("as Steve events reload");
        assertEquals("true", yaml("players.yml").getString("player.Steve.pvp"));
        server.take("fish Steve failed");
        config("fishlost", "console reload");
        server.take("events reload");
        server.take("fish Steve failed");
        // A player's reload banner says V and the console's says Version; each reload brings in
        // the fishlost text written just before it.
        assertTrue(stop(server).contains("[Steve] " + P + "§6Plugin §aReloaded§6, §4Author §dQuill§6 V §a1.0§6.\n"
                + S + "player reload\n" + P + "§6Plugin §aReloaded§6, §4Author §dQuill§6 Version §a1.0§6.\n"
                + S + "console reload\n"));
    }

    @Test
    public void prefixIsSetAndSaved() throws Exception {
        assertTrue(run("join Steve", "perm Steve events.prefix", "as Steve events prefix &cX").contains(
                "[Steve] " + P + "§6prefix has been changed to §cX \n"));
        // The given &cX is stored with a trailing space, as "&cX ".
        assertEquals("&cX ", yaml("config.yml").getString("prefix"));
    }

    @Test
    public void paycheckIsSetAndSaved() throws Exception {
        // enabled false and time 5 take effect. A non-integer time, a non-boolean enabled, a time
        // without a value and a bare paycheck each get a usage line.
        assertTrue(run("join Steve", "perm Steve events.paycheck", "as Steve events paycheck enabled false",
                "as Steve events paycheck time 5", "as Steve events paycheck time abc", "as Steve events paycheck enabled maybe",
                "as Steve events paycheck time", "as Steve events paycheck").contains(S + "§bPaycheck §4Disabled§6.\n"
                + S + "§bPaycheck §aTime§4 Changed§6.\n" + S + "§7/events paycheck time [minutes]\n"
                + S + "§7/events paycheck enabled [true/false]\n" + S + "§7/events paycheck time [minutes]\n"
                + S + "§7/events paycheck enabled/time [true/false]\n"));
        assertEquals("false", yaml("config.yml").getString("paycheck.enabled"));
        assertEquals("5", yaml("config.yml").getString("paycheck.time"));
    }

    @Test
    public void ghostReloadsThePlayersChunk() throws Exception {
        // Chunk.load prints "chunk loaded", so the chunk is loaded before the confirmation is
        // sent.
        assertTrue(run("join Steve", "perm Steve events.ghost", "as Steve events ghost").contains(
                "chunk loaded\n" + S + "§aBlocks §dUpdated §7.\n"));
    }

    @Test
    public void commandsNeedTheirPermissionOrOpOrEventsStar() throws Exception {
        StandInServer server = start("join Steve", "join Alex", "join Op op", "perm Alex events.*", "as Steve events reload",
                "as Steve events prefix X", "as Steve events paycheck time 5", "as Steve events ghost", "as Steve events pvp");
        String denied = out.toString(UTF_8);
        // split with limit -1 keeps trailing empty pieces, so six pieces means exactly five
        // denials, one per command.
        assertEquals(6, denied.split("§4No permission.\n", -1).length);
        assertFalse(denied.contains("chunk loaded"));
        assertEquals("&bEvents &4> ", yaml("config.yml").getString("prefix"));
        assertEquals("60", yaml("config.yml").getString("paycheck.time"));
        server.take("as Alex events prefix A");
        server.take("as Alex events paycheck time 7");
        server.take("as Op events ghost");
        assertTrue(stop(server).contains("chunk loaded"));
        assertEquals("A ", yaml("config.yml").getString("prefix"));
        assertEquals("7", yaml("config.yml").getString("paycheck.time"));
    }

    @Test
    public void anythingElseListsTheCommands() throws Exception {
        // An unknown subcommand gives a player the five-line command list and gives the console a
        // usage line naming reload and settime.
        assertTrue(run("join Steve", "as Steve events foo", "events foo").contains(S + "§aCommands\n"
                + "[Steve] §7/events reload >> reloads the plugin config\n[Steve] §7/events prefix  >> changes the plugin prefix\n"
                + "[Steve] §7/events paycheck >> changes paycheck stats\n[Steve] §7/events pvp >> switch the pvp mode\n"
                + "[Steve] §7/events ghost >> update nearby blocks\n"
                + P + "§6Please type §4events reload/settime§6, §4Author §dQuill§6.\n"));
    }
}
