package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's tab list entry: a player's profile and skin. */
public class class_640 {
    private final GameProfile profile;

    class_640(GameProfile profile) { this.profile = profile; }

    public GameProfile method_2966() { return profile; }

    public class_8685 method_52810() { return new class_8685(profile.name()); }
}
