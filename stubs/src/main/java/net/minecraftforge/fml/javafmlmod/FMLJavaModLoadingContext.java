// Stand-in for Forge 1.19, which no registry serves: the context of the mod being loaded, with the
// mod's own event bus, which here carries the setup event.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final ModEventBus modEventBus = new ModEventBus();

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    /** The loader gives each mod a new context before constructing it. */
    public static FMLJavaModLoadingContext forNextMod() {
        current = new FMLJavaModLoadingContext();
        return current;
    }

    public ModEventBus getModEventBus() {
        return modEventBus;
    }

    public static class ModEventBus {
        private final List<Consumer<FMLCommonSetupEvent>> listeners = new ArrayList<>();

        public void addListener(Consumer<FMLCommonSetupEvent> listener) {
            listeners.add(listener);
        }

        public void post(FMLCommonSetupEvent event) {
            listeners.forEach(listener -> listener.accept(event));
        }
    }
}
