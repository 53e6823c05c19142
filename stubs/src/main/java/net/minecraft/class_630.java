// Stand-in for Minecraft 1.21.9's ModelPart (class_630).
package net.minecraft;

public class class_630 {
	public float field_3654;
	public float field_3674;
}
