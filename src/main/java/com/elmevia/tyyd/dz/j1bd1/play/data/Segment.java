package com.elmevia.tyyd.dz.j1bd1.play.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One server page of a book's chapters; index is the page number.
 */
public final class Segment {
	public final int index;
	public List chapters = new ArrayList();

	public Segment(int index) {
		this.index = index;
	}

	public final void addChapter(Chapter chapter) {
		chapters.add(chapter);
	}
}
