/*
 * Stores hotel rentals as a JSON object of the form {"players":[{"name","date","room"}]} in
 * ArkobiHotel_PlayerData.json in the config directory. Each lookup and edit method loads the
 * object on first use while the static field is null, then works on it in memory. The methods that
 * change it write the whole object back. Names and rooms are matched ignoring case, and dates are
 * ISO strings written with LocalDate.toString and read back with LocalDate.parse.
 * checkExpiredDates, run on a schedule, removes rentals whose date has passed together with their
 * yawp memberships.
 */
package com.prinevex.hotelgestor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PlayerDataHandler {
    /**
     * Null until the first lookup or edit loads it; after that the file is read again only while
     * this is still null.
     */
    private static JsonObject playerData;

    public static void loadPlayerData() {
        try {
            File file = new File(FMLPaths.CONFIGDIR.get().toFile(), "ArkobiHotel_PlayerData.json");
            // A missing file gives an empty object, so the "players" array is created by the first
            // addOrUpdatePlayer.
            if (file.exists()) {
                try (JsonReader reader = new JsonReader(new FileReader(file))) {
                    // getAsJsonObject throws IllegalStateException if the file's root is not a
                    // JSON object, and only IOException is caught below.
                    playerData = JsonParser.parseReader(reader).getAsJsonObject();
                }
            } else {
                playerData = new JsonObject();
            }
        } catch (IOException e) {
            // A read error is passed on to the caller, so the stored rentals are neither replaced by
            // an empty state nor saved over; the next use reads the file again.
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
    }

    public static void savePlayerData() {
        try {
            // Rewrites the whole file from playerData. An error while opening or writing is
            // printed, and the in-memory state stays as it is.
            FileWriter writer = new FileWriter(new File(FMLPaths.CONFIGDIR.get().toFile(), "ArkobiHotel_PlayerData.json"));
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            gson.toJson(playerData, writer);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The name is matched ignoring case, so "abc" and "ABC" share one record. The first match gets
     * the new date and room, otherwise a new record is appended, and the file is written in both
     * cases.
     */
    public static void addOrUpdatePlayer(String playerName, LocalDate date, String room) {
        if (playerData == null) {
            loadPlayerData();
        }
        JsonArray playersArray = playerData.getAsJsonArray("players");
        if (playersArray == null) {
            playersArray = new JsonArray();
            playerData.add("players", playersArray);
        }
    
        boolean playerExists = false;
        for (com.google.gson.JsonElement element : playersArray) {
            JsonObject playerObject = element.getAsJsonObject();
            if (playerObject.get("name").getAsString().equalsIgnoreCase(playerName)) {
                playerObject.addProperty("date", date.toString());
                playerObject.addProperty("room", room);
                playerExists = true;
                break;
            }
        }
    
        if (!playerExists) {
            JsonObject newPlayerObject = new JsonObject();
            newPlayerObject.addProperty("name", playerName);
            newPlayerObject.addProperty("date", date.toString());
            newPlayerObject.addProperty("room", room);
            playersArray.add(newPlayerObject);
        }
    
        savePlayerData();
    }

    /**
     * Returns null when no record matches, including when no "players" array exists yet, so
     * callers that add days to the result must check registration first.
     */
    public static LocalDate getPlayerDate(String playerName) {
        if (playerData == null) {
            loadPlayerData();
        }
        JsonArray playersArray = playerData.getAsJsonArray("players");
        if (playersArray != null) {
            for (com.google.gson.JsonElement element : playersArray) {
                JsonObject playerObject = element.getAsJsonObject();
                if (playerObject.get("name").getAsString().equalsIgnoreCase(playerName)) {
                    return LocalDate.parse(playerObject.get("date").getAsString());
                }
            }
        }
        return null;
    }

    /**
     * Same name match as getPlayerDate; returns null for an unknown name.
     */
    public static String getPlayerRoom(String playerName) {
        if (playerData == null) {
            loadPlayerData();
        }
        JsonArray playersArray = playerData.getAsJsonArray("players");
        if (playersArray != null) {
            for (com.google.gson.JsonElement element : playersArray) {
                JsonObject playerObject = element.getAsJsonObject();
                if (playerObject.get("name").getAsString().equalsIgnoreCase(playerName)) {
                    return playerObject.get("room").getAsString();
                }
            }
        }
        return null;
    }

    /**
     * Room text is compared ignoring case, and records without a room are skipped. Room "7"
     * matches a stored "7" but not "07".
     */
    public static boolean isRoomOccupied(String roomNumber) {
        if (playerData == null) {
            loadPlayerData();
        }
        JsonArray playersArray = playerData.getAsJsonArray("players");
        if (playersArray != null) {
            for (com.google.gson.JsonElement element : playersArray) {
                JsonObject playerObject = element.getAsJsonObject();
                if (playerObject.has("room") && roomNumber.equalsIgnoreCase(playerObject.get("room").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same case-insensitive name match as the other lookups, without parsing the date.
     */
    public static boolean isPlayerRegistered(String playerName) {
        if (playerData == null) {
            loadPlayerData();
        }
    
        JsonArray playersArray = playerData.getAsJsonArray("players");
        if (playersArray != null) {
            for (com.google.gson.JsonElement element : playersArray) {
                JsonObject playerObject = element.getAsJsonObject();
                if (playerObject.get("name").getAsString().equalsIgnoreCase(playerName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a new array without any record whose name matches ignoring case and stores it under
     * "players" in place of the old array object. With no array present, nothing is changed or
     * written.
     */
    public static void removePlayer(String playerName) {
        if (playerData == null) {
            loadPlayerData();
        }
        JsonArray playersArray = playerData.getAsJsonArray("players");
        if (playersArray != null) {
            JsonArray newPlayersArray = new JsonArray();
            for (com.google.gson.JsonElement element : playersArray) {
                JsonObject playerObject = element.getAsJsonObject();
                if (!playerObject.get("name").getAsString().equalsIgnoreCase(playerName)) {
                    newPlayersArray.add(playerObject);
                }
            }
            playerData.add("players", newPlayersArray);
            savePlayerData();
        }
    }

    /**
     * With no records, or no "players" array, the caller receives no message at all.
     */
    public static void checkallrooms(ServerPlayer jugador) {
        if (playerData == null) {
            loadPlayerData();
        }
    
        JsonArray playersArray = playerData.getAsJsonArray("players");
        if (playersArray != null) {
            for (com.google.gson.JsonElement element : playersArray) {
                JsonObject playerObject = element.getAsJsonObject();
                String playerName = playerObject.get("name").getAsString();
                String room = playerObject.get("room").getAsString();
                String dateString = playerObject.get("date").getAsString();
    
                // Enviar mensaje al jugador
                jugador.m_213846_(Component.m_237113_("Nombre: " + playerName + " Habitacion: " + room + ", Fecha: " + dateString));
            }
        }
    }

    /**
     * A date strictly before today counts as expired, so a rental ending today lasts through
     * today.
     */
    public static void checkExpiredDates() {
        if (playerData == null) {
            loadPlayerData();
        }
    
        JsonArray playersArray = playerData.getAsJsonArray("players");
        if (playersArray != null) {
            // today is read once, so every record in this pass is judged against the same date.
            LocalDate today = LocalDate.now();
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // removePlayer puts a new array under "players", so this loop keeps walking the
            // original array object and still visits every record.
            for (com.google.gson.JsonElement element : playersArray) {
                JsonObject playerObject = element.getAsJsonObject();
                String dateString = playerObject.get("date").getAsString();
                LocalDate storedDate = LocalDate.parse(dateString);
    
                if (storedDate.isBefore(today)) {
                    String playerName = playerObject.get("name").getAsString();
                    System.out.println("La fecha de " + playerName + " ha vencido.");
                    
                    String room = playerObject.get("room").getAsString();
                    // Uses the same hab<room> region name as renting. The membership is removed
                    // before the record is deleted.
                    String command = "/yawp local minecraft:overworld hab"+room+" remove player members "+playerName;
                    HotelGestor.executeCommandAsServer(server, command);
                    removePlayer(playerName);
                    
                }
            }
            // Written once more at the end even when nothing expired; each removal has already
            // saved its own change.
            savePlayerData();
        }
    }
}
