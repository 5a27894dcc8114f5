/*
 * Rewrites the skin that AbstractClientPlayer.getSkin returns so that only the local client player
 * shows a cape chosen in the config. A default cape name is used when none is set. Skins of other
 * players pass through unchanged.
 */
package br.com.alremex.allcapes.client.mixin;

import br.com.alremex.allcapes.client.config.ConfigManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public abstract class SkinManagerMixin {

    /**
     * Maps a cape name to a texture in the all-capes namespace, e.g. "moonlight_trail" becomes
     * all-capes:capes/moonlight_trail.
     */
    private ClientAsset.Texture getCapeTexture(String cape) {
        return new ClientAsset.ResourceTexture(Identifier.fromNamespaceAndPath("all-capes", "capes/" + cape));
    }

    private static final String DEFAULT_CAPE = "moonlight_trail";

    @Inject(method = "getSkin", at = @At("RETURN"), cancellable = true)
    private void allcapes$replaceOnlyLocalPlayerCape(CallbackInfoReturnable<PlayerSkin> cir) {
        // The cast goes through Object because the mixin class is not a compile-time subtype of
        // the target.
        AbstractClientPlayer player = (AbstractClientPlayer) (Object) this;
        var client = Minecraft.getInstance();
        // Identity comparison; returns early when no local player exists or this is someone else.
        if (client.player == null || player != client.player) {
            return;
        }

        String cape = ConfigManager.getSelectedCape();
        if (cape == null || cape.isBlank()) {
            cape = DEFAULT_CAPE;
        }

        // Only the cape is swapped; body, elytra, model and secure are copied from the original
        // skin.
        PlayerSkin skin = cir.getReturnValue();
        cir.setReturnValue(new PlayerSkin(
                skin.body(),
                this.getCapeTexture(cape),
                skin.elytra(),
                skin.model(),
                skin.secure()
        ));
    }
}
