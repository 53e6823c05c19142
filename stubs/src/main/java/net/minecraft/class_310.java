// Stand-in for Minecraft 1.21.9's MinecraftClient (class_310).
package net.minecraft;

import java.io.File;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_310 {
	private static class_310 instance;
	public final File field_1697;
	public final class_327 field_1772 = new class_327();
	private final class_1060 textureManager = new class_1060();
	public class_437 field_1755;
	public class_746 field_1724;

	public class_310(File runDirectory) {
		this.field_1697 = runDirectory;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_1060 method_1531() {
		return textureManager;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			// Fixed 480x500 here; the game passes the window's scaled size.
			screen.method_25423(480, 500);
			ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, 480, 500);
		}
	}
}
