// Stand-in for Minecraft 1.21.9's Text (class_2561): keys come from each assets/*/lang/en_us.json on the classpath.
package net.minecraft;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public interface class_2561 {
	/**
	 * Only en_us files found on the classpath are read, once, into this map; the game resolves
	 * keys in the selected language.
	 */
	Map<String, String> LANGUAGE = loadLanguage();

	String getString();

	static class_2561 method_43470(String text) {
		return () -> text;
	}

	static class_2561 method_43471(String key) {
		return method_43469(key);
	}

	static class_2561 method_43469(String key, Object... args) {
		return () -> String.format(LANGUAGE.getOrDefault(key, key), args);
	}

	private static Map<String, String> loadLanguage() {
		Map<String, String> language = new HashMap<>();
		try {
			for (URL assets : Collections.list(class_2561.class.getClassLoader().getResources("assets"))) {
				for (Path namespace : Files.list(Path.of(assets.toURI())).toList()) {
					Path file = namespace.resolve("lang/en_us.json");
					if (Files.exists(file)) {
						JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
							.forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
					}
				}
			}
		} catch (IOException | URISyntaxException exception) {
			throw new IllegalStateException(exception);
		}
		return language;
	}
}
