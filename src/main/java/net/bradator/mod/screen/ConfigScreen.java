/*
 * Builds a centred settings card. Each setting button calls one BradaTorConfig mutator and then
 * relabels itself from the new value. method_25426 places the widgets, method_25394 draws the
 * card, the title and a status line from TierCache, and method_25420 draws a sample tag in the
 * current style. The action buttons open the leaderboard with this screen as its parent, request a
 * TierCache refresh, or go back to parent.
 */
package net.bradator.mod.screen;

import net.bradator.mod.BradaTorConfig;
import net.bradator.mod.BradaTorMod;
import net.bradator.mod.TierCache;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Settings screen. Every change applies immediately through {@link BradaTorConfig}. */
public class ConfigScreen extends class_437 {

	private static final int CARD_W = 280;
	private static final int CARD_H = 190;

	private final class_437 parent;
	private class_4185 toggleButton;
	private class_4185 iconButton;
	private class_4185 intervalButton;

	public ConfigScreen(class_437 parent) {
		super(class_2561.method_43470("Hugo Tiers"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		// The card origin centres the CARD_W by CARD_H box, and buttons sit 16 px in from each
		// side, so w is 248. Rows start 36 px down and step 26 (20 tall plus a 6 px gap), with 32
		// after the third row to separate settings from actions. The rows land at top+36, 62, 88,
		// 120 and 146.
		int left = field_22789 / 2 - CARD_W / 2;
		int top = field_22790 / 2 - CARD_H / 2;
		int w = CARD_W - 32;
		int x = left + 16;
		int y = top + 36;

		toggleButton = method_37063(class_4185.method_46430(toggleLabel(), b -> {
					BradaTorConfig.toggle();
					// The label is rebuilt after the mutator runs, so it shows the new value
					// rather than the old one.
					b.method_25355(toggleLabel());
				})
				.method_46434(x, y, w, 20)
				.method_46431());
		y += 26;

		iconButton = method_37063(class_4185.method_46430(iconLabel(), b -> {
					BradaTorConfig.nextIcon();
					b.method_25355(iconLabel());
				})
				.method_46434(x, y, w, 20)
				.method_46431());
		y += 26;

		intervalButton = method_37063(class_4185.method_46430(intervalLabel(), b -> {
					BradaTorConfig.cycleInterval();
					b.method_25355(intervalLabel());
				})
				.method_46434(x, y, w, 20)
				.method_46431());
		y += 32;

		method_37063(class_4185.method_46430(class_2561.method_43470("Rangliste öffnen"),
						b -> class_310.method_1551().method_1507(new LeaderboardScreen(this)))
				.method_46434(x, y, w, 20)
				.method_46431());
		y += 26;

		// The last row splits w into two halves of (248-4)/2 = 122 px with a 4 px gap, and the
		// second half starts at x+126.
		method_37063(class_4185.method_46430(class_2561.method_43470("Tiers neu laden"), b -> TierCache.refreshNow())
				.method_46434(x, y, (w - 4) / 2, 20)
				.method_46431());

		method_37063(
				class_4185.method_46430(class_2561.method_43470("Schließen"), b -> method_25419())
						.method_46434(x + (w - 4) / 2 + 4, y, (w - 4) / 2, 20)
						.method_46431());
	}

	private class_2561 toggleLabel() {
		return class_2561.method_43470(BradaTorConfig.enabled() ? "Tags: an" : "Tags: aus");
	}

	private class_2561 iconLabel() {
		return class_2561.method_43470(BradaTorConfig.showIcon() ? "Logo: " + BradaTorConfig.icon() : "Logo: keines");
	}

	private class_2561 intervalLabel() {
		return class_2561.method_43470("Neu laden alle " + BradaTorConfig.refreshSeconds() + "s");
	}

	@Override
	public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
		super.method_25394(ctx, mouseX, mouseY, delta);

		int left = field_22789 / 2 - CARD_W / 2;
		int top = field_22790 / 2 - CARD_H / 2;
		Ui.card(ctx, left, top, CARD_W, CARD_H);
		ctx.method_27535(field_22793, class_2561.method_43470(BradaTorConfig.icon() + " Hugo Tiers"), left + 16, top + 14,
				Ui.ACCENT);

		// An error from TierCache takes precedence over the loaded count and also switches the
		// colour to ERROR.
		String status = TierCache.lastError() != null ? "Fehler: " + TierCache.lastError() : TierCache.size() + " Spieler geladen";
		ctx.method_27535(field_22793, class_2561.method_43470(status), left + 16, top + CARD_H - 16,
				TierCache.lastError() != null ? Ui.ERROR : Ui.FAINT);
	}

	@Override
	public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
		// Preview of a tag in the current style, top-right of the card
		int left = field_22789 / 2 - CARD_W / 2;
		int top = field_22790 / 2 - CARD_H / 2;
		String sample = BradaTorConfig.showIcon() ? BradaTorConfig.icon() + " LT3 Steve" : "LT3 Steve";
		int width = field_22793.method_1727(sample);
		// Subtracting the text width right-aligns the sample, keeping its right edge 16 px inside
		// the card to mirror the title's left margin.
		ctx.method_27535(field_22793, class_2561.method_43470(sample), left + CARD_W - 16 - width, top + 14,
				Ui.opaque(BradaTorMod.colorOf("LT3")));
	}

	@Override
	public void method_25419() {
		class_310.method_1551().method_1507(parent);
	}
}
