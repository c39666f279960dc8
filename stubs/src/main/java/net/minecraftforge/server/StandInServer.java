// Stand-in for a Forge 1.19 dedicated server, which can't run here: it loads the mod as Forge does,
// then takes players' commands from standard input, a line at a time:
//   <player> /<command ...>        runs the command as that player
//   <player> hold <count> <item> [named <name>]
//                                  puts that stack, with the name an anvil gave it, in the main hand
//   op <player>                    gives the player permission level 4
package net.minecraftforge.server;

import com.prinevex.hotelgestor.HotelGestor;
import net.minecraft.commands.CommandSourceStack;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StandInServer {
    private final MinecraftServer server = new MinecraftServer();
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final Set<String> operators = new HashSet<>();

    public static void main(String[] args) throws Exception {
        StandInServer host = start(Path.of(args.length > 0 ? args[0] : "run"), HotelGestor.class);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            host.handle(line);
        }
        // The mod's daily task thread would keep the process alive
        System.exit(0);
    }

    /** Starts a server in the game folder and loads the mod class into it. */
    public static StandInServer start(Path gameDir, Class<?> modClass) throws IOException, ReflectiveOperationException {
        Files.createDirectories(gameDir.resolve("config"));
        FMLPaths.setGameDir(gameDir);
        StandInServer host = new StandInServer();
        ServerLifecycleHooks.currentServer = host.server;
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.forNextMod();
        modClass.getConstructor().newInstance();
        context.getModEventBus().post(new FMLCommonSetupEvent());
        if (modClass.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
            RegisterCommandsEvent event = new RegisterCommandsEvent(host.server.m_129892_().getDispatcher());
            for (Method method : modClass.getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterTypes()[0] == RegisterCommandsEvent.class) {
                    method.invoke(null, event);
                }
            }
        }
        return host;
    }

    public ServerPlayer player(String name) {
        return players.computeIfAbsent(name, n -> new ServerPlayer(server, n));
    }

    public void handle(String line) {
        String[] words = line.trim().split(" +", 2);
        String[] hold = words[words.length - 1].split(" +", 3);
        if (words.length == 2 && words[0].equals("op")) {
            operators.add(words[1]);
        } else if (words.length == 2 && words[1].startsWith("/")) {
            int level = operators.contains(words[0]) ? 4 : 0;
            server.m_129892_().m_230957_(new CommandSourceStack(player(words[0]), level), words[1]);
        } else if (words.length == 2 && hold.length == 3 && hold[0].equals("hold") && hold[1].matches("\\d+")) {
            String[] named = hold[2].split(" named ", 2);
            ItemStack stack = new ItemStack(named[0], Integer.parseInt(hold[1]));
            player(words[0]).m_21008_(InteractionHand.MAIN_HAND, named.length == 2 ? stack.m_41714_(Component.m_237113_(named[1])) : stack);
        } else {
            System.out.println("Lines: <player> /<command>, <player> hold <count> <item> [named <name>], op <player>");
        }
    }
}
