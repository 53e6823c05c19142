// Stand-in for Minecraft 1.21.9's TextFieldWidget (class_342).
package net.minecraft;

public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	/**
	 * Keeps longer existing text, unlike Minecraft, which trims it to the new limit.
	 */
	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
	}

	public void method_1852(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	public String method_1882() {
		return text;
	}

	@Override
	public void draw(class_332 graphics) {
		graphics.method_25294(x, y, x + width, y + height, 0xff000000);
		graphics.method_73198(x, y, width, height, 0xffa0a0a0);
		graphics.method_25303(null, text, x + 4, y + 4, 0xffe0e0e0);
	}
}
