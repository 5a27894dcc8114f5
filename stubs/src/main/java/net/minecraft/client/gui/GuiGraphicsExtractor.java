// Stand-in for Minecraft's GuiGraphicsExtractor: with no renderer, each draw call is printed as a line.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.cursor.CursorTypes;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    /**
     * Prints rather than draws; font and shadow are ignored, so shadowed and plain text print the
     * same.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        System.out.printf("text \"%s\" %d %d #%08X%n", text, x, y, color);
    }

    public void blit(RenderPipelines pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        // Only checks that the texture file exists on the classpath; u, v and the texture sizes
        // are ignored.
        boolean found = getClass().getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) != null;
        System.out.printf("blit %s%s %d %d %d %d%n", texture, found ? "" : " missing", x, y, width, height);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %d %d %d %d #%08X%n", x1, y1, x2, y2, color);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        System.out.printf("scissor %d %d %d %d%n", x1, y1, x2, y2);
    }

    public void disableScissor() {
        System.out.println("scissor off");
    }

    public void requestCursor(CursorTypes cursor) {
        System.out.println("cursor " + cursor);
    }
}
