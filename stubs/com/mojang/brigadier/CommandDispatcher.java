/*
 * Splits input on single spaces, so every argument gets exactly one token; Brigadier reads with a
 * StringReader and lets each argument type consume its own span.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Brigadier's dispatcher: walks the registered tree a space-separated token at a
 * time, a matching literal child before the argument children, and runs the command of the node
 * reached.
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String token : input.split(" ", -1)) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(token)) next = child;
            }
            for (int i = 0; next == null && i < children.size(); i++) {
                if (children.get(i).parse(token, arguments)) next = children.get(i);
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incorrect argument at '" + token + "': " + input);
            node = next;
            children = next.getChildren();
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
