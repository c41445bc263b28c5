// Stand-in for the app's backend, startup area: splash, start-up config, about/licences, the main app's
// version info, log upload, and the update package files (the version check itself is CoreActions' checkversion).
package com.elmevia.tyyd.server;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

final class StartupActions {
	/** An empty zip: the placeholder body of an update package. */
	private static final byte[] PACKAGE = {0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	static void register(Backend b) {
		b.on("getclientcovers", c -> c.copy("cover", b.data.all("splash").get(0))); // SplashResponse
		b.on("getglobalvalue", c -> c.copy("config", b.data.all("config").get(0))); // StartupResponse
		b.on("getconfig", c -> { // AboutRequest: the licences
			c.open("list", "page", 1, "pageSize", b.data.all("licence").size(), "total", b.data.all("licence").size());
			for (Element l : b.data.all("licence")) c.copy("item", l);
			c.close();
		});
		b.on("tomainversion", c -> { // VersionInfo
			Element m = b.data.all("mainApp").get(0);
			c.el("detail", "imageUrl", Backend.Data.attr(m, "imageUrl"));
			c.el("update", "downloadUrl", Backend.Data.attr(m, "downloadUrl"));
		});
		b.on("userlistendowncommit", c -> { // LogUploadRequest: log = JSON lines of LogManager
			Map<String, String> e = new LinkedHashMap<>(c.params);
			e.put("action", c.action);
			b.events.add(e);
		});
		// update packages named by the versions (e.g. .../clientfile/tyyd.apk -> action "tyyd")
		for (Element v : b.data.all("version")) {
			String url = Backend.Data.attr(v, "newFileUrl");
			String name = url.substring(url.lastIndexOf('/') + 1);
			b.on(name.substring(0, name.indexOf('.') > 0 ? name.indexOf('.') : name.length()),
					c -> c.raw("application/vnd.android.package-archive", PACKAGE));
		}
	}
}
