/*
 * Drives the room-rental mod end to end: each test starts a server in a temporary game folder,
 * feeds it text lines as player commands and item holds, captures all standard output, and checks
 * both the chat lines and the JSON files under config. run() is the only reader of the captured
 * output and empties it, so each call sees just what its own lines printed. restart() reloads the
 * mod in the same folder, which lets a test check what survives on disk. Dates are compared with
 * LocalDate.now() plus the expected days.
 */
package com.prinevex.hotelgestor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/** Loads the mod into the stand-in server, in a new game folder, and plays commands as players. */
class HotelGestorTest {
    /**
     * JUnit gives each test instance a new directory, so no test sees another's config or rentals.
     */
    @TempDir
    Path gameDir;
    /**
     * Kept so stop() can put the real standard output back after start() redirects it.
     */
    private final PrintStream console = System.out;
    /**
     * Collects every printed line: player messages appear as "[name] text" and commands run by the
     * server as "[server] command".
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // Autoflush pushes each println into the buffer before run() reads it, and UTF-8 matches
        // the decoding in run(), which the accented replies need.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        restart();
    }

    @AfterEach
    void stop() {
        System.setOut(console);
    }

    /**
     * The server must start first, because start() points the game folder at gameDir before the
     * mod's data is reloaded.
     */
    private void restart() throws Exception {
        server = StandInServer.start(gameDir, HotelGestor.class);
        // The data handler caches what it read: read the new folder
        PlayerDataHandler.loadPlayerData();
        // Each new server begins with an empty operator set, so Admin is given level 4 again after
        // every restart.
        server.handle("op Admin");
    }

