/*
 * Provides a pixel editor for a 10-wide by 16-tall cape face, with painting, a palette, multiple
 * animation frames and a preview of the selected saved cape on a simple figure. Mouse input goes
 * through paintAt into the live pixels array, and each edit is copied back into the current slot
 * of animationFrames. Buttons hand the canvas, the name and the import path to CustomCapeManager
 * to save, import, select, load or delete capes, and report the outcome in the status line.
 * Rendering reads the canvas, the frame counter and a cached preview that is reloaded whenever
 * previewFileName stops matching the selected cape.
 */
package com.example.cape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

@Environment(EnvType.CLIENT)
public class CustomCapeScreen extends class_437 {
	private static final class_2561 TITLE = class_2561.method_43471("screen.modid.custom_capes");
	/**
	 * Each cape pixel is drawn as a 14-pixel square, so the canvas covers 140 by 224 screen
	 * pixels; the layout offsets below add 10 * CELL_SIZE to place controls beside it.
	 */
	private static final int CELL_SIZE = 14;
	private static final int[] PALETTE = {
		0xff1d2b53, 0xff7e2553, 0xff008751, 0xffab5236,
		0xff5f574f, 0xffc2c3c7, 0xfffff1e8, 0xffff004d,
		0xffffa300, 0xffffec27, 0xff00e436, 0xff29adff,
		0xff83769c, 0xffff77a8, 0xffffccaa, 0xff000000
	};

	private final class_437 parent;
	private final CustomCapeManager capeManager = CustomCapeManager.getInstance();
	/**
	 * Indexed [row][column]: 16 rows of 10 columns, matching the bounds checks in paintAt and the
	 * loops in drawWearingPreview.
	 */
	private final int[][] pixels = new int[16][10];
	/**
	 * Holds independent copies of the canvas, one per frame; pixels is only the editable view of
	 * the frame at currentFrame, so it must be written back with storeCurrentFrame before
	 * switching or saving.
	 */
	private final List<int[][]> animationFrames = new ArrayList<>();
	private class_342 nameBox;
	private class_342 importBox;
	private String previewFileName = "";
	/**
	 * Cached face of the selected saved cape, valid only while previewFileName equals that cape's
	 * file name.
	 */
	private int[][] previewPixels;
	private int selectedColor = PALETTE[11];
	private int brushSize = 1;
	private int currentFrame;
	private String status = "";
	private boolean erasing;

	/**
	 * fillCanvas runs before the first frame is added, so its storeCurrentFrame call does nothing;
	 * the add then makes frame 0 a copy of the blue canvas, and from here on the frame list is
	 * never empty.
	 */
	public CustomCapeScreen(class_437 parent) {
		super(TITLE);
		this.parent = parent;
		fillCanvas(0xff29adff);
		animationFrames.add(copyPixels());
	}

