package net.minecraft;

/** Stand-in for Minecraft's entity renderer: the name it shows above an entity. */
public class class_897 {
    public class_2561 method_62426(class_1297 entity) { return entity.displayName(); }
}
