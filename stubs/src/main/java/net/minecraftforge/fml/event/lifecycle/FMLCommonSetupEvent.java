// Stand-in for Forge 1.19, which no registry serves: posted on a mod's bus once it is constructed.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {
}
