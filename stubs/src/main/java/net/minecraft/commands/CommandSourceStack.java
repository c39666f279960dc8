// Stand-in for Minecraft 1.19, which no registry serves: who runs a command (a player, or the
// server itself when there is none) and with what permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** Output suppressed: this stand-in sends no output but refusals, which the log keeps anyway. */
    public CommandSourceStack m_81324_() {
        return this;
    }

    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(player, level);
    }

    String name() {
        return player == null ? "server" : player.m_7755_().getString();
    }

    /** A refusal goes to the player, or to the server's log. */
    void tell(String message) {
        if (player == null) {
            System.out.println("[server] " + message);
        } else {
            player.m_213846_(Component.m_237113_(message));
        }
    }
}
