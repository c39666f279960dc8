/*
 * Keeps the rental settings (price, coin name and rental days) in one JSON object held in memory
 * and mirrored in ArkobiHotel_config.json in the given directory. loadConfig must run first,
 * because it sets both the file and the object that every getter and setter uses. Getters read
 * only the in-memory object, and each setter changes it and then rewrites the whole file.
 */
package com.prinevex.hotelgestor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class JsonConfigHandler {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILENAME = "ArkobiHotel_config.json";
    private static File configFile;
    /**
     * Public and mutable, so a change made directly on this object reaches the file only at the
     * next saveConfig.
     */
    public static JsonObject config;
    
    /**
     * These values must stay in step with the fallbacks in getprice, getcoin and gettime.
     */
    private static JsonObject defaultConfig() {
        JsonObject defaultConfig = new JsonObject();
        defaultConfig.addProperty("precio", 42);
        defaultConfig.addProperty("moneda", "Diamond");
        defaultConfig.addProperty("dias", 7);
        return defaultConfig;
    }

    public static void loadConfig(File configDir) {
        configFile = new File(configDir, CONFIG_FILENAME);
        // A missing file is created from defaults. An unreadable, empty or malformed one is left
        // alone and the defaults are used only in memory.
        if (!configFile.exists()) {
            config = defaultConfig();
            saveConfig();
        } else {
            try (FileReader reader = new FileReader(configFile)) {
                config = GSON.fromJson(reader, JsonObject.class);
                if (config == null) {
                    config = defaultConfig();
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                config = defaultConfig();
            }
        }
    }

    public static void saveConfig() {
        // Overwrites the file with the full object and needs configFile to have been set by
        // loadConfig. A write error is printed, and the change stays in memory.
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(config, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getprice() {
        // Missing keys fall back to the defaults, as for the coin and the days.
        return config.has("precio") ? config.get("precio").getAsInt() : 42;
    }

    public static void setprice(int newPrice) {
        config.addProperty("precio", newPrice);
        saveConfig();
    }

    public static String getcoin() {
        return config.has("moneda") ? config.get("moneda").getAsString() : "Diamond";
    }

    public static void setcoin(String coin) {
        config.addProperty("moneda", coin);
        saveConfig();
    }

    public static int gettime() {
        // A present "dias" value that is not a number makes getAsInt throw, and so does a
        // non-number "precio" in getprice.
        return config.has("dias") ? config.get("dias").getAsInt() : 7;
    }

    public static void settime(int days) {
        config.addProperty("dias", days);
        saveConfig();
    }
}
