/*
 * Requests one player's profile through TierCache.fetchProfile and renders a card driven by two
 * fields. loading holds until the callback arrives; after that, profile is shown, and null means
 * the request returned nothing. The callback wraps its writes in execute on the class_310
 * instance, while method_25394 reads the same fields each frame. drawHead looks the player up
 * among the entries from method_2880 and draws a placeholder square when there is no match.
 */
package net.bradator.mod.screen;

import net.bradator.mod.BradaTorConfig;
import net.bradator.mod.BradaTorMod;
import net.bradator.mod.TierCache;
import net.bradator.mod.TierProfile;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_640;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

/** Profile card, fetched live through {@link TierCache}. */
public class ProfileScreen extends class_437 {

	private static final int CARD_W = 260;
	private static final int CARD_H = 152;

	private final class_437 parent;
	private final String name;
	private TierProfile profile;
	private boolean loading = true;

	public ProfileScreen(class_437 parent, String name) {
		super(class_2561.method_43470("Hugo Tiers"));
		this.parent = parent;
		this.name = name;
	}

	@Override
	protected void method_25426() {
		// Every call of method_25426 starts a new request, and each callback overwrites profile
		// and loading.
		TierCache.fetchProfile(name, result -> class_310.method_1551().execute(() -> {
			profile = result;
			loading = false;
		}));

		int y = field_22790 / 2 + CARD_H / 2 - 26;

		// Passing parent rather than this means that closing the leaderboard skips this screen and
		// returns to the one that opened it.
		method_37063(class_4185.method_46430(class_2561.method_43470("Rangliste"),
						b -> class_310.method_1551().method_1507(new LeaderboardScreen(parent)))
				.method_46434(field_22789 / 2 - 82, y, 80, 20)
				.method_46431());

		method_37063(
				class_4185.method_46430(class_2561.method_43470("Schließen"), b -> method_25419()).method_46434(field_22789 / 2 + 2, y, 80, 20).method_46431());
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		// nothing — prevents any background layer from rendering
	}

	@Override
	public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
		super.method_25394(ctx, mouseX, mouseY, delta);

		int left = field_22789 / 2 - CARD_W / 2;
		int top = field_22790 / 2 - CARD_H / 2;
		Ui.card(ctx, left, top, CARD_W, CARD_H);

		ctx.method_27535(field_22793, class_2561.method_43470(BradaTorConfig.icon() + " Hugo Tiers"), left + 12, top + 12,
				Ui.ACCENT);

		if (loading) {
			ctx.method_27534(field_22793, class_2561.method_43470("Lade…"), field_22789 / 2, top + 68, Ui.MUTED);
			return;
		}
		// A finished request with a null result is shown as a connection failure.
		if (profile == null) {
			ctx.method_27534(field_22793, class_2561.method_43470("Keine Verbindung zur API"), field_22789 / 2, top + 68,
					Ui.ERROR);
			return;
		}

		// Player head, or a placeholder when the player is not in the tab list.
		drawHead(ctx, left + 16, top + 38);

		// Text starts 78 px in, which is the 48 px head at 16 plus a 14 px gap. y only grows for
		// lines actually drawn, so the region line lands directly under the last line shown.
		int x = left + 78;
		int y = top + 38;
		ctx.method_27535(field_22793, class_2561.method_43470(profile.name()), x, y, Ui.TEXT);
		y += 16;

		if (profile.ranked()) {
			// tierName is preferred for display, but the colour always comes from the short tier.
			ctx.method_27535(field_22793,
					class_2561.method_43470(profile.tierName() != null ? profile.tierName() : profile.tier()), x, y,
					Ui.opaque(BradaTorMod.colorOf(profile.tier())));
			y += 14;

			// ranked() guarantees tier is non-null here, so upper-casing it for the METAL lookup
			// has a value to work on. A missing key simply skips this line.
			String metal = BradaTorMod.METAL.get(profile.tier().toUpperCase());
			if (metal != null) {
				ctx.method_27535(field_22793, class_2561.method_43470(metal), x, y, Ui.MUTED);
				y += 14;
			}

			String ago = profile.testedAgo();
			if (ago != null) {
				ctx.method_27535(field_22793, class_2561.method_43470("Getestet " + ago), x, y, Ui.MUTED);
				y += 12;
			}
			if (profile.tests() > 0) {
				ctx.method_27535(field_22793,
						class_2561.method_43470(profile.tests() + (profile.tests() == 1 ? " Test insgesamt" : " Tests insgesamt")), x, y,
						Ui.FAINT);
				y += 12;
			}
		} else {
			ctx.method_27535(field_22793, class_2561.method_43470("Ungerankt"), x, y, Ui.MUTED);
			y += 16;
			if (!profile.registered()) {
				ctx.method_27535(field_22793, class_2561.method_43470("Nicht registriert"), x, y, Ui.FAINT);
				y += 12;
			}
		}

		if (profile.region() != null) {
			ctx.method_27535(field_22793, class_2561.method_43470("Region " + profile.region()), x, y, Ui.FAINT);
		}
	}

	private void drawHead(class_332 ctx, int x, int y) {
		int size = 48;
		class_640 entry = null;
		if (field_22787 != null && field_22787.method_1562() != null) {
			for (class_640 e : field_22787.method_1562().method_2880())
				if (e.method_2966().name().equalsIgnoreCase(profile.name())) {
					entry = e;
					break;
				}
		}

		if (entry == null) {
			ctx.method_25294(x, y, x + size, y + size, 0xFF1A1E26);
			Ui.border(ctx, x, y, size, size, Ui.LINE);
			ctx.method_27534(field_22793, class_2561.method_43470("?"), x + size / 2, y + size / 2 - 4, 0xFF3A3F4A);
			return;
		}

		class_8685 skin = entry.method_52810();
		class_7532.method_52722(ctx, skin, x, y, size);
		// The border is drawn after the skin so that it sits on top of the head's edge.
		Ui.border(ctx, x, y, size, size, Ui.LINE);
	}

	@Override
	public void method_25419() {
		class_310.method_1551().method_1507(parent);
	}
}
