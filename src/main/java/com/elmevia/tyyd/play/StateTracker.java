package com.elmevia.tyyd.play;

/** Holds the service whose state it belongs to. */
final class StateTracker {
	final PlayerService service;

	StateTracker(PlayerService service) {
		this.service = service;
	}
}
