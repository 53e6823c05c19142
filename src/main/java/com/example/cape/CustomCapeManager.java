/*
 * Keeps capes as PNG files under config/modid/capes in the game folder, and the selected file name
 * and physics flag in a properties file saved after each change. Painting, animating and importing
 * each write a PNG there and then select it. At render time getCapeTexture cuts the selected PNG
 * into half-height frames, registers one texture per frame with the client's texture manager and
 * picks one by age. registeredFileName remembers which file is registered, and select resets it.
 */
package com.example.cape;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Capes are PNG files in the game's 64x32 cape layout, the 10x16 face at (1,1); animated ones stack their frames.
 */
@Environment(EnvType.CLIENT)
public class CustomCapeManager {
	/**
	 * Compared with the first 8 file bytes decoded as ISO-8859-1, which maps each byte to exactly
	 * one char.
	 */
	private static final String PNG_SIGNATURE = "\u0089PNG\r\n\u001a\n";
	/**
	 * Each frame shows for 5 ticks: with 2 frames, age 7 gives (7/5)%2 = frame 1 and age 12 gives
	 * frame 0.
	 */
	private static final int TICKS_PER_FRAME = 5;
	private static CustomCapeManager instance;

	private final Path gameDir;
	private final Path capesDir;
	private final Path settingsFile;
	private final Properties settings = new Properties();
	/**
	 * Null until a cape is registered and reset by select, so the next getCapeTexture registers
	 * afresh; registeredFrames counts the frames of that file.
	 */
	private String registeredFileName;
	private int registeredFrames;

	public record CapeEntry(String displayName, String fileName) {
	}

	CustomCapeManager(Path gameDir) {
		this.gameDir = gameDir;
		this.capesDir = gameDir.resolve("config/modid/capes");
		this.settingsFile = gameDir.resolve("config/modid/settings.properties");
		try (Reader reader = Files.newBufferedReader(settingsFile, StandardCharsets.UTF_8)) {
			settings.load(reader);
		} catch (IOException exception) {
			// No settings saved yet.
		}
	}

	public static synchronized CustomCapeManager getInstance() {
		if (instance == null) {
			instance = new CustomCapeManager(class_310.method_1551().field_1697.toPath());
		}
		return instance;
	}

	/**
	 * File names ending in .png, sorted by name; a missing capes folder gives an empty list.
	 */
	public List<CapeEntry> getCapes() {
		try (Stream<Path> files = Files.list(capesDir)) {
			return files.map(file -> file.getFileName().toString()).filter(name -> name.endsWith(".png")).sorted()
				.map(CustomCapeManager::entry).toList();
		} catch (IOException exception) {
			return List.of();
		}
	}

	public Optional<CapeEntry> getSelectedCape() {
		String fileName = settings.getProperty("selected", "");
		// An empty name or a file deleted since it was chosen both count as no selection.
		if (fileName.isEmpty() || !Files.isRegularFile(capesDir.resolve(fileName))) {
			return Optional.empty();
		}
		return Optional.of(entry(fileName));
	}

	public void select(String fileName) {
		settings.setProperty("selected", fileName);
		// Cleared even when the same file is chosen again, so a PNG overwritten under that name is
		// registered again.
		registeredFileName = null;
		saveSettings();
	}

	public void clearSelection() {
		select("");
	}

	public boolean isCapePhysicsEnabled() {
		return Boolean.parseBoolean(settings.getProperty("capePhysics", "true"));
	}

	public void setCapePhysicsEnabled(boolean enabled) {
		settings.setProperty("capePhysics", Boolean.toString(enabled));
		saveSettings();
	}

	public CapeEntry savePaintedCape(String name, int[][] pixels) throws IOException {
		return saveAnimatedCape(name, List.<int[][]>of(pixels));
	}

	public CapeEntry saveAnimatedCape(String name, List<int[][]> frames) throws IOException {
		String fileName = fileName(name);
		// Each int[16][10] ARGB frame fills the face at (1,1) of its own 64x32 block, so frame 1
		// cell [0][0] lands at (1,33); all other pixels stay transparent.
		BufferedImage image = new BufferedImage(64, 32 * frames.size(), BufferedImage.TYPE_INT_ARGB);
		for (int frame = 0; frame < frames.size(); frame++) {
			for (int y = 0; y < 16; y++) {
				for (int x = 0; x < 10; x++) {
					image.setRGB(1 + x, 1 + y + 32 * frame, frames.get(frame)[y][x]);
				}
			}
		}
		Files.createDirectories(capesDir);
		ImageIO.write(image, "png", capesDir.resolve(fileName).toFile());
		select(fileName);
		return entry(fileName);
	}

