// Stand-in for Minecraft 1.21.9's NativeImage (class_1011).
package net.minecraft;

public class class_1011 {
	private final int width;
	public final int[] pixels;

	public class_1011(int width, int height, boolean useStb) {
		this.width = width;
		this.pixels = new int[width * height];
	}

	/**
	 * Writes without a bounds check, unlike Minecraft, which throws for a pixel outside the image.
	 */
	public void method_61941(int x, int y, int color) {
		pixels[y * width + x] = color;
	}
}
