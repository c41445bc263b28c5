/*
 * Runs requests on a pool of three threads. execute hands a callback's request to Client.perform,
 * which prepares the URL and query and sends a GET or POST. When no body arrives and the request
 * allows caching, it falls back to the on-disk Cache; it then parses the answer and passes true or
 * false to callback.deliver. Cache files sit in the app's private "http" directory, named by URL
 * hash. Session exposes a LoginState whose logout clears the stored account fields.
 */
package com.elmevia.tyyd.audiobook.network;

import android.content.Context;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends requests off the UI thread and hands the outcome to their callbacks. */
public final class RequestManager {
	private static RequestManager instance;
	/**
	 * At most three requests run at once; further ones wait in the executor's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Client client = new Client(TytsApplication.getInstance().getDir("http", Context.MODE_PRIVATE));
	private final Session session = new Session();

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void execute(final BaseCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				callback.deliver(client.perform(callback.request));
			}
		});
	}

	public Client getClient() {
		return client;
	}

	public Cache getCache() {
		return client.getCache();
	}

	public Session getSession() {
		return session;
	}

	public static final class Client {
		private final Cache cache;

		Client(File cacheDir) {
			cache = new Cache(cacheDir);
		}

		public Cache getCache() {
			return cache;
		}

		/** Sends the request and parses the answer (a cached one when the network fails); true on success. */
		boolean perform(HttpRequest request) {
			// prepare must run first, because it fills url and query, which both the key and the
			// connection need.
			request.prepare();
			// Resetting these keeps a previous run of the same request object from leaking into
			// this result.
			request.statusCode = 0;
			request.errorType = 0;
			// The key is the full GET form even for POST. For example, url "h/a.xml" and query
			// "b=1" give "h/a.xml?b=1".
			String key = request.url + "?" + request.query;
			byte[] body = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(request.isPost() ? request.url : key).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (request.isPost()) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(request.query.getBytes("UTF-8"));
					out.close();
				}
				request.statusCode = conn.getResponseCode();
				// Any status other than 200 leaves body null, which is then handled like a network
				// failure.
				if (request.statusCode == HttpURLConnection.HTTP_OK) {
					body = readAll(conn.getInputStream());
				}
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean fromNetwork = body != null;
			// A stored copy is used only when the network gave nothing and the request is
			// cacheable; it is then parsed as if it were fresh.
			if (body == null && request.useCache) {
				body = cache.get(key);
			}
			if (body == null) {
				return fail(request, 1, TytsApplication.getInstance().getString(R.string.http_connect_err));
			}
			try {
				request.parse(new ByteArrayInputStream(body));
			} catch (Exception e) {
				e.printStackTrace();
				return fail(request, 1, TytsApplication.getInstance().getString(R.string.http_connect_err));
			}
			// A non-zero server code is type 2 and keeps the server's own message; such answers
			// are not cached.
			if (request.errorCode != 0) {
				request.errorType = 2;
				return false;
			}
			// Only fresh, successful answers are written, so a body read from the cache is never
			// written back.
			if (fromNetwork && request.useCache) {
				cache.put(key, body);
			}
			return true;
		}

		private static boolean fail(HttpRequest request, int type, String message) {
			request.errorType = type;
			request.message = message;
			return false;
		}
	}

	/** Answers of cacheable requests on disk, one file per URL. */
	public static final class Cache {
		private final File dir;
		private final Map entries = new HashMap() {
			@Override
			public void clear() {
				// Clearing the map also deletes every file in the directory; holding the Cache
				// lock keeps this from interleaving with get or put.
				synchronized (Cache.this) {
					super.clear();
					File[] files = dir.listFiles();
					if (files != null) {
						for (File f : files) {
							f.delete();
						}
					}
				}
			}
		};

		Cache(File dir) {
			this.dir = dir;
			dir.mkdirs();
		}

		public String getDirectoryPath() {
			return dir.getAbsolutePath();
		}

		/** URL -> cached file; clearing it empties the cache. */
		public Map getEntries() {
			return entries;
		}

		synchronized byte[] get(String key) {
			// The file name is the hex of the key's String.hashCode, so two URLs with equal hashes
			// share one file.
			File f = new File(dir, Integer.toHexString(key.hashCode()));
			if (!f.exists()) {
				return null;
			}
			try {
				// Reading a cached file records it in entries, so the map lists only files used
				// since start-up, not the whole directory.
				entries.put(key, f);
				return readAll(new FileInputStream(f));
			} catch (Exception e) {
				return null;
			}
		}

		synchronized void put(String key, byte[] body) {
			File f = new File(dir, Integer.toHexString(key.hashCode()));
			try {
				dir.mkdirs();
				FileOutputStream out = new FileOutputStream(f);
				out.write(body);
				out.close();
				entries.put(key, f);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static final class Session {
		private final LoginState loginState = new LoginState();

		public LoginState getLoginState() {
			return loginState;
		}
	}

	public static final class LoginState {
		public void setLoggedIn(boolean loggedIn) {
			if (!loggedIn) {
				// Logging out blanks ruid, uid and userName; prepare then leaves out the ruid and
				// user-name parameters. Passing true changes nothing.
				AppConfig.setRuid("");
				AppConfig.setUid("");
				AppConfig.setUserName("");
			}
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		AppUtils.copy(in, out);
		return out.toByteArray();
	}
}
