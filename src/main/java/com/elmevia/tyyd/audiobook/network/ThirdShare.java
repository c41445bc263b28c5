/*
 * Holds one share record, its type and add time, parsed from the share-list reply. Equality is
 * based on type alone.
 */
package com.elmevia.tyyd.audiobook.network;

import android.text.TextUtils;

public final class ThirdShare {

	final ThirdShareListRequest owner;
	public String type;
	public String addTime;

	public ThirdShare(ThirdShareListRequest owner, RequestParams m) {
		this.owner = owner;

		type = (String) m.values.get("type");
		addTime = (String) m.values.get("addTime");
	}

	public boolean equals(Object object) {
		// Only type is compared: a share with type "1" equals any argument with type "1" whatever
		// its addTime, and an empty argument type never matches. The argument must be a non-null
		// ThirdShare, because it is cast and dereferenced directly.
		ThirdShare share = (ThirdShare) object;
		return !TextUtils.isEmpty(share.type) && share.type.equals(type);
	}
}
