// Stand-in for Minecraft 1.21.9's client main, Fabric Loader and Mixin: loads the mod, applies its mixins, opens
// Skin Customization, then reads commands: click X Y [BUTTON], drag X Y, type TEXT, render FILE.png, player.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1007;
import net.minecraft.class_10055;
import net.minecraft.class_11909;
import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_440;
import net.minecraft.class_746;
import net.minecraft.class_8685;
import net.minecraft.class_9950;

import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs the mod without the game. start collects the TAIL handlers listed in fabric.mod.json's
 * mixin configs, runs the client entrypoints, gives the player a Steve skin and opens Skin
 * Customization. main then applies each stdin command to whichever screen is current and prints
 * that screen's class after it.
 */
public class Main {
	private static final List<Method> TAIL_HANDLERS = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		class_310 client = start(new File(args.length > 0 ? args[0] : "run"));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = input.readLine()) != null; ) {
			String[] words = line.trim().split(" +");
			class_437 screen = client.field_1755;
			switch (words[0]) {
				case "click" -> screen.method_25402(new class_11909(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
					words.length > 3 ? Integer.parseInt(words[3]) : 0), false);
				case "drag" -> screen.method_25403(new class_11909(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0), 0, 0);
				case "type" -> {
					if (screen.focused instanceof class_342 field) {
						field.method_1852(line.trim().substring(4).trim());
					}
				}
				case "render" -> {
					BufferedImage image = new BufferedImage(480, 500, BufferedImage.TYPE_INT_ARGB);
					class_332 graphics = new class_332(image);
					graphics.method_25294(0, 0, 480, 500, 0xff202020);
					screen.method_25394(graphics, 0, 0, 0);
					ImageIO.write(image, "png", new File(words[1]));
				}
				case "player" -> {
					client.field_1724.age++;
					class_10055 state = new class_10055();
					new class_1007().method_62604(client.field_1724, state, 0);
					class_9950 model = new class_9950();
					model.method_62110(state);
					class_12079.class_12081 cape = state.field_53520.comp_1627();
					System.out.printf("cape %s, registered %b, angles %.2f %.2f %.2f, pitch %.3f, roll %.3f%n",
						cape == null ? "none" : cape.comp_3627(), cape != null && client.method_1531().textures.containsKey(cape.comp_3627()),
						state.field_53536, state.field_53537, state.field_53538, model.field_52927.field_3654, model.field_52927.field_3674);
				}
				default -> System.out.println("unknown: " + line);
			}
			System.out.println("screen: " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()));
		}
	}

	public static class_310 start(File gameDir) throws Exception {
		class_310 client = new class_310(gameDir);
		JsonObject mod = readJson("fabric.mod.json");
		for (JsonElement configName : mod.getAsJsonArray("mixins")) {
			JsonObject config = readJson(configName.getAsString());
			for (JsonElement mixin : config.getAsJsonArray("client")) {
				for (Method handler : Class.forName(config.get("package").getAsString() + "." + mixin.getAsString()).getDeclaredMethods()) {
					Inject inject = handler.getAnnotation(Inject.class);
					// Other injection points are dropped here, whereas Mixin applies them as well.
					if (inject != null && inject.at()[0].value().equals("TAIL")) {
						TAIL_HANDLERS.add(handler);
					}
				}
			}
		}
		for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
			((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
		}
		class_2960 steve = class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");
		client.field_1724 = new class_746(new class_8685(new class_12079.class_12081(steve, steve), null, null, null, false));
		client.method_1507(new class_440());
		return client;
	}

	/**
	 * In place of Mixin's merge, as a stand-in method ends: runs each TAIL handler of that (unique, intermediary)
	 * method name in the config's order, on a mixin instance given the target's @Shadow fields.
	 */
	public static void applyMixins(Object target, String method, Object... args) {
		try {
			for (Method handler : TAIL_HANDLERS) {
				if (!Arrays.asList(handler.getAnnotation(Inject.class).method()).contains(method)) {
					continue;
				}
				Object mixin = handler.getDeclaringClass().getConstructor().newInstance();
				for (Field shadow : handler.getDeclaringClass().getDeclaredFields()) {
					if (shadow.isAnnotationPresent(Shadow.class)) {
						shadow.setAccessible(true);
						// The shadow value is copied into a fresh instance on each call, so a
						// handler's writes never reach the target, unlike a real @Shadow field.
						shadow.set(mixin, target.getClass().getField(shadow.getName()).get(target));
					}
				}
				Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
				handlerArgs[args.length] = new CallbackInfo(method, false);
				handler.setAccessible(true);
				handler.invoke(mixin, handlerArgs);
			}
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException(exception);
		}
	}

	private static JsonObject readJson(String resource) throws IOException {
		try (Reader reader = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}
}
