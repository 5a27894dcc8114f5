// Stand-in for Fabric Loader's client launcher. It reads every fabric.mod.json on the class path,
// hands their mixin configs to Mixin, loads the game and the mods through a class loader that
// passes each class through Mixin's transformer, runs the "main" and then the "client"
// entrypoints, and then starts the game. Arguments: [--gameDir DIR], by default the working directory.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Launcher {
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length == 2 && args[0].equals("--gameDir") ? args[1] : "");
        Map<String, JsonObject> mods = new LinkedHashMap<>();
        List<String> mixinConfigs = new ArrayList<>();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                mods.put(mod.get("id").getAsString(), mod);
                if (mod.has("mixins")) {
                    for (JsonElement config : mod.getAsJsonArray("mixins")) {
                        mixinConfigs.add(config.getAsString());
                    }
                }
            }
        }

        ClassLoader gameLoader = LaunchService.start(mixinConfigs);
        FabricLoader.start(mods, gameLoader, gameDir);
        for (ModInitializer initializer : FabricLoader.getInstance().getEntrypoints(null, "main", ModInitializer.class)) {
            initializer.onInitialize();
        }
        for (ClientModInitializer initializer : FabricLoader.getInstance().getEntrypoints(null, "client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
        Class.forName("net.minecraft.client.Minecraft", true, gameLoader).getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
