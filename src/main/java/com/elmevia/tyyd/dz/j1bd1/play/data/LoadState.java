package com.elmevia.tyyd.dz.j1bd1.play.data;

/**
 * Outcome of moving a book's chapter cursor: NONE moved, MORE needs the next page first.
 */
public enum LoadState {
	NONE, MORE, REACHED_LAST, REACHED_FIRST
}
