package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

/** Stand-in for Brigadier's argument node: a name and the type that parses its token. */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean parse(String token, Map<String, Object> arguments) {
        try {
            arguments.put(name, type.parse(token));
            return true;
        } catch (CommandSyntaxException e) {
            // The type's error is dropped; Brigadier reports it when nothing matches.
            return false;
        }
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() { return this; }
}
