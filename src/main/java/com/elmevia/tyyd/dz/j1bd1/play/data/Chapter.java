/*
 * Keeps a chapter's fixed catalogue data next to mutable playback and order state. The player
 * updates position and duration. localPath switches the chapter between file and stream, and two
 * flags record whether its price was fetched and whether it is bought.
 */
package com.elmevia.tyyd.dz.j1bd1.play.data;

import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.network.BitratedUrls;
import com.elmevia.tyyd.audiobook.settings.Settings;

/**
 * One chapter of a book: its stream URLs, price and order state, and the play position.
 */
public final class Chapter {
	private final String id;
	private final String title;
	private final String bookId;
	private final BitratedUrls urls;
	private final long fileSize;
	private final float price;
	/** 0 = free, otherwise paid. */
	private final int payType;
	private int duration;
	private int position;
	private String localPath;
	private boolean priceLoaded;
	private boolean purchased;

	public Chapter(String id, String title, String url, int duration, String bookId, long fileSize,
			float price, int payType) {
		this.id = id;
		this.title = title;
		this.urls = new BitratedUrls(url);
		this.duration = duration;
		this.bookId = bookId;
		this.fileSize = fileSize;
		this.price = price;
		this.payType = payType;
	}

	public final String getId() {
		return id;
	}

	public final String getBookId() {
		return bookId;
	}

	public final String getName() {
		return title;
	}

	public final String getUrl() {
		return urls.spec;
	}

	public final int getPayType() {
		return payType;
	}

	/** "2" when played from a downloaded file, "1" when streamed. */
	public final String getType() {
		// isLocal depends only on a non-empty localPath, so setting it to null or an empty string
		// makes the chapter stream again.
		return isLocal() ? "2" : "1";
	}

	/** The stream for the effective audio quality setting. */
	public final BitratedUrls.BitratedUrl getBitratedUrl() {
		return urls.select(Settings.getEffectiveQuality());
	}

	public final boolean isFree() {
		// Either test is enough: a paid payType with price 0 counts as free, as does payType 0 at
		// any price.
		return payType == 0 || price == 0f;
	}

	public final float getPrice() {
		return price;
	}

	public final boolean isPriceLoaded() {
		return priceLoaded;
	}

	public final boolean isPurchased() {
		return purchased;
	}

	/** Records the order state learned from the server. */
	public final void setPurchased(boolean purchased) {
		this.purchased = purchased;
		// Any server answer, bought or not, marks the price as loaded; resetOrder is how it
		// becomes unknown again.
		priceLoaded = true;
	}

	public final void resetOrder() {
		priceLoaded = false;
		purchased = false;
	}

	/**
	 * Unlike resetOrder this keeps the purchased flag, so a bought chapter stays bought while its
	 * price is fetched again.
	 */
	public final void clearPrice() {
		priceLoaded = false;
	}

	public final void clearPurchase() {
		purchased = false;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final boolean isLocal() {
		return !TextUtils.isEmpty(localPath);
	}

	public final String getLocalPath() {
		return localPath;
	}

	public final void setLocalPath(String path) {
		localPath = path;
	}
}
