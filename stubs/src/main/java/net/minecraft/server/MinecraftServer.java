// Stand-in for Minecraft 1.19, which no registry serves: the server, which here only holds its
// commands.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public class MinecraftServer {
    private final Commands commands = new Commands();

    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(null, 4);
    }

    public Commands m_129892_() {
        return commands;
    }
}
