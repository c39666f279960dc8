// Stand-in for Minecraft 1.19, which no registry serves: a player, with a name and a main hand. A
// message to the player is printed as "[<name>] <text>".
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer {
    private final MinecraftServer server;
    private final String name;
    private ItemStack mainHand = ItemStack.f_41583_;

    public ServerPlayer(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public void m_213846_(Component message) {
        System.out.println("[" + name + "] " + message.getString());
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    /** Only the main hand exists here. */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        mainHand = stack;
    }

    public MinecraftServer m_20194_() {
        return server;
    }
}
