// Stand-in for Minecraft's AbstractClientPlayer: a player in the client's world, with the skin the game gave it.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.PlayerSkin;

public class AbstractClientPlayer {
    public final String name;
    private final PlayerSkin skin;

    public AbstractClientPlayer(String name, PlayerSkin skin) {
        this.name = name;
        this.skin = skin;
    }

    public PlayerSkin getSkin() {
        return this.skin;
    }
}
