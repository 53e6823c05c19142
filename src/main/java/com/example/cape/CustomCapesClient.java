/*
 * Registers, at client start, a listener that runs after every screen init and, on screens of type
 * class_440, adds a 110x20 button at (6,6) that opens CustomCapeScreen with that screen as its
 * parent.
 */
package com.example.cape;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_440;

@Environment(EnvType.CLIENT)
public class CustomCapesClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
			if (screen instanceof class_440) {
				Screens.getButtons(screen).add(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.open"), button -> client.method_1507(new CustomCapeScreen(screen)))
					.method_46434(6, 6, 110, 20)
					.method_46431());
			}
		});
	}
}
