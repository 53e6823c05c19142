// Stand-in for Minecraft 1.21.9's TextureManager (class_1060).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
	public final Map<class_2960, class_1044> textures = new HashMap<>();

	public void method_4616(class_2960 id, class_1044 texture) {
		textures.put(id, texture);
	}
}
