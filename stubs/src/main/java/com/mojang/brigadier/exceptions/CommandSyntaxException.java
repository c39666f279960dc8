// Stand-in for Brigadier, the game's command library, which no registry serves: a refused command,
// with a message that says why.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
