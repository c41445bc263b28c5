/*
 * Parses "switch" elements from a server reply and stores their attributes as boolean flags in the
 * "stat_pref" preferences. isLogEnabled looks up those same preferences by key. A switch is
 * applied only when its clientVersion attribute equals this app's version name or is "default".
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import android.content.SharedPreferences;

import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;

import java.util.HashMap;
import java.util.Set;

import org.xml.sax.Attributes;

public final class SwitchRequest extends HttpRequest {
	private String clientVersion;

	// Reads the stored switch but always reports logging as disabled
	public static boolean isLogEnabled(String key) {
		SharedPreferences prefs = TytsApplication.getInstance().getSharedPreferences("stat_pref", 0);
		prefs.getBoolean(key, true);
		return false;
	}
	
	protected SwitchRequest() {
		super(null, null);
		// The version name is read once at construction and compared with each switch element
		// parsed later.
		clientVersion = AppConfig.getVersionName();
	}
	
	@Override
	public final void putParams(HashMap params) {
	}
	
	@Override
	protected final void parseElement(String uri, String localName, String qName, Attributes attributes) {
		super.parseElement(uri, localName, qName, attributes);
		if ("switch".equalsIgnoreCase(localName)) {
			// readAttributes fills the inherited item's values map with the element's attributes.
			readAttributes(this.item, attributes);
			String switchVersion = (String) this.item.values.get("clientVersion");
			if ((this.clientVersion.equals(switchVersion)) || ("default".equals(switchVersion))) {
				Set keySet = this.item.values.keySet();
				if (keySet != null) {
					SharedPreferences.Editor e = TytsApplication.getInstance().getSharedPreferences("stat_pref", 0).edit();
					// Every attribute, clientVersion included, is stored under its lowercased
					// name. Boolean.valueOf yields true only for "true" in any case, so "1" or a
					// missing value becomes false.
					for (String key : (Set<String>) keySet) {
						String v = (String) this.item.values.get(key);
						e.putBoolean(key.toLowerCase(), Boolean.valueOf(v));
					}
					e.commit();
				}
			}
		}
	}
}
