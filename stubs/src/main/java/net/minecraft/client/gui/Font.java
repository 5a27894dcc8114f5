// Stand-in for Minecraft's Font: with no renderer, every character counts 6 px.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
