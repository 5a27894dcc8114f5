// Stand-in for Minecraft's InputConstants: key codes as the game numbers them.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_O = 79;
    public static final int KEY_ESCAPE = 256;

    public enum Type {
        KEYSYM
    }
}
