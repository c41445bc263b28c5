package com.elmevia.tyyd.play;

import com.elmevia.tyyd.dz.j1bd1.play.data.Book;

/** A snapshot of the player: the book, its load state as the service reports it, and playing. */
public final class PlaybackState {
	public Book book;
	public int bookState;
	public boolean playing;
}
