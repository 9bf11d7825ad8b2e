/*
 * Holds shared colour constants and rectangle helpers. card fills the box with BG and then
 * outlines it with LINE through border.
 */
package net.bradator.mod.screen;

import net.minecraft.class_332;

/** Palette and card drawing shared by every screen. */
public final class Ui {
	public static final int BG = 0x66101216; // translucent card
	public static final int LINE = 0x99FFFFFF; // border
	public static final int TEXT = 0xFFFFFFFF;
	public static final int MUTED = 0xFFC8CDD6;
	public static final int FAINT = 0xFF9AA0AA;
	public static final int ACCENT = 0xFFFFD24A;
	public static final int ERROR = 0xFFFF7070;

	private Ui() {}

	public static void border(class_332 ctx, int x, int y, int w, int h, int colour) {
		// All four 1 px strips lie inside the w by h box, so the outline never enlarges it.
		ctx.method_25294(x, y, x + w, y + 1, colour);
		ctx.method_25294(x, y + h - 1, x + w, y + h, colour);
		ctx.method_25294(x, y, x + 1, y + h, colour);
		ctx.method_25294(x + w - 1, y, x + w, y + h, colour);
	}

	public static void card(class_332 ctx, int x, int y, int w, int h) {
		ctx.method_25294(x, y, x + w, y + h, BG);
		border(ctx, x, y, w, h, LINE);
	}
	public static int opaque(int rgb) {
		// ORs in a full top byte and keeps the low 24 bits, so 0x55FF55 becomes 0xFF55FF55.
		return 0xFF000000 | rgb;
	}
}
