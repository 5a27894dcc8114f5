// Stand-in for Minecraft's PlayerSkin: the textures a player is drawn with. The cape may be null.
package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset;

public record PlayerSkin(ClientAsset.Texture body, ClientAsset.Texture cape, ClientAsset.Texture elytra, String model, boolean secure) {
}
