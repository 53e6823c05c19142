// Stand-in for Minecraft 1.21.9's Skin Customization screen, without its options (class_440).
package net.minecraft;

public class class_440 extends class_437 {
	public class_440() {
		super(class_2561.method_43470("Skin Customization"));
	}
}
