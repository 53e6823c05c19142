// Stand-in for Minecraft 1.21.9's MathHelper (class_3532).
package net.minecraft;

public final class class_3532 {
	public static float method_15374(float value) {
		return (float) Math.sin(value);
	}

	public static float method_15363(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
}
