// Stand-in for Minecraft 1.21.9's texture asset (class_12079).
package net.minecraft;

public interface class_12079 {
	record class_12081(class_2960 comp_3626, class_2960 comp_3627) implements class_12079 {
	}
}
