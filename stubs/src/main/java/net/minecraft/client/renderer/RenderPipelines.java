// Stand-in for Minecraft's RenderPipelines: there is no renderer, so a pipeline is only a name.
package net.minecraft.client.renderer;

public enum RenderPipelines {
    GUI_TEXTURED
}
