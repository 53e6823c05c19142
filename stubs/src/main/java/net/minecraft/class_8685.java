// Stand-in for Minecraft 1.21.9's SkinTextures (class_8685); the skin model is passed on as it is.
package net.minecraft;

public record class_8685(class_12079.class_12081 comp_1626, class_12079.class_12081 comp_1627,
	class_12079.class_12081 comp_1628, Object comp_1629, boolean comp_1630) {
}