	/**
	 * Lays out the controls in one 154-pixel-wide column to the right of the canvas, stepping y
	 * down per row; the palette rows must end at y = 182, where the swatches are drawn during
	 * rendering.
	 */
	@Override
	protected void method_25426() {
		int panelWidth = 344;
		// The half-width of 172 here must match the fixed offset used for left in rendering and in
		// paintAt, or clicks would land on the wrong cell.
		int left = this.field_22789 / 2 - panelWidth / 2;
		int controlsX = left + 10 * CELL_SIZE + 24;
		int y = 42;
		this.nameBox = new class_342(this.field_22793, controlsX, y, 154, 20, class_2561.method_43471("screen.modid.custom_capes.name"));
		this.nameBox.method_1880(32);
		this.nameBox.method_1852("my cape");
		this.method_37063(this.nameBox);
		y += 28;
		this.importBox = new class_342(this.field_22793, controlsX, y, 154, 20, class_2561.method_43471("screen.modid.custom_capes.import_path"));
		this.importBox.method_1880(260);
		this.importBox.method_1852("cape.png");
		this.method_37063(this.importBox);
		y += 26;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.save"), button -> saveCape())
			.method_46434(controlsX, y, 74, 20)
			.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.import"), button -> importCape())
			.method_46434(controlsX + 80, y, 74, 20)
			.method_46431());
		y += 26;

		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.fill"), button -> fillCanvas(selectedColor))
			.method_46434(controlsX, y, 74, 20)
			.method_46431());
		// 0xffffff has an alpha of zero, so this clears every cell to transparent rather than
		// white.
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.clear_canvas"), button -> fillCanvas(0xffffff))
			.method_46434(controlsX + 80, y, 74, 20)
			.method_46431());
		y += 26;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.eraser"), button -> {
				erasing = !erasing;
				button.method_25355(class_2561.method_43471(erasing ? "screen.modid.custom_capes.draw" : "screen.modid.custom_capes.eraser"));
			})
			.method_46434(controlsX, y, 74, 20)
			.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43469("screen.modid.custom_capes.brush_size", brushSize), button -> {
				// Cycles the size 1 to 2 to 3 and back to 1: for example, 3 % 3 + 1 = 1.
				brushSize = brushSize % 3 + 1;
				button.method_25355(class_2561.method_43469("screen.modid.custom_capes.brush_size", brushSize));
			})
			.method_46434(controlsX + 80, y, 74, 20)
			.method_46431());
		y += 34;

		// Sixteen colours laid out in four columns 38 pixels apart and four rows 24 pixels apart,
		// so the grid is 96 pixels tall and the next row starts 112 lower.
		for (int i = 0; i < PALETTE.length; i++) {
			int color = PALETTE[i];
			int buttonX = controlsX + (i % 4) * 38;
			int buttonY = y + (i / 4) * 24;
			// The buttons have blank labels; their colour comes from the swatches drawn over them
			// after the widgets render.
			this.method_37063(class_4185.method_46430(class_2561.method_43470(""), button -> {
					selectedColor = color;
					erasing = false;
				})
				.method_46434(buttonX, buttonY, 30, 20)
				.method_46431());
		}
		y += 112;

		this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), button -> selectRelative(-1))
			.method_46434(controlsX, y, 34, 20)
			.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.load"), button -> loadSelected())
			.method_46434(controlsX + 42, y, 70, 20)
			.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), button -> selectRelative(1))
			.method_46434(controlsX + 120, y, 34, 20)
			.method_46431());
		y += 26;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.wear"), button -> selectCurrent())
			.method_46434(controlsX, y, 74, 20)
			.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.clear"), button -> {
				capeManager.clearSelection();
				status = "Cape removed.";
			})
			.method_46434(controlsX + 80, y, 74, 20)
			.method_46431());
		y += 26;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.delete"), button -> deleteSelected())
			.method_46434(controlsX, y, 154, 20)
			.method_46431());

		y += 26;
		this.method_37063(class_4185.method_46430(class_2561.method_43470("<F"), button -> selectFrame(-1))
			.method_46434(controlsX, y, 34, 20)
			.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.add_frame"), button -> addFrame())
			.method_46434(controlsX + 42, y, 70, 20)
			.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("F>"), button -> selectFrame(1))
			.method_46434(controlsX + 120, y, 34, 20)
			.method_46431());
		y += 26;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.save_animation"), button -> saveAnimation())
			.method_46434(controlsX, y, 154, 20)
			.method_46431());
		y += 26;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.modid.custom_capes.config"), button -> this.field_22787.method_1507(new CustomCapeConfigScreen(this)))
			.method_46434(controlsX, y, 154, 20)
			.method_46431());

		this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> method_25419())
			.method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20)
			.method_46431());
	}

	/**
	 * Draws the canvas first, then the widgets, then the swatches and status on top; the swatches
	 * have to come after the widgets or the blank buttons would hide them.
	 */
	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		int left = this.field_22789 / 2 - 172;
		int top = 42;
		graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xffffffff);
		graphics.method_27535(this.field_22793, class_2561.method_43471("screen.modid.custom_capes.draw_area"), left, top - 12, 0xffd8d8d8);
		graphics.method_27535(this.field_22793, class_2561.method_43471("screen.modid.custom_capes.import_hint"), left + 10 * CELL_SIZE + 24, 30, 0xffb8b8b8);
		drawCanvas(graphics, left, top);
		drawSelectedCape(graphics, left, top + 16 * CELL_SIZE + 10);
		graphics.method_27535(this.field_22793, class_2561.method_43469("screen.modid.custom_capes.frame", currentFrame + 1, animationFrames.size()), left, top + 16 * CELL_SIZE + 38, 0xffd8d8d8);

		// Places the figure 194 pixels right of the canvas, and falls back to a spot nearer the
		// canvas when the figure (about 56 pixels wide) would run past the right edge.
		int previewX = left + 10 * CELL_SIZE + 194;
		if (previewX + 56 > this.field_22789) {
			previewX = left + 36;
		}
		drawWearingPreview(graphics, previewX, top + 28);
		super.method_25394(graphics, mouseX, mouseY, delta);
		drawPaletteSwatches(graphics, left + 10 * CELL_SIZE + 24, 182);
		if (!status.isBlank()) {
			graphics.method_25300(this.field_22793, status, this.field_22789 / 2, this.field_22790 - 44, 0xffd8f5c7);
		}
	}

	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {
		// Any mouse button paints, and a click on the canvas is consumed here instead of reaching
		// the widgets.
		if (paintAt(event.comp_4798(), event.comp_4799())) {
			return true;
		}
		return super.method_25402(event, doubleClick);
	}

	@Override
	public boolean method_25403(class_11909 event, double dragX, double dragY) {
		// Dragging paints only with button 0.
		if (event.method_74245() == 0 && paintAt(event.comp_4798(), event.comp_4799())) {
			return true;
		}
		return super.method_25403(event, dragX, dragY);
	}

	@Override
	public void method_25419() {
		this.field_22787.method_1507(this.parent);
	}

	private void drawCanvas(class_332 graphics, int left, int top) {
		for (int y = 0; y < pixels.length; y++) {
			for (int x = 0; x < pixels[y].length; x++) {
				int px = left + x * CELL_SIZE;
				int py = top + y * CELL_SIZE;
				int color = pixels[y][x];
				// transparent cells are shown as a checkerboard
				if (color >>> 24 == 0) {
					// Parsed as (x + y) & 1, which alternates two greys cell by cell; for example,
					// cell (1,0) gets the lighter one.
					color = (x + y & 1) == 0 ? 0xff777777 : 0xff999999;
				}
				graphics.method_25294(px, py, px + CELL_SIZE, py + CELL_SIZE, color);
				// Draws a faint grid outline on each cell, and the white frame around the whole
				// canvas follows the loops.
				graphics.method_73198(px, py, CELL_SIZE, CELL_SIZE, 0x66202020);
			}
		}
		graphics.method_73198(left, top, 10 * CELL_SIZE, 16 * CELL_SIZE, 0xffffffff);
	}

	private void drawPaletteSwatches(class_332 graphics, int x, int y) {
		graphics.method_27535(this.field_22793, class_2561.method_43471("screen.modid.custom_capes.colors"), x, y - 14, 0xffd8d8d8);
		for (int i = 0; i < PALETTE.length; i++) {
			// The 18 by 10 swatch sits centred in its 30 by 20 button: (30 - 18) / 2 = 6 and (20 -
			// 10) / 2 = 5.
			int swatchX = x + (i % 4) * 38 + 6;
			int swatchY = y + (i / 4) * 24 + 5;
			graphics.method_25294(swatchX, swatchY, swatchX + 18, swatchY + 10, PALETTE[i]);
			// The highlight is hidden while the eraser is on, since erasing ignores selectedColor.
			if (PALETTE[i] == selectedColor && !erasing) {
				graphics.method_73198(swatchX - 2, swatchY - 2, 22, 14, 0xffffffff);
			}
		}
		graphics.method_27535(this.field_22793, class_2561.method_43469("screen.modid.custom_capes.current_tool", erasing ? "Eraser" : "Draw", brushSize), x, y + 102, 0xffd8d8d8);
	}

	private void drawSelectedCape(class_332 graphics, int x, int y) {
		List<CustomCapeManager.CapeEntry> capes = capeManager.getCapes();
		String selected = capeManager.getSelectedCape().map(CustomCapeManager.CapeEntry::displayName).orElse("None");
		String count = capes.size() + " saved capes";
		graphics.method_27535(this.field_22793, class_2561.method_43469("screen.modid.custom_capes.selected", selected), x, y, 0xffffffff);
		graphics.method_25303(this.field_22793, count, x, y + 14, 0xffb8b8b8);
	}

	private void drawWearingPreview(class_332 graphics, int x, int y) {
		int[][] capePixels = getPreviewPixels();
		// Draws a shadow, head, body, arms and legs as flat rectangles, then the cape is laid over
		// the body at three times scale, 30 by 48 pixels.
		graphics.method_25294(x + 3, y + 2, x + 45, y + 80, 0x66000000);
		graphics.method_25294(x + 16, y, x + 32, y + 16, 0xffe3b38b);
		graphics.method_25294(x + 10, y + 17, x + 38, y + 50, 0xff2b314a);
		graphics.method_25294(x + 2, y + 19, x + 10, y + 48, 0xff24293d);
		graphics.method_25294(x + 38, y + 19, x + 46, y + 48, 0xff24293d);
		graphics.method_25294(x + 13, y + 50, x + 23, y + 76, 0xff1e2234);
		graphics.method_25294(x + 25, y + 50, x + 35, y + 76, 0xff1e2234);

		int capeX = x + 9;
		int capeY = y + 18;
		int scale = 3;
		for (int pixelY = 0; pixelY < 16; pixelY++) {
			for (int pixelX = 0; pixelX < 10; pixelX++) {
				int color = capePixels[pixelY][pixelX];
				// Transparent pixels are skipped, so the body shows through them.
				if (color >>> 24 != 0) {
					graphics.method_25294(capeX + pixelX * scale, capeY + pixelY * scale,
						capeX + (pixelX + 1) * scale, capeY + (pixelY + 1) * scale, color);
				}
			}
		}
		graphics.method_73198(capeX, capeY, 10 * scale, 16 * scale, 0xffffffff);
		graphics.method_27534(this.field_22793, class_2561.method_43471("screen.modid.custom_capes.on_you"), x + 24, y + 84, 0xffd8d8d8);
	}

	/**
	 * Turns a mouse position into a canvas cell and paints a brushSize-square that grows right and
	 * down from it, clipped to the 10 by 16 grid. Math.floor keeps points just left of or above
	 * the canvas negative: for example, 5 pixels left gives floor(-5 / 14) = -1, which is
	 * rejected, while a plain cast would give 0 and paint column 0. A 3-wide brush clicked at
	 * column 9 paints only column 9.
	 */
	private boolean paintAt(double mouseX, double mouseY) {
		int left = this.field_22789 / 2 - 172;
		int top = 42;
		int x = (int) Math.floor((mouseX - left) / CELL_SIZE);
		int y = (int) Math.floor((mouseY - top) / CELL_SIZE);
		if (x < 0 || y < 0 || x >= 10 || y >= 16) {
			return false;
		}
		for (int paintY = y; paintY < y + brushSize; paintY++) {
			for (int paintX = x; paintX < x + brushSize; paintX++) {
				if (paintX >= 0 && paintY >= 0 && paintX < 10 && paintY < 16) {
					// The eraser writes the same alpha-zero value as the clear button.
					pixels[paintY][paintX] = erasing ? 0xffffff : selectedColor;
				}
			}
		}
		// Every stroke is copied straight into the current frame, so frames stay in step with what
		// is on screen.
		storeCurrentFrame();
		return true;
	}

	private void saveCape() {
		try {
			CustomCapeManager.CapeEntry entry = capeManager.savePaintedCape(nameBox.method_1882(), copyPixels());
			// Saving also writes the canvas back into the current frame, just as storeCurrentFrame
			// does.
			animationFrames.set(currentFrame, copyPixels());
			// Resetting the name makes the cache miss, so the next render reloads the preview from
			// the newly written cape.
			previewFileName = "";
			status = "Saved and wearing " + entry.displayName() + ".";
		} catch (IOException exception) {
			status = "Could not save cape: " + exception.getMessage();
		}
	}

	private void importCape() {
		try {
			CustomCapeManager.CapeEntry entry = capeManager.importCapeTexture(nameBox.method_1882(), importBox.method_1882());
			previewFileName = "";
			status = "Imported and wearing " + entry.displayName() + ".";
		} catch (IOException exception) {
			status = "Could not import PNG: " + exception.getMessage();
		}
	}

	private void loadSelected() {
		try {
			CustomCapeManager.CapeEntry cape = capeManager.getSelectedCape().orElse(null);
			if (cape == null) {
				status = "No saved cape selected.";
				return;
			}
			// Copies the loaded face row by row into the existing array, so the canvas keeps its
			// identity, and copies only pixels[y].length columns per row.
			int[][] loaded = capeManager.loadCapeFace(cape);
			for (int y = 0; y < pixels.length; y++) {
				System.arraycopy(loaded[y], 0, pixels[y], 0, pixels[y].length);
			}
			// Loading replaces every animation frame with a single frame holding the loaded face.
			animationFrames.clear();
			animationFrames.add(copyPixels());
			currentFrame = 0;
			nameBox.method_1852(cape.displayName());
			previewFileName = "";
			status = "Loaded " + cape.displayName() + ".";
		} catch (IOException exception) {
			status = "Could not load cape: " + exception.getMessage();
		}
	}

	private void selectCurrent() {
		capeManager.getSelectedCape().ifPresentOrElse(cape -> {
			capeManager.select(cape.fileName());
			previewFileName = "";
			status = "Wearing " + cape.displayName() + ".";
		}, () -> status = "No saved cape selected.");
	}

	private void selectRelative(int direction) {
		List<CustomCapeManager.CapeEntry> capes = capeManager.getCapes();
		if (capes.isEmpty()) {
			status = "No saved capes yet.";
			return;
		}
		// If no cape is selected, or its name is not in the list, index stays 0, so ">" goes to
		// the second cape and "<" goes to the last.
		String selectedFileName = capeManager.getSelectedCape().map(CustomCapeManager.CapeEntry::fileName).orElse("");
		int index = 0;
		for (int i = 0; i < capes.size(); i++) {
			if (capes.get(i).fileName().equals(selectedFileName)) {
				index = i;
				break;
			}
		}
		// floorMod wraps in both directions: index 0 with direction -1 over 3 capes gives 2.
		index = Math.floorMod(index + direction, capes.size());
		CustomCapeManager.CapeEntry cape = capes.get(index);
		capeManager.select(cape.fileName());
		previewFileName = "";
		status = "Selected " + cape.displayName() + ".";
	}

	private void deleteSelected() {
		try {
			capeManager.deleteSelected();
			status = "Deleted selected cape.";
		} catch (IOException exception) {
			status = "Could not delete cape: " + exception.getMessage();
		}
	}

	/**
	 * Filling counts as an edit to the current frame and also invalidates the preview cache.
	 */
	private void fillCanvas(int color) {
		for (int[] row : pixels) {
			Arrays.fill(row, color);
		}
		storeCurrentFrame();
		previewFileName = "";
	}

	private int[][] copyPixels() {
		// Assumes every row has the length of row 0, which holds for the fixed 16 by 10 array.
		int[][] copy = new int[pixels.length][pixels[0].length];
		for (int y = 0; y < pixels.length; y++) {
			System.arraycopy(pixels[y], 0, copy[y], 0, pixels[y].length);
		}
		return copy;
	}

	private void addFrame() {
		// The canvas is saved to its own slot first, then duplicated as a new last frame that
		// becomes current, so the new frame starts as a copy of the old one.
		storeCurrentFrame();
		animationFrames.add(copyPixels());
		currentFrame = animationFrames.size() - 1;
		status = "Added frame " + animationFrames.size() + ".";
	}

	private void selectFrame(int direction) {
		// Storing before moving keeps edits to the frame being left; the index then wraps, for
		// example from frame 0 back to the last.
		storeCurrentFrame();
		currentFrame = Math.floorMod(currentFrame + direction, animationFrames.size());
		int[][] frame = animationFrames.get(currentFrame);
		for (int y = 0; y < pixels.length; y++) {
			System.arraycopy(frame[y], 0, pixels[y], 0, pixels[y].length);
		}
		previewFileName = "";
	}

	private void saveAnimation() {
		try {
			// Saving first ensures the latest strokes are in the list that is handed to the
			// manager.
			storeCurrentFrame();
			capeManager.saveAnimatedCape(nameBox.method_1882(), animationFrames);
			previewFileName = "";
			status = "Saved animated cape with " + animationFrames.size() + " frames.";
		} catch (IOException exception) {
			status = "Could not save animation: " + exception.getMessage();
		}
	}

	private void storeCurrentFrame() {
		// The guard only matters during construction, when fillCanvas runs before any frame
		// exists.
		if (!animationFrames.isEmpty()) {
			animationFrames.set(currentFrame, copyPixels());
		}
	}

	/**
	 * With no selection the live canvas is previewed. Otherwise the selected cape's face is loaded
	 * once and reused until the selection changes or a handler clears previewFileName. If loading
	 * fails, the live canvas is shown and the name is cleared, so loading is tried again on the
	 * next render.
	 */
	private int[][] getPreviewPixels() {
		CustomCapeManager.CapeEntry selectedCape = capeManager.getSelectedCape().orElse(null);
		if (selectedCape == null) {
			return pixels;
		}
		if (previewPixels == null || !selectedCape.fileName().equals(previewFileName)) {
			try {
				previewPixels = capeManager.loadCapeFace(selectedCape);
				previewFileName = selectedCape.fileName();
			} catch (IOException exception) {
				previewPixels = pixels;
				previewFileName = "";
			}
		}
		return previewPixels;
	}
}
