package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Stand-in for Minecraft's client: the open screen, the world, the tab list and the queue of tasks for its thread. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_437 field_1755;
    private class_634 network;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static class_310 method_1551() { return INSTANCE; }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, 640, 480);
    }

    public void method_63588(Runnable task) { tasks.add(task); }

    public void execute(Runnable task) { tasks.add(task); }

    public class_634 method_1562() { return network; }

    /** Joins a world, if not in one yet, and puts the player in the tab list. */
    public void join(String name) {
        if (field_1687 == null) field_1687 = new class_638();
        if (network == null) network = new class_634();
        network.players.add(new class_640(new GameProfile(name)));
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
