// Stand-in for Brigadier, the game's command library, which no registry serves. Here a builder is
// also the node of the command tree it builds: its children, its command and who may use it.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Takes one word of the input, or refuses it; a required argument keeps its value. */
    abstract void accept(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    /**
     * Matches the words after this node against the children the source may use, and runs the
     * command of the node the last word reaches.
     */
    public int parse(S source, Map<String, Object> arguments, List<String> words) throws CommandSyntaxException {
        if (words.isEmpty()) {
            if (command == null) {
                throw new CommandSyntaxException("Incomplete command, an argument is missing");
            }
            return command.run(new CommandContext<>(source, arguments));
        }
        CommandSyntaxException refusal = new CommandSyntaxException("Unknown command or argument: " + words.get(0));
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.requirement.test(source)) {
                continue;
            }
            try {
                child.accept(words.get(0), arguments);
            } catch (CommandSyntaxException e) {
                refusal = e;
                continue;
            }
            return child.parse(source, arguments, words.subList(1, words.size()));
        }
        throw refusal;
    }
}
