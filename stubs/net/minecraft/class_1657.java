package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's player entity: an entity with a profile. */
public class class_1657 extends class_1297 {
    private final GameProfile profile;

    public class_1657(GameProfile profile, class_2561 name) {
        super(name);
        this.profile = profile;
    }

    public GameProfile method_7334() { return profile; }
}
