package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_7157;
import net.minecraft.class_897;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stand-in for Minecraft with Fabric: loads the client entrypoint and the mixins named in
 * fabric.mod.json, registers the client commands, then runs typed lines, ticking 20 times a second
 * and printing chat and the open screen. Lines:
 *   /command             run a client command
 *   key CODE             press a key (H = 72)
 *   join NAME            join a world with NAME in the tab list
 *   tag NAME [SHOWN]     show player NAME's nametag (SHOWN: its displayed name, NAME by default)
 *   mob NAME             show a non-player entity's nametag
 *   click LABEL          click the first button of the screen whose label starts with LABEL
 *   scroll AMOUNT        scroll the screen (positive: up)
 *   close                close the screen
 *   wait SECONDS         keep ticking
 */
public final class Client {
    private static final String NAMETAG = "method_62426(Lnet/minecraft/class_1297;)Lnet/minecraft/class_2561;";

    private record Hook(Object mixin, Method handler) {}

    private final PrintStream out;
    private final class_310 client = class_310.method_1551();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final List<Hook> nametagHooks = new ArrayList<>();

    public Client(PrintStream out) { this.out = out; }

    public void start() throws Exception {
        JsonObject mod = json("fabric.mod.json");
        for (JsonElement mixins : mod.getAsJsonArray("mixins")) {
            JsonObject config = json(mixins.getAsString());
            for (JsonElement name : config.getAsJsonArray("client")) {
                hook(config.get("package").getAsString() + "." + name.getAsString());
            }
        }
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) {
            callback.register(dispatcher, new class_7157());
        }
    }

    private static JsonObject json(String resource) throws Exception {
        try (InputStream in = Client.class.getResourceAsStream("/" + resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Reads the @Mixin target (kept in the class file only) and the @Inject handlers at RETURN, as Mixin would, and keeps those of the entity renderer's nametag. */
    private void hook(String mixinClass) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream in = Client.class.getResourceAsStream("/" + mixinClass.replace('.', '/') + ".class")) {
            // Only the annotations are read from the class file; Mixin itself would rewrite the
            // target class so that the handlers run inside the target method.
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        boolean renderer = false;
        for (AnnotationNode mixin : node.invisibleAnnotations) {
            renderer |= mixin.desc.equals(Type.getDescriptor(Mixin.class)) && ((List<?>) mixin.values.get(1)).contains(Type.getType(class_897.class));
        }
        if (!renderer) return;
        Class<?> type = Class.forName(mixinClass);
        Object mixin = type.getDeclaredConstructor().newInstance();
        for (Method handler : type.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            // Only handlers at the first At of RETURN on the nametag method are kept, and mixins
            // not targeting the renderer are skipped, whereas Mixin also applies other injection
            // points and other targets.
            if (inject == null || !List.of(inject.method()).contains(NAMETAG) || !inject.at()[0].value().equals("RETURN")) continue;
            handler.setAccessible(true);
            nametagHooks.add(new Hook(mixin, handler));
        }
    }

    /** The nametag the renderer returns, passed through the mixin handlers as at RETURN. */
    private String nametag(class_1297 entity) throws Exception {
        CallbackInfoReturnable<class_2561> info = new CallbackInfoReturnable<>(NAMETAG, true, new class_897().method_62426(entity));
        // Handlers are invoked by reflection after the renderer has already returned, so
        // setReturnValue on the info changes only the value read on the next line.
        for (Hook hook : nametagHooks) hook.handler().invoke(hook.mixin(), entity, info);
        return ((class_5250) info.getReturnValue()).coloured();
    }

    private void tick() {
        client.runTasks();
        for (ClientTickEvents.EndTick callback : ClientTickEvents.END_CLIENT_TICK.listeners()) callback.onEndTick(client);
    }

    public void line(String line) throws Exception {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "key" -> KeyBindingHelper.KEYS.forEach(key -> key.press(Integer.parseInt(rest)));
            case "join" -> client.join(rest);
            case "tag" -> {
                String[] shown = rest.split(" ", 2);
                out.println(nametag(new class_1657(new GameProfile(shown[0]), class_2561.method_43470(shown[shown.length - 1]))));
            }
            case "mob" -> out.println(nametag(new class_1297(class_2561.method_43470(rest))));
            case "click" -> screen.buttons.stream().filter(b -> b.label().startsWith(rest)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no button " + rest)).press();
            case "scroll" -> screen.method_25401(0, 0, 0, Double.parseDouble(rest));
            case "close" -> screen.method_25419();
            case "wait" -> {
                for (long ticks = Math.round(Double.parseDouble(rest) * 20); ticks > 0; ticks--) {
                    Thread.sleep(50);
                    tick();
                }
            }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                try {
                    dispatcher.execute(line.substring(1), text -> out.println(((class_5250) text).coloured()));
                } catch (CommandSyntaxException e) {
                    out.println(e.getMessage());
                }
            }
        }
        // Every line also runs one tick, so time advances only as lines arrive or during wait, not
        // on a running game clock as in Minecraft.
        tick();
        if (client.field_1755 != null) {
            class_332 ctx = new class_332();
            client.field_1755.method_25394(ctx, 0, 0, 0);
            out.println("[" + client.field_1755.getClass().getSimpleName() + "]");
            for (String drawn : ctx.drawn) out.println("  " + drawn);
        }
    }

    public static void main(String[] args) throws Exception {
        Client game = new Client(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            game.out.println("> " + line);
            try {
                game.line(line);
            } catch (Exception e) {
                game.out.println(e);
            }
        }
    }
}
