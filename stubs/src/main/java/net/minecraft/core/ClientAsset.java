// Stand-in for Minecraft's ClientAsset: a texture the client draws, such as a skin's cape.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface ClientAsset {
    Identifier id();

    interface Texture extends ClientAsset {
        Identifier texturePath();
    }

    record ResourceTexture(Identifier id, Identifier texturePath) implements Texture {
        // As the game does, the id ns:path is the texture ns:textures/path.png.
        public ResourceTexture(Identifier id) {
            this(id, Identifier.fromNamespaceAndPath(id.namespace(), "textures/" + id.path() + ".png"));
        }
    }
}
