// Stand-in for Minecraft 1.21.9's Screen (class_437).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
	public int field_22789;
	public int field_22790;
	protected class_310 field_22787;
	protected class_327 field_22793;
	protected final class_2561 field_22785;
	public final List<class_339> children = new ArrayList<>();
	public class_339 focused;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public void method_25423(int width, int height) {
		this.field_22787 = class_310.method_1551();
		this.field_22793 = field_22787.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		children.clear();
		focused = null;
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_339> T method_37063(T child) {
		children.add(child);
		return child;
	}

	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		children.forEach(child -> child.draw(graphics));
	}

	/**
	 * The mouse button is ignored here, while the game's clickable widgets react only to the left
	 * button.
	 */
	public boolean method_25402(class_11909 click, boolean doubleClick) {
		for (class_339 child : children) {
			if (click.comp_4798() >= child.x && click.comp_4799() >= child.y
				&& click.comp_4798() < child.x + child.width && click.comp_4799() < child.y + child.height) {
				focused = child;
				child.onClick();
				return true;
			}
		}
		return false;
	}

	public boolean method_25403(class_11909 click, double dragX, double dragY) {
		return false;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}
}
