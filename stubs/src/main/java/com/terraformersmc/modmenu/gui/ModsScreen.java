// Stand-in for Mod Menu's mods screen, with each mod's config button.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModsScreen extends Screen {
    public ModsScreen() {
        super(Component.literal("Mods"));
    }

    /**
     * The config button of a mod: opens the screen its modmenu entrypoint makes, over this one.
     */
    public void openConfig(String modId) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints(modId, "modmenu", ModMenuApi.class)) {
            this.minecraft.setScreen(api.getModConfigScreenFactory().create(this));
        }
    }
}
