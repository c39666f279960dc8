// Stand-in for Brigadier, the game's command library, which no registry serves: a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    void accept(String word, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!literal.equals(word)) {
            throw new CommandSyntaxException("Unknown command or argument: " + word);
        }
    }
}
