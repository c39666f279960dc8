/*
 * Registers the hotel chat commands and carries out renting, extending and giving up rooms. The
 * constructor hooks setup, which loads the configuration, and schedules the daily expiry check
 * through DailyTaskScheduler. Commands read and change rental records through PlayerDataHandler
 * and take price, coin and rental days from JsonConfigHandler. Region membership is changed by
 * building a yawp command text and running it through executeCommandAsServer. A new rental expires
 * today plus the configured days, and an extension adds the same days to the stored date.
 */
package com.prinevex.hotelgestor;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.TimeUnit;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod("hotelgestor")
@Mod.EventBusSubscriber
public class HotelGestor {

    public HotelGestor() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        // The first expiry check runs 5 minutes after the mod is constructed and then every 1440
        // minutes, which is 24 hours. It runs on the scheduler's thread, not on the thread that
        // handles commands.
        DailyTaskScheduler.scheduleTaskWithFrequency(() -> {
            PlayerDataHandler.checkExpiredDates();
            System.out.println("Tarea diaria ejecutada.");
        }, 5, 1440, TimeUnit.MINUTES);
    }

    /**
     * Every getter in JsonConfigHandler reads the object loaded here, so the renting and extending
     * commands depend on this event having run first.
     */
    private void setup(final FMLCommonSetupEvent event) {
        // Obtener el directorio de configuración
        Path configDir = FMLPaths.CONFIGDIR.get();

        // Cargar la configuración 
        JsonConfigHandler.loadConfig(configDir.toFile());
    }

    /**
     * Expiry is counted from today. With dias 7, a room rented on the 1st gets the 8th, and it is
     * removed at the first expiry check on or after the 9th, because only dates before today count
     * as expired.
     */
    public static void addnewPlayerData(String username, String room) {
        LocalDate expiryDate = LocalDate.now().plusDays(JsonConfigHandler.gettime());
        PlayerDataHandler.addOrUpdatePlayer(username, expiryDate, room);
        System.out.println("Datos del jugador añadidos o actualizados: " + username);
    }

    /**
     * Extends from the stored expiry, not from today, and keeps the same room. With a stored 20th
     * and dias 7 the new date is the 27th. getPlayerDate returns null for an unknown name, so
     * callers must check registration first, as updateTime does.
     */
    public static void updatePlayerData(String username) {
        String room = PlayerDataHandler.getPlayerRoom(username);
        LocalDate expiryDate = PlayerDataHandler.getPlayerDate(username).plusDays(JsonConfigHandler.gettime());
        PlayerDataHandler.addOrUpdatePlayer(username, expiryDate, room);
        System.out.println("Datos del jugador añadidos o actualizados: " + username);
    }

    /**
     * The command text is dispatched with a source built from the server at permission level 4,
     * not with the source of the player who triggered it.
     */
    public static void executeCommandAsServer(MinecraftServer server, String command) {
        CommandSourceStack commandSource = server.m_129893_().m_81324_().m_81325_(4); // Nivel de permiso alto
        server.m_129892_().m_230957_(commandSource, command);
    }

    /**
     * Every command registered here returns 1 whatever the outcome, and refusals reach the player
     * only as chat messages.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("tiempo")
                .executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    player.m_213846_(Component.m_237113_("Habitación disponible hasta: " + PlayerDataHandler.getPlayerDate(player.m_7755_().getString())).m_130938_(style -> style.m_178520_(0x00FF00)));
                    return 1;
                })
        );
        dispatcher.register(Commands.m_82127_("habitacion")
                .executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    player.m_213846_(Component.m_237113_("Tu habitación es: " + PlayerDataHandler.getPlayerRoom(player.m_7755_().getString())).m_130938_(style -> style.m_178520_(0x00FF00)));
                    return 1;
                })
        );
        dispatcher.register(Commands.m_82127_("renuncio")
                .executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    String room = PlayerDataHandler.getPlayerRoom(player.m_7755_().getString());
                    player.m_213846_(Component.m_237113_("Has renunciado a la habitación: " + room).m_130938_(style -> style.m_178520_(0x00FF00)));

                    // The region name is "hab" followed by the stored room, so room 12 gives
                    // hab12. The membership is removed before the record is deleted.
                    String command = "/yawp local minecraft:overworld hab" + room + " remove player members " + player.m_7755_().getString();

                    executeCommandAsServer(ServerLifecycleHooks.getCurrentServer(), command);
                    PlayerDataHandler.removePlayer(player.m_7755_().getString());
                    return 1;
                })
        );
        // The argument limits rooms to 1 through 30, and the number is passed on as text, so 7
        // becomes "7", the same form that is stored and compared.
        dispatcher.register(Commands.m_82127_("hotel")
                .then(Commands.m_82129_("habitacion", IntegerArgumentType.integer(1, 30))
                        .executes(context -> {
                            String room = Integer.toString(IntegerArgumentType.getInteger(context, "habitacion"));
                            ServerPlayer player = context.getSource().m_81375_();

                            validateRoom(room, player);

                            return 1;
                        })
                )
        );
        dispatcher.register(Commands.m_82127_("ampliar")
                .executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    updateTime(player);
                    return 1;
                })
        );
        // setcoin, setprice, setdays and verhabitaciones share the same requires check with
        // argument 2, and each setter rewrites the config file at once.
        dispatcher.register(Commands.m_82127_("setcoin")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    // The string stored here is what validateRoom and updateTime later compare,
                    // exactly, against the name of the player's item type.
                    String coin = context.getSource().m_81375_().m_21205_().m_41720_().m_41466_().getString();
                    context.getSource().m_81375_().m_213846_(Component.m_237113_("Has seleccionado " + coin + " como moneda"));
                    JsonConfigHandler.setcoin(coin);
                    return 1;
                })
        );
        // The argument has no bounds, so any int, zero and negatives included, is stored as the
        // price that payment must later match exactly.
        dispatcher.register(Commands.m_82127_("setprice")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("precio", IntegerArgumentType.integer())
                        .executes(context -> {
                            int price = IntegerArgumentType.getInteger(context, "precio");
                            context.getSource().m_81375_().m_213846_(Component.m_237113_("El precio actual es de " + price));
                            JsonConfigHandler.setprice(price);
                            return 1;
                        })
                )
        );
        // The new day count applies only to rentals and extensions made afterwards; expiry dates
        // already stored are not changed.
        dispatcher.register(Commands.m_82127_("setdays")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("days", IntegerArgumentType.integer())
                        .executes(context -> {
                            int days = IntegerArgumentType.getInteger(context, "days");
                            context.getSource().m_81375_().m_213846_(Component.m_237113_("El tiempo de alquiler es " + days));
                            JsonConfigHandler.settime(days);
                            return 1;
                        })
                )
        );
        // Lists every stored rental to the calling player, one message per record.
        dispatcher.register(Commands.m_82127_("verhabitaciones")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    PlayerDataHandler.checkallrooms(context.getSource().m_81375_());
                    return 1;
                })
        );
    }

    /**
     * Checks run in a fixed order, and the first one that fails ends the call: already renting,
     * room taken, wrong coin, wrong amount. Only when all of them pass are the region membership
     * added, the record saved and the held stack taken.
     */
    private static void validateRoom(String room, ServerPlayer player) {
        if (PlayerDataHandler.isPlayerRegistered(player.m_7755_().getString())) {
            player.m_213846_(Component.m_237113_("Ya tienes una habitación alquilada").m_130938_(style -> style.m_178520_(0xFF0000)));
        } else if (PlayerDataHandler.isRoomOccupied(room)) {
            player.m_213846_(Component.m_237113_("La habitación " + room + " ya está ocupada").m_130938_(style -> style.m_178520_(0xFF0000)));
        } else {
            String command = "/yawp local minecraft:overworld hab" + room + " add player members " + player.m_7755_().getString();
            // The coin match is an exact, case-sensitive string comparison of the item type's name
            // with the configured moneda, so a name given in an anvil does not count.
            if (player.m_21205_().m_41720_().m_41466_().getString().equals(JsonConfigHandler.getcoin())) {
                // The count must equal the price exactly. With precio 42, a stack of 43 or 64 is
                // refused and nothing is taken.
                if (player.m_21205_().m_41613_() == JsonConfigHandler.getprice()) {
                    player.m_213846_(Component.m_237113_("Has alquilado la habitación: " + room).m_130938_(style -> style.m_178520_(0x00FF00)));
                    executeCommandAsServer(player.m_20194_(), command);
                    addnewPlayerData(player.m_7755_().getString(), room);
                    // Payment is taken by replacing the main-hand stack with ItemStack.f_41583_,
                    // only after the command has run and the record has been saved.
                    player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                } else {
                    player.m_213846_(Component.m_237113_("Coloca la cantidad exacta en tu mano: " + JsonConfigHandler.getprice()).m_130938_(style -> style.m_178520_(0xFF0000)));
                }
            } else {
                player.m_213846_(Component.m_237113_("Moneda incorrecta, pruebe con: " + JsonConfigHandler.getcoin()).m_130938_(style -> style.m_178520_(0xFF0000)));
            }
        }
    }

    /**
     * Extension is allowed only while the stored expiry is at most 21 days ahead, counted with
     * ChronoUnit.DAYS from today. With dias 7, an expiry 21 days away becomes 28, which matches
     * the four-week limit in the refusal message, and one 22 days away is refused. The coin and
     * exact-amount checks then work as in validateRoom.
     */
    private static void updateTime(ServerPlayer player) {
        if (!PlayerDataHandler.isPlayerRegistered(player.m_7755_().getString())) {
            player.m_213846_(Component.m_237113_("No tienes ninguna habitación alquilada").m_130938_(style -> style.m_178520_(0xFF0000)));
        } else if(ChronoUnit.DAYS.between(LocalDate.now(), PlayerDataHandler.getPlayerDate(player.m_7755_().getString())) <= 21){
            if (player.m_21205_().m_41720_().m_41466_().getString().equals(JsonConfigHandler.getcoin())) {
                if (player.m_21205_().m_41613_() == JsonConfigHandler.getprice()) {
                    player.m_213846_(Component.m_237113_("Has alquilado la habitación por "+JsonConfigHandler.gettime()+" mas").m_130938_(style -> style.m_178520_(0x00FF00)));
                    // Each paid extension adds dias to the stored date. With 10 days left and dias
                    // 7, two payments in a row give 17 days and then 24.
                    updatePlayerData(player.m_7755_().getString());
                    player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                } else {
                    player.m_213846_(Component.m_237113_("Coloca la cantidad exacta en tu mano: " + JsonConfigHandler.getprice()).m_130938_(style -> style.m_178520_(0xFF0000)));
                }
            } else {
                player.m_213846_(Component.m_237113_("Moneda incorrecta, pruebe con: " + JsonConfigHandler.getcoin()).m_130938_(style -> style.m_178520_(0xFF0000)));
            }
        }else{
            player.m_213846_(Component.m_237113_("No puedes ampliar la habitación, tiempo máximo alcanzado(4 semanas), intentalo otro dia").m_130938_(style -> style.m_178520_(0xFF0000)));
        }
        
    }

    /**
     * The class-level subscriber annotation registers this static method, and Forge calls it with
     * the dispatcher when commands are being registered.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }
}
