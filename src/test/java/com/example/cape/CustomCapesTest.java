/*
 * Starts the client once through Main.start in a temporary game folder and drives the cape screens
 * as a user would: pressing buttons by label, clicking at coordinates and typing into text fields
 * by child index. Tests check the written PNGs, the manager's selection and settings, rendered
 * pixels and the render state after method_62604. The client, manager and folder are shared static
 * state, so each test starts by deleting saved capes, turning physics back on and opening the
 * editor from a fresh class_440 screen.
 */
package com.example.cape;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import net.minecraft.class_1007;
import net.minecraft.class_10055;
import net.minecraft.class_11890;
import net.minecraft.class_11909;
import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_440;
import net.minecraft.class_8685;
import net.minecraft.class_9950;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomCapesTest {
	private static final int RED = 0xffff004d;
	/**
	 * Static, so one folder serves every test and files persist between tests unless setup removes
	 * them.
	 */
	@TempDir
	static Path gameDir;
	static class_310 client;
	static CustomCapeManager manager;

	@BeforeAll
	static void startGame() throws Exception {
		client = Main.start(gameDir.toFile());
		manager = CustomCapeManager.getInstance();
	}

	@BeforeEach
	void openEditor() throws Exception {
		for (CustomCapeManager.CapeEntry cape : manager.getCapes()) {
			Files.delete(capeFile(cape.displayName()));
		}
		// Settings live on disk and one test turns physics off, so it is reset here.
		manager.setCapePhysicsEnabled(true);
		client.method_1507(new class_440());
		press("Custom Capes...");
		assertInstanceOf(CustomCapeScreen.class, client.field_1755);
	}

	@Test
	void paintsWithPaletteBrushAndEraserThenSavesAndClears() throws Exception {
		click(350, 210);
		press("Fill");
		press("Brush: 1");
		press("Eraser");
		click(70, 44);
		press("Draw");
		assertFalse(click(70, 40), "a click just above the grid paints nothing");
		type(0, "My Cape!");
		press("Save");
		BufferedImage png = ImageIO.read(capeFile("my_cape_").toFile());
		// PNG (x, y) holds face cell (x-1, y-1): cell (1,1) must be transparent, cells (2,0) and
		// (0,2) red.
		assertEquals(0, png.getRGB(2, 2) >>> 24);
		assertEquals(RED, png.getRGB(3, 1));
		assertEquals(RED, png.getRGB(1, 3));
		assertEquals("my_cape_.png", manager.getSelectedCape().orElseThrow().fileName());
		BufferedImage shown = render();
		assertEquals(RED, shown.getRGB(70 + 14 * 3, 44));
		assertTrue(IntStream.of(shown.getRGB(0, 0, 480, 500, null, 0, 480)).anyMatch(color -> color == 0xffd8f5c7), "status drawn");
		press("Clear");
		assertEquals(0xff777777, render().getRGB(70, 44));
	}

	@Test
	void importsAndLoadsPngAndRefusesBadInput() throws Exception {
		// 128 wide gives scale 2 and two frames; RED at (2,2) is face cell [0][0], which Load then
		// shows at the grid point (70, 44).
		BufferedImage wide = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
		wide.setRGB(2, 2, RED);
		ImageIO.write(wide, "png", gameDir.resolve("wide.png").toFile());
		type(0, "Imported");
		type(1, "wide.png");
		press("Import");
		assertEquals("imported", manager.getSelectedCape().orElseThrow().displayName());
		press("Load");
		assertEquals(RED, render().getRGB(70, 44));
		// missing.png fails the regular-file check and notes.png the PNG signature check.
		Files.writeString(gameDir.resolve("notes.png"), "not an image");
		for (String path : new String[] {"missing.png", "notes.png"}) {
			type(1, path);
			press("Import");
			assertTrue(status().startsWith("Could not import PNG: "), path);
		}
		// A blank name is rejected before anything is written.
		type(0, " ");
		press("Save");
		assertTrue(status().startsWith("Could not save cape: "));
	}

	@Test
	void browsesWearsRemovesAndDeletes() throws Exception {
		type(0, "first");
		press("Save");
		type(0, "second");
		press("Save");
		// After saving, second is the selection; < is expected to step back to first.
		press("<");
		assertEquals("first", manager.getSelectedCape().orElseThrow().displayName());
		press("Remove");
		assertTrue(manager.getSelectedCape().isEmpty());
		press(">");
		press("Wear");
		assertEquals("Wearing second.", status());
		press("Delete selected");
		assertFalse(Files.exists(capeFile("second")));
		assertTrue(manager.getSelectedCape().isEmpty());
	}

	@Test
	void savesAnimationWhoseFramesTakeTurns() throws Exception {
		press("Add frame");
		click(350, 210);
		click(70, 44);
		type(0, "flag");
		press("Save animation");
		BufferedImage png = ImageIO.read(capeFile("flag").toFile());
		assertEquals(64, png.getHeight());
		// Frame 0, untouched, keeps 0xff29adff at (1,1); frame 1 starts at y 32, so its cell
		// [0][0] is at (1,33).
		assertEquals(0xff29adff, png.getRGB(1, 1));
		assertEquals(RED, png.getRGB(1, 33));
		// At 5 ticks per frame, age 0 picks frame 0 and age 5 frame 1.
		assertEquals("dynamic_capes/flag/0", wornCape(0));
		assertEquals("dynamic_capes/flag/1", wornCape(5));
	}

	@Test
	void wearsSavedCapeThatSwaysUnlikeOtherCapes() throws Exception {
		type(0, "worn");
		press("Save");
		client.field_1724.age = 10;
		class_10055 state = new class_10055();
		class_9950 model = renderPlayer(client.field_1724, state);
		class_2960 texture = state.field_53520.comp_1627().comp_3627();
		// One frame, so the id carries no frame suffix.
		assertEquals(class_2960.method_60655("modid", "dynamic_capes/worn"), texture);
		assertTrue(client.method_1531().textures.containsKey(texture));
		assertNotEquals(0, state.field_53537);
		assertNotEquals(0, model.field_52927.field_3674);

		class_2960 vanilla = class_2960.method_60655("minecraft", "capes/other");
		class_12079.class_12081 cape = new class_12079.class_12081(vanilla, vanilla);
		state = new class_10055();
		// This player is not the client's field_1724, so the mixin leaves its vanilla cape in
		// place.
		model = renderPlayer(new class_11890(new class_8685(cape, cape, null, null, false)), state);
		assertEquals(vanilla, state.field_53520.comp_1627().comp_3627());
		assertEquals(0, state.field_53537);
		assertEquals(0, model.field_52927.field_3674);
	}

	@Test
	void configTurnsPhysicsOffAndSettingsOutlastRestart() throws Exception {
		type(0, "kept");
		press("Save");
		press("Cape settings");
		// Pressed while physics is on, which flips it off; Done then returns to the parent
		// CustomCapeScreen.
		press("Cape physics: On");
		press("Done");
		assertInstanceOf(CustomCapeScreen.class, client.field_1755);
		class_10055 state = new class_10055();
		class_9950 model = renderPlayer(client.field_1724, state);
		assertEquals(0, state.field_53537);
		assertEquals(0, model.field_52927.field_3674);
		// A new manager re-reads settings.properties from disk, as after a restart.
		CustomCapeManager restarted = new CustomCapeManager(gameDir);
		assertFalse(restarted.isCapePhysicsEnabled());
		assertEquals("kept", restarted.getSelectedCape().orElseThrow().displayName());
		press("Done");
		assertInstanceOf(class_440.class, client.field_1755);
	}

	private static Path capeFile(String name) {
		return gameDir.resolve("config/modid/capes/" + name + ".png");
	}

	private static boolean click(double x, double y) {
		return client.field_1755.method_25402(new class_11909(x, y, 0), false);
	}

	private static void press(String label) {
		class_339 button = client.field_1755.children.stream().filter(child -> child.message.getString().equals(label)).findFirst().orElseThrow();
		// Clicks one pixel inside the top-left corner of the first child whose label matches
		// exactly.
		click(button.x + 1, button.y + 1);
	}

	/**
	 * Index is the child's position in the screen's list; these tests use 0 for the name field and
	 * 1 for the path field.
	 */
	private static void type(int field, String text) {
		((class_342) client.field_1755.children.get(field)).method_1852(text);
	}

	private static String status() throws ReflectiveOperationException {
		// status is private in CustomCapeScreen, so it is read by reflection.
		Field status = CustomCapeScreen.class.getDeclaredField("status");
		status.setAccessible(true);
		return (String) status.get(client.field_1755);
	}

	private static BufferedImage render() {
		// 480x500 matches the size class_310.method_1507 gives every screen.
		BufferedImage image = new BufferedImage(480, 500, BufferedImage.TYPE_INT_ARGB);
		client.field_1755.method_25394(new class_332(image), 0, 0, 0);
		return image;
	}

	private static class_9950 renderPlayer(class_11890 player, class_10055 state) {
		// method_62604 fills the state and applies mixins before the model reads it.
		new class_1007().method_62604(player, state, 0);
		class_9950 model = new class_9950();
		model.method_62110(state);
		return model;
	}

	private static String wornCape(int age) {
		client.field_1724.age = age;
		class_10055 state = new class_10055();
		new class_1007().method_62604(client.field_1724, state, 0);
		return state.field_53520.comp_1627().comp_3627().method_12832();
	}
}
