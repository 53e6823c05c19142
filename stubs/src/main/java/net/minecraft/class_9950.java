// Stand-in for Minecraft 1.21.9's PlayerCapeModel (class_9950).
package net.minecraft;

import net.minecraft.client.main.Main;

/**
 * Sets the cape's pitch and roll, then runs TAIL handlers directly.
 */
public class class_9950 {
	public final class_630 field_52927 = new class_630();

	public void method_62110(class_10055 state) {
		field_52927.field_3654 = (6.0F + state.field_53537 / 2.0F + state.field_53536) * ((float) Math.PI / 180.0F);
		field_52927.field_3674 = state.field_53538 / 2.0F * ((float) Math.PI / 180.0F);
		Main.applyMixins(this, "method_62110", state);
	}
}
