package com.elmevia.tyyd.dz.j1bd1.play.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The book being played: its chapters in paged segments (segment n = server page n), a cursor on
 * the current chapter kept by id, a one-shot start position and the purchase state.
 */
public final class Book implements Parcelable {
	public String id;
	public String name;
	public String coverUrl;
	/** The list position the book was opened from (statistics). */
	public int searchIndex;
	/** The id orders are placed under; the book id unless set otherwise. */
	public String sourceId;
	public boolean unlocked;
	public float price;
	public String currentChapterId;
	public List segments = new ArrayList();
	/** 1 = the whole book is bought, 2 = each chapter is bought. */
	private int chargeMode;
	/** Number of server pages; 0 until the first page arrived. */
	private int pageCount;
	/** Index the cursor moves to once that chapter is loaded; -1 when the id decides. */
	private int pendingIndex = -1;
	private int startPosition;
	private boolean external;
	private boolean priceLoaded;
	private boolean purchased;
	private boolean ordering;

	public Book(String id) {
		this.id = id;
		sourceId = id;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getCoverUrl() {
		return coverUrl;
	}

	/** Book data from a chapter page (or a download): name, cover, charge mode, price, pages. */
	public final void setInfo(String name, String coverUrl, int chargeMode, float price, int pageCount) {
		if (!TextUtils.isEmpty(name)) {
			this.name = name;
		}
		if (!TextUtils.isEmpty(coverUrl)) {
			this.coverUrl = coverUrl;
		}
		this.chargeMode = chargeMode;
		this.price = price;
		this.pageCount = pageCount;
	}

	public final int getChargeMode() {
		return chargeMode;
	}

	public final boolean isPriceLoaded() {
		return priceLoaded;
	}

	public final boolean isPurchased() {
		return purchased;
	}

	/** Records the order state learned from the server; a bought book plays unchecked. */
	public final void setPurchased(boolean purchased) {
		this.purchased = purchased;
		priceLoaded = true;
		ordering = false;
	}

	public final boolean isOrdering() {
		return ordering;
	}

	public final void setOrdering(boolean ordering) {
		this.ordering = ordering;
	}

	public final void resetOrder() {
		priceLoaded = false;
		purchased = false;
	}

	public final void clearPurchase() {
		purchased = false;
	}

	/** True when every loaded chapter plays from a downloaded file. */
	public final boolean isLocal() {
		int count = getChapterCount();
		for (int i = 0; i < count; i++) {
			if (!getChapter(i).isLocal()) {
				return false;
			}
		}
		return count > 0;
	}

	public final boolean isExternal() {
		return external;
	}

	public final String getCurrentChapterId() {
		return currentChapterId;
	}

	public final void setCurrentChapterId(String chapterId) {
		currentChapterId = chapterId;
		pendingIndex = -1;
	}

	public final int getStartPosition() {
		return startPosition;
	}

	public final void setStartPosition(int position) {
		startPosition = position;
	}

	public final List getSegments() {
		return segments;
	}

	/** Adds a loaded page, keeping the segments in page order. */
	public final void addSegment(Segment segment) {
		int i = 0;
		while (i < segments.size() && ((Segment) segments.get(i)).index < segment.index) {
			i++;
		}
		if (i < segments.size() && ((Segment) segments.get(i)).index == segment.index) {
			segments.set(i, segment);
		} else {
			segments.add(i, segment);
		}
	}

	/** Adds a chapter to the last segment (downloaded books hold their chapters in one). */
	public final void addChapter(Chapter chapter) {
		if (segments.isEmpty()) {
			segments.add(new Segment(1));
		}
		((Segment) segments.get(segments.size() - 1)).addChapter(chapter);
		if (pageCount < segments.size()) {
			pageCount = segments.size();
		}
	}

	public final int getChapterCount() {
		int count = 0;
		for (Object s : segments) {
			count += ((Segment) s).chapters.size();
		}
		return count;
	}

	public final Chapter getChapter(int index) {
		if (index < 0) {
			return null;
		}
		for (Object o : segments) {
			List chapters = ((Segment) o).chapters;
			if (index < chapters.size()) {
				return (Chapter) chapters.get(index);
			}
			index -= chapters.size();
		}
		return null;
	}

	public final Chapter findChapter(String chapterId) {
		int count = getChapterCount();
		for (int i = 0; i < count; i++) {
			Chapter c = getChapter(i);
			if (c != null && TextUtils.equals(c.getId(), chapterId)) {
				return c;
			}
		}
		return null;
	}

	private boolean hasMorePages() {
		return segments.isEmpty() || segments.size() < pageCount;
	}

	/**
	 * Index of the current chapter among the loaded ones, or -1 when it is on a page not loaded
	 * yet. Without a chapter id (or with an id found on no page) the first chapter is current.
	 */
	public final int getCurrentChapterIndex() {
		int count = getChapterCount();
		if (pendingIndex >= 0) {
			if (pendingIndex < count) {
				currentChapterId = getChapter(pendingIndex).getId();
			} else if (hasMorePages()) {
				return -1;
			}
			pendingIndex = -1;
		}
		if (!TextUtils.isEmpty(currentChapterId)) {
			for (int i = 0; i < count; i++) {
				if (currentChapterId.equals(getChapter(i).getId())) {
					return i;
				}
			}
			if (hasMorePages()) {
				return -1;
			}
		}
		return count > 0 ? 0 : -1;
	}

	public final Chapter getCurrentChapter() {
		return getChapter(getCurrentChapterIndex());
	}

	/** True while the current chapter's page still has to be loaded (or no chapter is loaded). */
	public final boolean needsLoading() {
		return getCurrentChapterIndex() == -1 && (hasMorePages() || getChapterCount() == 0);
	}

	public final LoadState moveToNext() {
		int index = getCurrentChapterIndex();
		if (index >= 0 && index + 1 < getChapterCount()) {
			setCurrentChapterId(getChapter(index + 1).getId());
			return LoadState.NONE;
		}
		if (hasMorePages()) {
			if (index >= 0) {
				pendingIndex = index + 1;
			}
			return LoadState.MORE;
		}
		return LoadState.REACHED_LAST;
	}

	public final LoadState moveToPrevious() {
		int index = getCurrentChapterIndex();
		if (index > 0) {
			setCurrentChapterId(getChapter(index - 1).getId());
			return LoadState.NONE;
		}
		return LoadState.REACHED_FIRST;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** Only the identity and the position to start at travel; chapters load again. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(coverUrl);
		dest.writeString(currentChapterId);
		dest.writeInt(searchIndex);
		dest.writeInt(startPosition);
		dest.writeString(sourceId);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel in) {
			Book b = new Book(in.readString());
			b.name = in.readString();
			b.coverUrl = in.readString();
			b.currentChapterId = in.readString();
			b.searchIndex = in.readInt();
			b.startPosition = in.readInt();
			b.sourceId = in.readString();
			return b;
		}

		@Override
		public Object[] newArray(int size) {
			return new Book[size];
		}
	};
}
