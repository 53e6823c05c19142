// Stand-in for Minecraft 1.21.9's ClickableWidget (class_339).
package net.minecraft;

public abstract class class_339 {
	public int x;
	public int y;
	public int width;
	public int height;
	public class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public void onClick() {
	}

	public void draw(class_332 graphics) {
		graphics.method_25294(x, y, x + width, y + height, 0xff555555);
		graphics.method_73198(x, y, width, height, 0xff000000);
		graphics.method_27534(null, message, x + width / 2, y + 4, 0xffffffff);
	}
}
