// Stand-in for Minecraft 1.21.9's PlayerEntityRenderer (class_1007).
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_1007 {
	public void method_62604(class_11890 avatar, class_10055 state, float tickDelta) {
		state.field_53520 = avatar.skinTextures;
		state.field_53328 = avatar.age + tickDelta;
		state.field_53528 = avatar.method_5628();
		Main.applyMixins(this, "method_62604", avatar, state, tickDelta);
	}
}
