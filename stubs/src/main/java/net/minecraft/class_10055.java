// Stand-in for Minecraft 1.21.9's PlayerEntityRenderState (class_10055).
package net.minecraft;

public class class_10055 {
	public class_8685 field_53520;
	public float field_53328;
	public int field_53528;
	public float field_53536;
	public float field_53537;
	public float field_53538;
}
