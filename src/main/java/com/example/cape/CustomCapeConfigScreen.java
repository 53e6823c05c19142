/*
 * Shows one toggle for cape physics and a Done button that returns to the screen this one was
 * opened from. The toggle flips the manager's flag, which setCapePhysicsEnabled saves to disk at
 * once, then relabels itself by reading the flag back, so the label always matches what is stored.
 */
package com.example.cape;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

@Environment(EnvType.CLIENT)
public class CustomCapeConfigScreen extends class_437 {
	private final class_437 parent;
	private final CustomCapeManager capeManager = CustomCapeManager.getInstance();

	public CustomCapeConfigScreen(class_437 parent) {
		super(class_2561.method_43471("screen.modid.custom_capes.config"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		// Labelled from the stored flag each time init runs, so the button shows the current value
		// when the screen opens.
		this.method_37063(class_4185.method_46430(physicsLabel(), button -> {
				capeManager.setCapePhysicsEnabled(!capeManager.isCapePhysicsEnabled());
				button.method_25355(physicsLabel());
			})
			.method_46434(this.field_22789 / 2 - 100, 60, 200, 20)
			.method_46431());
		this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> method_25419())
			.method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20)
			.method_46431());
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xffffffff);
		super.method_25394(graphics, mouseX, mouseY, delta);
	}

	@Override
	public void method_25419() {
		// Done calls this too, so both return to the parent instead of leaving no screen open.
		this.field_22787.method_1507(this.parent);
	}

	private class_2561 physicsLabel() {
		return class_2561.method_43471(capeManager.isCapePhysicsEnabled() ? "screen.modid.custom_capes.physics_on" : "screen.modid.custom_capes.physics_off");
	}
}
