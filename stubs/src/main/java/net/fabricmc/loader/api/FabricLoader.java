// Stand-in for Fabric Loader's FabricLoader: the loaded mods, their entrypoints and the game's folders.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static FabricLoader instance;

    /**
     * Each loaded mod's fabric.mod.json, by mod id.
     */
    public final Map<String, JsonObject> mods;
    private final ClassLoader gameLoader;
    private final Path gameDir;

    private FabricLoader(Map<String, JsonObject> mods, ClassLoader gameLoader, Path gameDir) {
        this.mods = mods;
        this.gameLoader = gameLoader;
        this.gameDir = gameDir;
    }

    public static void start(Map<String, JsonObject> mods, ClassLoader gameLoader, Path gameDir) {
        instance = new FabricLoader(mods, gameLoader, gameDir);
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return this.gameDir.resolve("config");
    }

    /**
     * Instantiates the entrypoints named under key, through the game's class loader so that mixins
     * apply to them. A null modId takes every mod's.
     */
    public <T> List<T> getEntrypoints(String modId, String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (Map.Entry<String, JsonObject> mod : this.mods.entrySet()) {
            JsonArray names = mod.getValue().getAsJsonObject("entrypoints").getAsJsonArray(key);
            if (names == null || modId != null && !modId.equals(mod.getKey())) {
                continue;
            }
            for (JsonElement name : names) {
                try {
                    entrypoints.add(type.cast(Class.forName(name.getAsString(), true, this.gameLoader).getConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
