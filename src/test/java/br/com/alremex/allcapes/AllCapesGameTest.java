/*
 * Drives the mod end to end by launching a separate JVM on the test class path with the stub
 * launcher, writing commands to its standard input and asserting on everything it prints. The
 * temporary game directory holds config/all-capes.json, which play can seed beforehand and saved
 * reads back afterwards. A test that calls play twice therefore starts its second run from
 * whatever the first run saved. Screen changes are recovered from the "screen: " lines, and
 * drawing from the lines a render prints.
 */
package br.com.alremex.allcapes;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each test starts the launcher as the README does, with its own game directory, types its
 * commands and reads what the game prints.
 */
class AllCapesGameTest {

    /**
     * JUnit makes a fresh empty directory for each test, so a pick saved by one test never reaches
     * another.
     */
    @TempDir
    Path gameDir;

    /**
     * A null config leaves any file from an earlier run in place; otherwise the file is replaced
     * by one naming only that cape id. Closing standard input after the last command makes the
     * game's readLine return null, which ends its loop so the process can exit. The output is read
     * in full before waitFor, and a nonzero exit fails the test with that output as the message.
     */
    private String play(String config, String... commands) throws Exception {
        Path file = this.gameDir.resolve("config/all-capes.json");
        if (config != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, "{\"selectedCape\": \"" + config + "\"}");
        }
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher", "--gameDir", this.gameDir.toString())
                .redirectErrorStream(true).start();
        try (OutputStream in = game.getOutputStream()) {
            in.write(String.join("\n", commands).getBytes());
        }
        String out = new String(game.getInputStream().readAllBytes());
        assertEquals(0, game.waitFor(), out);
        return out;
    }

    private String saved() throws Exception {
        return JsonParser.parseString(Files.readString(this.gameDir.resolve("config/all-capes.json")))
                .getAsJsonObject().get("selectedCape").getAsString();
    }

    /**
     * Cuts off the 8 characters of "screen: ", leaving each title, or none for no screen, in the
     * order they were set.
     */
    private static List<String> screens(String out) {
        return out.lines().filter(line -> line.startsWith("screen: ")).map(line -> line.substring(8)).collect(Collectors.toList());
    }

    @Test
    void loaderRunsTheEntrypointsAndRegistersTheKey() throws Exception {
        String out = play(null, "keys");
        assertTrue(out.contains("INFO all-capes - Hello Fabric world!"), out);
        assertTrue(out.contains("Open All Capes Menu: O in All Capes"), out);
    }

    @Test
    void keyOOpensTheMenuAndEscapeReturnsToTheGame() throws Exception {
        // Escape closes the menu to the screen it was opened over, here no screen at all.
        assertEquals(List.of("All Capes", "none"), screens(play(null, "key O", "key ESCAPE")));
    }

    @Test
    void modMenuButtonOpensTheMenuAndBackReturnsToModMenu() throws Exception {
        // The click at 200,220 lands in the Back button, which menuDrawsEveryPart places at x
        // 138..288 and y 212..232.
        assertEquals(List.of("Mods", "All Capes", "Mods"), screens(play(null, "modmenu all-capes", "click 200 220")));
    }

    @Test
    void openConfigScreenOpensOverTheCurrentScreen() throws Exception {
        // The last Escape returns to Mods only if openConfigScreen took the Mods screen that was
        // open as its parent.
        String out = play(null, "modmenu all-capes", "key ESCAPE", "call br.com.alremex.allcapes.client.AllCapesClient openConfigScreen", "key ESCAPE");
        assertEquals(List.of("Mods", "All Capes", "Mods", "All Capes", "Mods"), screens(out));
    }

    @Test
    void menuDrawsEveryPart() throws Exception {
        String out = play(null, "key O", "render 0 0");
        assertTrue(out.contains("text \"Moonlight Trail\" 78 24"), out);
        assertTrue(out.contains("blit all-capes:textures/capes/moonlight_trail.png 78 48 90 145"), out);
        assertTrue(out.contains("fill 247 25 249 200 #FF777777"), out);
        assertTrue(out.contains("blit all-capes:textures/capes/15th_anniversary.png 335 197 28 46"), out);
        assertTrue(out.contains("fill 263 36 295 37 #FFFFFF00"), out);
        assertTrue(out.contains("fill 401 38 407 198 #55000000"), out);
        assertTrue(out.contains("button \"<\" 13 18 20 20\nbutton \">\" 213 18 20 20\nbutton \"Back\" 138 212 150 20"), out);
        assertEquals(13, out.lines().filter(line -> line.startsWith("blit")).count(), out);
        assertFalse(out.contains("missing") || out.contains("capes/minecon_2016"), out);
    }

    @Test
    void arrowsWrapAndSaveEachStep() throws Exception {
        // The "<" button spans x 13..33 and y 18..38, so 20,25 hits it; from the default Moonlight
        // Trail it wraps back to Test. The second run starts from the saved test, and ">" at
        // 220,25 (x 213..233) wraps forward to Moonlight Trail.
        assertTrue(play(null, "key O", "click 20 25", "render 0 0").contains("text \"Test\""));
        assertEquals("test", saved());
        assertTrue(play(null, "key O", "click 220 25", "render 0 0").contains("text \"Moonlight Trail\""));
        assertEquals("moonlight_trail", saved());
    }

    @Test
    void clickSelectsOnlyVisibleThumbnails() throws Exception {
        // One notch down puts the first thumbnail at 20..66, partly above the grid's top at 38.
        String out = play("builder", "key O", "scroll 300 100 -1", "click 280 25", "render 0 0", "click 340 50");
        // The click at y 25 lies above the grid, so the hidden part of the first thumbnail must
        // not take it and Builder stays picked; only the later click at 340,50 inside the grid
        // saves crafter.
        assertTrue(out.contains("text \"Builder\""), out);
        assertEquals("crafter", saved());
    }

    @Test
    void gridScrollsByWheelAndBar() throws Exception {
        // Splitting at each "<" button line makes renders[i] hold the text from the i-th render's
        // buttons up to the next render's buttons; renders[0] is everything printed before the
        // first.
        String[] renders = play(null, "key O",
                "scroll 300 100 -1", "scroll 100 100 -1", "render 404 100",
                "scroll 404 100 5", "render 0 0",
                "scroll 300 100 -100", "render 0 0",
                "click 404 118", "render 0 0",
                "drag 404 60", "release 404 60", "render 0 0").split("button \"<\"");
        assertTrue(renders[1].contains("moonlight_trail.png 265 20 ") && renders[1].contains("cursor POINTING_HAND"), renders[1]);
        assertTrue(renders[2].contains("moonlight_trail.png 265 38 ") && !renders[2].contains("cursor"), renders[2]);
        assertTrue(renders[3].contains("test.png 265 152 "), renders[3]);
        assertTrue(renders[4].contains("vanilla.png 265 16 "), renders[4]);
        assertTrue(renders[5].contains("moonlight_trail.png 265 2 "), renders[5]);
    }

    @Test
    void onlyTheLocalPlayerWearsTheSavedCape() throws Exception {
        String out = play("builder", "skins");
        assertTrue(out.contains("Player all-capes:textures/capes/builder.png\nOther minecraft:textures/capes/other.png"), out);
        assertTrue(play("", "skins").contains("Player all-capes:textures/capes/moonlight_trail.png"));
    }

    @Test
    void configIsRestoredAndWrittenAtEachPick() throws Exception {
        // The seeded builder is shown when the menu opens, and ">" then saves the next cape,
        // crafter.
        String out = play("builder", "key O", "render 0 0", "click 220 25");
        assertTrue(out.contains("text \"Builder\""), out);
        assertEquals("crafter", saved());
        // An id that names no cape is shown as the default Moonlight Trail.
        assertTrue(play("no_such_cape", "key O", "render 0 0").contains("text \"Moonlight Trail\""));
        Files.delete(this.gameDir.resolve("config/all-capes.json"));
        // With the file gone and no commands, loading alone has to write the default pick back.
        play(null);
        assertEquals("moonlight_trail", saved());
    }
}
