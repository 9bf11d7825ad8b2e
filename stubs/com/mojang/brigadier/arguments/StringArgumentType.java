package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's string argument: word() takes one non-empty token. */
public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String token) throws CommandSyntaxException {
        // Any non-empty token passes; Brigadier's word() allows only letters, digits and _-.+
        if (token.isEmpty()) throw new CommandSyntaxException("Expected a word");
        return token;
    }
}
