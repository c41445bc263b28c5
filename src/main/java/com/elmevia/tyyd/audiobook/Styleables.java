/*
 * Holds fixed arrays of attribute resource ids, grouped per styled view or theme, for reading
 * custom attributes. Each array is in ascending order.
 */
package com.elmevia.tyyd.audiobook;

/**
 * Styleable attribute id arrays.<br>
 */
public final class Styleables {
	
	/**
	 * Values read with one of these arrays are indexed by position. Inserting, removing or
	 * reordering an entry shifts every later index that callers use.
	 */
	public static final int[] orientationAttrs = {0x010100c4, 0x010100d4, 0x7f010028, 0x7f01002a, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030};
	public static final int[] backgroundAttrs = {0x010100d4, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f010031, 0x7f010032};
	public static final int[] attrsFrom00 = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d};
	public static final int[] themeTextView = {0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012};
	public static final int[] themeCustomProgressBar = {0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d};
	public static final int[] themeRatingBar = {0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018};
	public static final int[] themeRoundProgressBar = {0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021};
	/**
	 * Some ids, such as 0x010100d4, appear in several arrays. Each array still needs its own
	 * position-based indices.
	 */
	public static final int[] textAttrs = {0x01010095, 0x01010098, 0x010100d4, 0x7f010029, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d};
	public static final int[] themeImageView = {0x010100d4, 0x7f010029, 0x7f01003e, 0x7f01003f, 0x7f010040};
	public static final int[] attrsFrom22 = {0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027};
}
