// Stand-in for Minecraft's client: no renderer, no network. It starts in a world at GUI size 427x240
// with the local player and one other, reads one command a line from standard input (see the
// README), and runs one client tick after each.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.gui.ModsScreen;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public Screen screen;
    public AbstractClientPlayer player = new AbstractClientPlayer("Player", skin(null));
    private final List<AbstractClientPlayer> players = List.of(this.player, new AbstractClientPlayer("Other", skin(texture("capes/other"))));
    private int width = 427;
    private int height = 240;
    private double mouseX;
    private double mouseY;

    public static Minecraft getInstance() {
        return instance;
    }

    public static void main(String[] args) throws Exception {
        instance = new Minecraft();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank()) {
                    instance.run(line.trim().split("\\s+"));
                }
            } catch (Exception e) {
                // A mistyped command is reported, and the game goes on.
                System.out.println("error: " + e);
            }
            for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
                listener.onEndTick(instance);
            }
        }
    }

    /**
     * Unlike Minecraft, which calls removed() on the screen being replaced, this stub only swaps
     * the field. The printed line is the only record the tests have of each change.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, this.width, this.height);
        }
        System.out.println("screen: " + (screen == null ? "none" : screen.getTitle().getString()));
    }

    static String keyName(int key) {
        return key == InputConstants.KEY_ESCAPE ? "ESCAPE" : String.valueOf((char) key);
    }

    private static ClientAsset.Texture texture(String path) {
        return new ClientAsset.ResourceTexture(Identifier.fromNamespaceAndPath("minecraft", path));
    }

    private static PlayerSkin skin(ClientAsset.Texture cape) {
        return new PlayerSkin(texture("entity/player/wide/steve"), cape, null, "wide", false);
    }

    private void run(String[] command) throws Exception {
        switch (command[0]) {
            case "key" -> {
                int key = command[1].equals("ESCAPE") ? InputConstants.KEY_ESCAPE : command[1].charAt(0);
                // Other keys pressed while a screen is open are dropped, and Escape calls onClose
                // directly, whereas Minecraft passes keys to the screen's keyPressed, which closes
                // only if shouldCloseOnEsc allows it.
                if (this.screen == null) {
                    KeyMapping.click(key);
                } else if (key == InputConstants.KEY_ESCAPE) {
                    this.screen.onClose();
                }
            }
            case "size" -> {
                this.width = Integer.parseInt(command[1]);
                this.height = Integer.parseInt(command[2]);
                if (this.screen != null) {
                    this.screen.init(this, this.width, this.height);
                }
            }
            case "skins" -> {
                for (AbstractClientPlayer player : this.players) {
                    ClientAsset.Texture cape = player.getSkin().cape();
                    System.out.println(player.name + " " + (cape == null ? "no cape" : cape.texturePath()));
                }
            }
            case "keys" -> KeyMapping.ALL.forEach(System.out::println);
            case "modmenu" -> {
                ModsScreen mods = new ModsScreen();
                this.setScreen(mods);
                mods.openConfig(command[1]);
            }
            case "call" -> Class.forName(command[1]).getMethod(command[2]).invoke(null);
            default -> this.mouse(command);
        }
    }

    private void mouse(String[] command) {
        double x = Double.parseDouble(command[1]);
        double y = Double.parseDouble(command[2]);
        if (this.screen == null) {
            System.out.println("no screen for " + command[0]);
            return;
        }
        MouseButtonEvent event = new MouseButtonEvent(x, y);
        switch (command[0]) {
            case "click" -> this.screen.mouseClicked(event, false);
            case "drag" -> this.screen.mouseDragged(event, x - this.mouseX, y - this.mouseY);
            case "release" -> this.screen.mouseReleased(event);
            case "scroll" -> this.screen.mouseScrolled(x, y, 0, Double.parseDouble(command[3]));
            case "render" -> this.screen.extractRenderState(new GuiGraphicsExtractor(), (int) x, (int) y, 0);
            default -> System.out.println("unknown command " + command[0]);
        }
        this.mouseX = x;
        this.mouseY = y;
    }
}
