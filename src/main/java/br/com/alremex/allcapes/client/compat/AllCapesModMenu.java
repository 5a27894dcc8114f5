/*
 * Gives Mod Menu a factory that opens the cape screen with Mod Menu's screen as parent, so Back
 * returns there.
 */
package br.com.alremex.allcapes.client.compat;

import br.com.alremex.allcapes.client.gui.AllCapesScreen;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class AllCapesModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new AllCapesScreen(parent);
    }
}
