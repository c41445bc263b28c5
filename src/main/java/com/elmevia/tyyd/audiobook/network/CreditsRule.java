package com.elmevia.tyyd.audiobook.network;

/**
 * A way to earn credits: its name, the credits it gives, the daily limit (0 = none) and an
 * optional text that replaces the generated one.
 */
public final class CreditsRule {
	public String name;
	public int credits;
	public int limit;
	public String description;
}
