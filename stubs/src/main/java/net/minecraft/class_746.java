// Stand-in for Minecraft 1.21.9's ClientPlayerEntity, the local player (class_746).
package net.minecraft;

public class class_746 extends class_11890 {
	public class_746(class_8685 skinTextures) {
		super(skinTextures);
	}
}