	/** Copies a PNG cape texture into the capes folder; a relative path starts at the game folder. */
	public CapeEntry importCapeTexture(String name, String path) throws IOException {
		String fileName = fileName(name);
		Path source = gameDir.resolve(path);
		if (!Files.isRegularFile(source)) {
			throw new IOException("no file at " + path);
		}
		byte[] data = Files.readAllBytes(source);
		if (data.length < 8 || !new String(data, 0, 8, StandardCharsets.ISO_8859_1).equals(PNG_SIGNATURE)) {
			throw new IOException(path + " is not a PNG image");
		}
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		// Width must be a multiple of 64 and height a whole number of frames of width/2: 128x128
		// passes as two frames, 64x48 fails since 48 % 32 is 16.
		if (image.getWidth() % 64 != 0 || image.getHeight() % (image.getWidth() / 2) != 0) {
			throw new IOException("a cape is 64 pixels wide (or a multiple) and a whole number of frames half as high");
		}
		Files.createDirectories(capesDir);
		Files.write(capesDir.resolve(fileName), data);
		select(fileName);
		return entry(fileName);
	}

	/** Reads the [16][10] face of the cape's first frame; a wider cape has width/64 pixels to a cell. */
	public int[][] loadCapeFace(CapeEntry cape) throws IOException {
		BufferedImage image = readCape(cape.fileName());
		// A 128-wide cape has scale 2, so cell [0][0] is read at (2,2).
		int scale = image.getWidth() / 64;
		int[][] face = new int[16][10];
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 10; x++) {
				face[y][x] = image.getRGB((1 + x) * scale, (1 + y) * scale);
			}
		}
		return face;
	}

	public void deleteSelected() throws IOException {
		CapeEntry cape = getSelectedCape().orElseThrow(() -> new IOException("no saved cape selected"));
		Files.delete(capesDir.resolve(cape.fileName()));
		clearSelection();
	}

	/** The registered texture of the selected cape's frame at this age in ticks. */
	public Optional<class_2960> getCapeTexture(float age) {
		Optional<CapeEntry> cape = getSelectedCape();
		// Registers only when the selected file differs from the registered one; a load failure
		// returns empty and is tried again on the next call.
		if (cape.isPresent() && !cape.get().fileName().equals(registeredFileName)) {
			try {
				registerTextures(cape.get().fileName());
			} catch (IOException exception) {
				return Optional.empty();
			}
		}
		return cape.map(entry -> textureId(entry.fileName(), (int) (age / TICKS_PER_FRAME) % registeredFrames));
	}

	private void registerTextures(String fileName) throws IOException {
		BufferedImage image = readCape(fileName);
		int width = image.getWidth();
		int height = width / 2;
		// Set before textureId is called below, since textureId uses it to decide whether ids get
		// a frame suffix.
		registeredFrames = image.getHeight() / height;
		for (int frame = 0; frame < registeredFrames; frame++) {
			class_1011 texture = new class_1011(width, height, false);
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					texture.method_61941(x, y, image.getRGB(x, frame * height + y));
				}
			}
			class_2960 id = textureId(fileName, frame);
			class_310.method_1551().method_1531().method_4616(id, new class_1043(id::toString, texture));
		}
		registeredFileName = fileName;
	}

	private class_2960 textureId(String fileName, int frame) {
		String path = "dynamic_capes/" + entry(fileName).displayName();
		// One frame gives modid:dynamic_capes/<name>, more give
		// modid:dynamic_capes/<name>/<frame>, e.g. dynamic_capes/flag/1.
		return class_2960.method_60655("modid", registeredFrames == 1 ? path : path + "/" + frame);
	}

	private BufferedImage readCape(String fileName) throws IOException {
		return ImageIO.read(capesDir.resolve(fileName).toFile());
	}

	private void saveSettings() {
		try {
			Files.createDirectories(settingsFile.getParent());
			try (Writer writer = Files.newBufferedWriter(settingsFile, StandardCharsets.UTF_8)) {
				settings.store(writer, null);
			}
		} catch (IOException exception) {
			// Rethrown unchecked, so a failed write reaches callers of select and
			// setCapePhysicsEnabled as an UncheckedIOException.
			throw new UncheckedIOException(exception);
		}
	}

	/** The cape name made into a valid texture file name. */
	private static String fileName(String name) throws IOException {
		if (name.isBlank()) {
			throw new IOException("enter a name first");
		}
		// Lower-cased, with each char outside a-z, 0-9 and _ replaced by _: "My Cape!" becomes
		// my_cape_.png, and "a b" and "a_b" share one file.
		return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_") + ".png";
	}

	private static CapeEntry entry(String fileName) {
		return new CapeEntry(fileName.substring(0, fileName.length() - 4), fileName);
	}
}
