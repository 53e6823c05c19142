// Stand-in for Minecraft 1.21.9's DrawContext (class_332): paints ARGB into an image; alpha 0 draws nothing.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_332 {
	private final Graphics2D graphics;

	public class_332(BufferedImage image) {
		this.graphics = image.createGraphics();
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		graphics.setColor(new Color(color, true));
		graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
	}

	public void method_73198(int x, int y, int width, int height, int color) {
		method_25294(x, y, x + width, y + 1, color);
		method_25294(x, y + height - 1, x + width, y + height, color);
		method_25294(x, y + 1, x + 1, y + height - 1, color);
		method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
	}

	/**
	 * The text renderer is ignored and AWT's default font draws with no shadow here, unlike the
	 * game's drawTextWithShadow.
	 */
	public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
		graphics.setColor(new Color(color, true));
		graphics.drawString(text, x, y + graphics.getFontMetrics().getAscent());
	}

	public void method_25300(class_327 textRenderer, String text, int x, int y, int color) {
		method_25303(textRenderer, text, x - graphics.getFontMetrics().stringWidth(text) / 2, y, color);
	}

	public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		method_25303(textRenderer, text.getString(), x, y, color);
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		method_25300(textRenderer, text.getString(), x, y, color);
	}
}
