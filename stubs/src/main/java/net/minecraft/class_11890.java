// Stand-in for Minecraft 1.21.9's PlayerLikeEntity (class_11890).
package net.minecraft;

public class class_11890 {
	private static int nextId;
	private final int id = nextId++;
	public int age;
	public final class_8685 skinTextures;

	public class_11890(class_8685 skinTextures) {
		this.skinTextures = skinTextures;
	}

	public int method_5628() {
		return id;
	}
}
