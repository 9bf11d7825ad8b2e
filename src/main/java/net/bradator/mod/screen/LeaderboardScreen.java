/*
 * Shows TierCache entries as a ranked list that scrolls VISIBLE rows at a time. rebuild copies and
 * sorts the snapshot into rows and resets offset; it runs from method_25426 and after the reload
 * button. method_25394 only reads rows and offset each frame, and method_25401 moves offset within
 * bounds.
 */
package net.bradator.mod.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.bradator.mod.BradaTorConfig;
import net.bradator.mod.BradaTorMod;
import net.bradator.mod.TierCache;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Every cached player, one per row, sorted by tier and then by name. */
public class LeaderboardScreen extends class_437 {

	private static final int CARD_W = 300;
	private static final int ROW_H = 14;
	private static final int VISIBLE = 12;

	private final class_437 parent;
	private final List<Map.Entry<String, String>> rows = new ArrayList<>();
	private int offset = 0;

	public LeaderboardScreen(class_437 parent) {
		super(class_2561.method_43470("Hugo Tiers"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		rebuild();
		int cardH = 214;
		// The card is 214 tall and centred, so the button row sits at top+188. The two 80 px
		// buttons flank the centre with a 4 px gap between them.
		int y = field_22790 / 2 + cardH / 2 - 26;
		method_37063(class_4185.method_46430(class_2561.method_43470("Neu laden"), b -> {
					TierCache.refreshNow();
					rebuild();
				})
				.method_46434(field_22789 / 2 - 82, y, 80, 20)
				.method_46431());
		method_37063(
				class_4185.method_46430(class_2561.method_43470("Schließen"), b -> method_25419()).method_46434(field_22789 / 2 + 2, y, 80, 20).method_46431());
	}

	/** Sorted once, not per frame. */
	private void rebuild() {
		rows.clear();
		// Rank is the iteration order of the COLORS keys. A tier that is not among them after
		// upper-casing maps to MAX_VALUE and sorts after every known tier. Equal tiers fall back
		// to case-insensitive name order.
		List<String> order = new ArrayList<>(BradaTorMod.COLORS.keySet());
		rows.addAll(TierCache.snapshot().entrySet());
		rows.sort(Comparator.<Map.Entry<String, String>>comparingInt(e -> {
					int i = order.indexOf(e.getValue().toUpperCase());
					return i < 0 ? Integer.MAX_VALUE : i;
				})
				.thenComparing(Map.Entry::getKey, String.CASE_INSENSITIVE_ORDER));
		// Resetting offset keeps it from pointing past the end when the new list is shorter.
		offset = 0;
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		// nothing — prevents any background layer from rendering
	}

	@Override
	public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
		super.method_25394(ctx, mouseX, mouseY, delta);

		int cardH = 214;
		int left = field_22789 / 2 - CARD_W / 2;
		int top = field_22790 / 2 - cardH / 2;
		Ui.card(ctx, left, top, CARD_W, cardH);

		ctx.method_27535(field_22793, class_2561.method_43470(BradaTorConfig.icon() + " Rangliste"), left + 12, top + 12,
				Ui.ACCENT);
		ctx.method_27535(field_22793, class_2561.method_43470(rows.size() + " Spieler"), left + CARD_W - 12
				- field_22793.method_1727(rows.size() + " Spieler"), top + 12, Ui.FAINT);

		if (rows.isEmpty()) {
			ctx.method_27534(field_22793, class_2561.method_43470("Noch nichts geladen"), field_22789 / 2, top + 60,
					Ui.MUTED);
			return;
		}

		int y = top + 30;
		for (int i = offset; i < Math.min(rows.size(), offset + VISIBLE); i++) {
			Map.Entry<String, String> row = rows.get(i);
			// The place is padded to two digits, so 5 prints as " 5." and 12 as "12.", which keeps
			// columns aligned up to 99.
			String place = String.format("%2d.", i + 1);
			ctx.method_27535(field_22793, class_2561.method_43470(place), left + 12, y, Ui.FAINT);
			ctx.method_27535(field_22793, class_2561.method_43470(row.getValue()), left + 34, y,
					Ui.opaque(BradaTorMod.colorOf(row.getValue())));
			ctx.method_27535(field_22793, class_2561.method_43470(row.getKey()), left + 74, y, Ui.TEXT);

			long tested = TierCache.testedAt(row.getKey());
			if (tested > 0) {
				String ago = ago(tested);
				ctx.method_27535(field_22793, class_2561.method_43470(ago), left + CARD_W - 12 - field_22793.method_1727(ago), y,
						Ui.FAINT);
			}
			y += ROW_H;
		}

		if (rows.size() > VISIBLE) {
			// For example, 20 rows at offset 8 reads "9–20 von 20".
			String hint = "Scrollen für mehr  ·  " + (offset + 1) + "–" + Math.min(rows.size(), offset + VISIBLE) + " von "
					+ rows.size();
			ctx.method_27534(field_22793, class_2561.method_43470(hint), field_22789 / 2, top + cardH - 40, Ui.FAINT);
		}
	}

	private static String ago(long epoch) {
		// Counts whole days since the test, truncated, so zero days or a future time reads as
		// today. For example, 75 days gives 75/30, shown as 2mo.
		long days = (System.currentTimeMillis() / 1000 - epoch) / 86400;
		if (days <= 0) return "heute";
		if (days == 1) return "gestern";
		if (days < 31) return days + "d";
		return (days / 30) + "mo";
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
		// The guard matters: with VISIBLE or fewer rows the upper bound would drop below zero, and
		// Math.clamp throws when min exceeds max. With 20 rows, offset stays within 0..8, and the
		// double result is cast back to int.
		if (rows.size() > VISIBLE) offset = (int) Math.clamp(offset - vertical, 0, rows.size() - VISIBLE);
		return true;
	}

	@Override
	public void method_25419() {
		class_310.method_1551().method_1507(parent);
	}
}
