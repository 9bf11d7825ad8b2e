/*
 * Immutable record of one player's tier data, where ranked() decides whether a tier is present and
 * testedAgo() turns the tested time, held in epoch seconds, into a German relative phrase such as
 * "3 days ago".
 */
package net.bradator.mod;

public record TierProfile(
		String name,
		String tier,
		String tierName,
		String region,
		long testedEpoch,
		int tests,
		boolean registered) {

	/**
	 * True only for a non-null, non-empty tier; ProfileScreen relies on this before calling
	 * tier().toUpperCase().
	 */
	public boolean ranked() {
		return tier != null && !tier.isEmpty();
	}

	/** "vor 3 Tagen" in German, or null when untested. */
	public String testedAgo() {
		if (testedEpoch <= 0) return null;
		// A tested time later than now gives a negative difference and reads as "just now".
		long seconds = System.currentTimeMillis() / 1000 - testedEpoch;
		if (seconds < 0) return "gerade eben";

		if (seconds < 60) return "vor " + seconds + " Sekunden";
		long minutes = seconds / 60;
		if (minutes < 60) return "vor " + minutes + (minutes == 1 ? " Minute" : " Minuten");
		long hours = minutes / 60;
		if (hours < 24) return "vor " + hours + (hours == 1 ? " Stunde" : " Stunden");
		long days = hours / 24;
		if (days < 31) return "vor " + days + (days == 1 ? " Tag" : " Tagen");
		// Months are 30-day blocks, truncated: 45 days gives 1 and so reads "vor 1 Monat", while
		// 359 days gives 11.
		long months = days / 30;
		if (months < 12) return "vor " + months + (months == 1 ? " Monat" : " Monaten");
		// 360..364 days fall through here; never report "vor 0 Jahren"
		long years = Math.max(1, days / 365);
		return "vor " + years + (years == 1 ? " Jahr" : " Jahren");
	}
}
