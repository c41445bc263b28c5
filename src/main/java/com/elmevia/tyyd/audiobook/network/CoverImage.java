package com.elmevia.tyyd.audiobook.network;

/** A cover picture shown by CoverAdapter. */
public final class CoverImage {
	public String imageUrl;
}
