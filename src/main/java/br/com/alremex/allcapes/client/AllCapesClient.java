/*
 * Client entry point: runs ConfigManager.load, registers the O key under the mod's own controls
 * category, and opens the cape screen for each press, checked at the end of every client tick.
 */
package br.com.alremex.allcapes.client;

import br.com.alremex.allcapes.client.config.ConfigManager;
import br.com.alremex.allcapes.client.gui.AllCapesScreen;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class AllCapesClient implements ClientModInitializer {

    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("all-capes", "controls"));

    /**
     * Null until onInitializeClient runs.
     */
    public static KeyMapping OPEN_MENU;

    @Override
    public void onInitializeClient() {
        ConfigManager.load();

        OPEN_MENU = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.all-capes.open_menu",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_O,
                CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every queued press; each new screen takes the current one as parent, which
            // may be the screen opened by the press just before.
            while (OPEN_MENU.consumeClick()) {
                client.setScreen(new AllCapesScreen(client.screen));
            }
        });
    }

    /**
     * Opens the same screen from outside the key handler.
     */
    public static void openConfigScreen() {
        Minecraft client = Minecraft.getInstance();
        client.setScreen(new AllCapesScreen(client.screen));
    }
}
