package com.elmevia.tyyd.play;

/** The chapter whose listening is being timed for the statistics. */
final class PlayRecord {
	final PlayerService service;
	String bookId;
	String chapterId;
	long startTime;
	int bitrate;

	PlayRecord(PlayerService service) {
		this.service = service;
	}
}
