package br.com.alremex.allcapes.client.config;

import br.com.alremex.allcapes.AllCapes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.fabricmc.loader.api.FabricLoader;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Keeps the one CapeConfig in config/all-capes.json. Every change is written at once, so the pick
 * survives a crash as well as a restart.
 */
public class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static CapeConfig config = new CapeConfig();

    private static Path getPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("all-capes.json");
    }

    /**
     * A missing file starts from the defaults and is written with them. An unreadable one is left
     * as it is, and the defaults are used until the next pick.
     */
    public static void load() {
        Path path = getPath();

        if (!Files.exists(path)) {
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(path)) {
            CapeConfig loaded = GSON.fromJson(reader, CapeConfig.class);

            if (loaded != null) {
                config = loaded;
            }
        } catch (IOException | JsonParseException e) {
            AllCapes.LOGGER.error("Could not read {}", path, e);
        }
    }

    public static String getSelectedCape() {
        return config.selectedCape;
    }

    public static void setSelectedCape(String id) {
        config.selectedCape = id;
        save();
    }

    private static void save() {
        Path path = getPath();

        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(config));
        } catch (IOException e) {
            AllCapes.LOGGER.error("Could not write {}", path, e);
        }
    }
}
