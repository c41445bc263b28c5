/*
 * Parses a chapter's stream spec into bitrate and URL pairs once, in the constructor, so callers
 * can then pick one by quality. A spec that is one plain URL gives a single entry with bitrate 0,
 * and an empty or null spec gives none.
 */
package com.elmevia.tyyd.audiobook.network;

import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.settings.Settings;

import java.util.ArrayList;

/**
 * A chapter's streams: "bitrate@url" entries joined with ApiConfig.separator, or one plain URL.
 */
public final class BitratedUrls {
	public static final class BitratedUrl {
		public final int bitrate;
		public final String url;

		BitratedUrl(int bitrate, String url) {
			this.bitrate = bitrate;
			this.url = url;
		}
	}

	public final String spec;
	private final ArrayList urls = new ArrayList();

	public BitratedUrls(String spec) {
		this.spec = spec;
		if (!TextUtils.isEmpty(spec)) {
			// TextUtils.split takes a regex, so the backslash makes the separator match literally.
			for (String entry : TextUtils.split(spec, "\\" + ApiConfig.separator)) {
				int at = entry.indexOf('@');
				int bitrate = 0;
				// Needs a non-empty prefix before '@'; if the prefix is not a number, the whole
				// entry stays the URL with bitrate 0.
				if (at > 0) {
					try {
						bitrate = Integer.parseInt(entry.substring(0, at).trim());
						entry = entry.substring(at + 1);
					} catch (NumberFormatException e) {
						bitrate = 0;
					}
				}
				urls.add(new BitratedUrl(bitrate, entry.trim()));
			}
		}
	}

	/** The highest bitrate for Settings.HIGH_QUALITY, the lowest otherwise. */
	public final BitratedUrl select(int quality) {
		BitratedUrl best = null;
		for (Object o : urls) {
			BitratedUrl u = (BitratedUrl) o;
			// For bitrates 32 then 64, high quality keeps 64 and any other quality keeps 32; ties
			// keep the earlier entry.
			if (best == null || (quality == Settings.HIGH_QUALITY ? u.bitrate > best.bitrate
					: u.bitrate < best.bitrate)) {
				best = u;
			}
		}
		return best;
	}
}
