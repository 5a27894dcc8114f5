// Stand-in for Minecraft's CursorTypes: the cursors a screen may ask for.
package com.mojang.blaze3d.platform.cursor;

public enum CursorTypes {
    POINTING_HAND
}