    /** Runs the lines; returns what was printed since the last call. */
    private String run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        String said = out.toString(StandardCharsets.UTF_8);
        // Clearing after reading makes the next call return only the output of its own lines.
        out.reset();
        return said;
    }

    private Path config(String file) {
        return gameDir.resolve("config").resolve(file);
    }

    private JsonObject read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(config(file))).getAsJsonObject();
    }

    private JsonObject record(String name) throws IOException {
        for (JsonElement player : read("ArkobiHotel_PlayerData.json").getAsJsonArray("players")) {
            if (player.getAsJsonObject().get("name").getAsString().equals(name)) {
                return player.getAsJsonObject();
            }
        }
        // Null means no entry has that name, which tests use to show a rental was never made or
        // was removed.
        return null;
    }

    private String date(String name) throws IOException {
        // Assumes the player has a record.
        return record(name).get("date").getAsString();
    }

    private static String inDays(int days) {
        // ISO yyyy-MM-dd form, the form the tests expect the mod to store and print.
        return LocalDate.now().plusDays(days).toString();
    }

    private int held(String name) {
        // Count of the main-hand stack; 0 shows the mod took the payment, and an unchanged count
        // shows it took nothing.
        return server.player(name).m_21205_().m_41613_();
    }

    @Test
    void rentsARoomForTheExactCoins() throws IOException {
        // 42 Diamond and 7 days are the defaults written on first start, as
        // setupCreatesTheConfigOrKeepsIt checks.
        String said = run("Steve hold 42 Diamond", "Steve /hotel 5");
        assertTrue(said.contains("[Steve] Has alquilado la habitación: 5"));
        assertTrue(said.contains("[server] /yawp local minecraft:overworld hab5 add player members Steve"));
        assertEquals(inDays(7), date("Steve"));
        assertEquals("5", record("Steve").get("room").getAsString());
        assertEquals(0, held("Steve"));
    }

    @Test
    void refusesARentalAndTakesNothing() throws IOException {
        // Steve holds 42 Diamond again after renting, so the final held check proves the refused
        // second rental took nothing.
        run("Steve hold 42 Diamond", "Steve /hotel 5", "Steve hold 42 Diamond");
        assertTrue(run("Steve /hotel 6").contains("[Steve] Ya tienes una habitación alquilada"));
        assertTrue(run("Alex hold 42 Diamond", "Alex /hotel 5").contains("[Alex] La habitación 5 ya está ocupada"));
        assertTrue(run("Alex hold 42 Emerald", "Alex /hotel 6").contains("[Alex] Moneda incorrecta, pruebe con: Diamond"));
        // A Dirt stack renamed Diamond is refused, so the coin must match the item type, not its
        // display name.
        assertTrue(run("Alex hold 42 Dirt named Diamond", "Alex /hotel 6").contains("[Alex] Moneda incorrecta, pruebe con: Diamond"));
        // One short of the price is refused, and the 41 are left in hand.
        assertTrue(run("Alex hold 41 Diamond", "Alex /hotel 6").contains("[Alex] Coloca la cantidad exacta en tu mano: 42"));
        assertEquals(41, held("Alex"));
        // Only the absence of a rental and the untouched 42 coins are checked here, not the reply.
        assertFalse(run("Alex hold 42 Diamond", "Alex /hotel 31").contains("Has alquilado"));
        assertEquals(42, held("Alex"));
        assertNull(record("Alex"));
        assertEquals("5", record("Steve").get("room").getAsString());
        assertEquals(42, held("Steve"));
    }

    @Test
    void showsTheDateAndTheRoom() {
        run("Steve hold 42 Diamond", "Steve /hotel 5");
        assertTrue(run("Steve /tiempo").contains("[Steve] Habitación disponible hasta: " + inDays(7)));
        assertTrue(run("Steve /habitacion").contains("[Steve] Tu habitación es: 5"));
    }

    @Test
    void extendsFromTheStoredDateWhileAtMost21DaysAreLeft() throws IOException {
        assertTrue(run("Steve hold 42 Diamond", "Steve /ampliar").contains("[Steve] No tienes ninguna habitación alquilada"));
        run("Steve /hotel 5");
        assertTrue(run("Steve hold 42 Dirt named Diamond", "Steve /ampliar").contains("[Steve] Moneda incorrecta"));
        assertTrue(run("Steve hold 42 Diamond", "Steve /ampliar").contains("[Steve] Has alquilado la habitación por 7 mas"));
        assertEquals(inDays(14), date("Steve"));
        assertEquals(0, held("Steve"));
        // Traced: renting sets today+7, then each extension adds 7 to the stored date: 7→14,
        // 14→21, 21→28, each allowed because at most 21 days were left.
        run("Steve hold 42 Diamond", "Steve /ampliar", "Steve hold 42 Diamond", "Steve /ampliar");
        assertEquals(inDays(28), date("Steve"));
        // With 28 days left, more than 21, the extension is refused and the 42 coins stay in hand.
        assertTrue(run("Steve hold 42 Diamond", "Steve /ampliar").contains("[Steve] No puedes ampliar la habitación"));
        assertEquals(inDays(28), date("Steve"));
        assertEquals(42, held("Steve"));
    }

    @Test
    void givesTheRoomUp() throws IOException {
        run("Steve hold 42 Diamond", "Steve /hotel 5");
        String said = run("Steve /renuncio");
        assertTrue(said.contains("[Steve] Has renunciado a la habitación: 5"));
        assertTrue(said.contains("[server] /yawp local minecraft:overworld hab5 remove player members Steve"));
        assertNull(record("Steve"));
    }

    @Test
    void operatorsSetTheCoinThePriceAndTheDays() throws IOException {
        String config = Files.readString(config("ArkobiHotel_config.json"));
        // Steve has level 0, so the config file must stay byte-for-byte the same.
        run("Steve hold 3 Gold Ingot", "Steve /setcoin", "Steve /setprice 3", "Steve /setdays 2");
        assertEquals(config, Files.readString(config("ArkobiHotel_config.json")));

        // The coin is read from the item in hand, here Gold Ingot.
        run("Admin hold 3 Gold Ingot", "Admin /setcoin", "Admin /setprice 3", "Admin /setdays 2");
        JsonObject saved = read("ArkobiHotel_config.json");
        assertEquals("Gold Ingot", saved.get("moneda").getAsString());
        assertEquals(3, saved.get("precio").getAsInt());
        assertEquals(2, saved.get("dias").getAsInt());
        // Steve still holds the 3 Gold Ingot from the refused setcoin, which now match coin and
        // price, so no new hold is needed.
        assertTrue(run("Steve /hotel 1").contains("[Steve] Has alquilado la habitación: 1"));
        assertEquals(inDays(2), date("Steve"));
    }

    @Test
    void listsEveryRental() {
        run("Steve hold 42 Diamond", "Steve /hotel 5", "Alex hold 42 Diamond", "Alex /hotel 6");
        String said = run("Admin /verhabitaciones");
        assertTrue(said.contains("[Admin] Nombre: Steve Habitacion: 5, Fecha: " + inDays(7)));
        assertTrue(said.contains("[Admin] Nombre: Alex Habitacion: 6, Fecha: " + inDays(7)));
    }

    @Test
    void setupCreatesTheConfigOrKeepsIt() throws Exception {
        // The first start in an empty folder writes the default config.
        JsonObject created = read("ArkobiHotel_config.json");
        assertEquals(42, created.get("precio").getAsInt());
        assertEquals("Diamond", created.get("moneda").getAsString());
        assertEquals(7, created.get("dias").getAsInt());

        // A valid file is left untouched, and its values govern the next rental: 5 Emerald.
        String kept = "{\"precio\": 5, \"moneda\": \"Emerald\", \"dias\": 3}";
        Files.writeString(config("ArkobiHotel_config.json"), kept);
        restart();
        assertEquals(kept, Files.readString(config("ArkobiHotel_config.json")));
        assertTrue(run("Steve hold 5 Emerald", "Steve /hotel 2").contains("[Steve] Has alquilado la habitación: 2"));

        // Without precio, the price falls back to 42 while the other keys are still read.
        Files.writeString(config("ArkobiHotel_config.json"), "{\"moneda\": \"Diamond\", \"dias\": 7}");
        restart();
        assertTrue(run("Alex hold 1 Diamond", "Alex /hotel 3").contains("[Alex] Coloca la cantidad exacta en tu mano: 42"));

        // An empty or malformed file is kept, and the defaults are used
        for (String text : new String[] {"", "{\"precio\": 5,"}) {
            Files.writeString(config("ArkobiHotel_config.json"), text);
            restart();
            assertTrue(run("Alex hold 42 Diamond", "Alex /hotel 3").contains("[Alex] Has alquilado la habitación: 3"));
            assertEquals(text, Files.readString(config("ArkobiHotel_config.json")));
            // Frees room 3 and Alex's record so the next file text can rent again.
            run("Alex /renuncio");
        }
    }

    @Test
    void keepsTheRentalsWhenTheDataFileCannotBeRead() throws Exception {
        run("Steve hold 42 Diamond", "Steve /hotel 5");
        String data = Files.readString(config("ArkobiHotel_PlayerData.json"));
        // Removes read permission for every user.
        config("ArkobiHotel_PlayerData.json").toFile().setReadable(false, false);
        // A root user can still read the file, so the test is skipped there.
        assumeFalse(Files.isReadable(config("ArkobiHotel_PlayerData.json")), "root reads any file");
        // The reload is expected to fail rather than start with no rentals.
        assertThrows(UncheckedIOException.class, PlayerDataHandler::loadPlayerData);
        // Room 5 must still count as Steve's after the failed reload.
        assertFalse(run("Alex hold 42 Diamond", "Alex /hotel 5").contains("Has alquilado"));
        assertEquals(42, held("Alex"));
        // Read permission comes back so the content can be compared; the same text shows nothing
        // overwrote the file.
        config("ArkobiHotel_PlayerData.json").toFile().setReadable(true, false);
        assertEquals(data, Files.readString(config("ArkobiHotel_PlayerData.json")));
    }

    @Test
    void dailyCheckDropsRentalsWhoseDateHasPassed() throws IOException {
        // Days -1 dates Alex's rental yesterday and days 0 dates Steve's today, so a date before
        // today expires and today's does not.
        run("Admin /setdays -1", "Alex hold 42 Diamond", "Alex /hotel 3",
                "Admin /setdays 0", "Steve hold 42 Diamond", "Steve /hotel 5");
        PlayerDataHandler.checkExpiredDates();
        // With no lines, run() only collects what the direct call to the daily check printed.
        String said = run();
        assertTrue(said.contains("[server] /yawp local minecraft:overworld hab3 remove player members Alex"));
        assertFalse(said.contains("hab5 remove"));
        assertNull(record("Alex"));
        assertEquals(inDays(0), date("Steve"));
    }
}
