package com.elmevia.tyyd.play;

/** The book and chapter the player has selected. */
public final class PlayInfo {
	public String bookId;
	public String chapterId;
}
