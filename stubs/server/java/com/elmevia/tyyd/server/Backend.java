// Stand-in for the app's backend (the hosts of ApiConfig: api.example, log.example:8000, download.example:8080,
// m.example). It listens on 127.0.0.1 as their HTTP proxy (http.proxyHost/http.proxyPort), plain paths work too.
//
// Handler API (area files XxxActions.register(Backend b)):
//   b.on("getuserinfo", c -> { ... });          register an action (last path segment without ".xml", any case)
//   c.param("BookID"), c.paramInt("page", 1)     read a query/form parameter (key compared ignoring case)
//   c.user()                                     the user of the ruid param, or null
//   User u = c.login(); if (u == null) return;   same, but answers code 1001 "not logged in" when there is none
//   b.data.all("book"), b.data.find("book", id), b.data.filter("book", "classId", id), Data.attr(e, "name"),
//   Data.children(e, "chapter")                  the catalogue (stubs/server/data/catalogue.xml, a DOM)
//   c.el("item", "id", 1, "name", "x")           write <item id="1" name="x"/>; c.copy("item", element, extra...)
//   c.open("list", "page", 1).el(..).close()     nested elements; c.text("prompt", "..") writes <prompt>..</prompt>
//   c.fail(1005, "already rated")                answer code != 0 (the body written so far is dropped)
//   c.raw("application/octet-stream", bytes)     answer bytes instead of XML (downloads)
//   Backend.page(list, page, size)               one page of a list
//   b.addUser(name, pwd), b.findUser(nameOrMobileOrMail), b.userByMobile(mobile), b.userByRuid(ruid);
//   Backend.get() = the running one
// Every answer is <response code="0" message="ok">...</response>. Per-user state lives in User (fields, list(name),
// set(name)); a <user> of the catalogue seeds one, its child elements become records of u.list(childName).
// Billing: nothing is paid unless a test calls b.markPaid(ruid, productId); check with b.isPaid(user, productId).
// Images (.png/.jpg/.gif, or a path under /img/ or /images/) get the file data/placeholder.png as it is, audio
// (.mp3/.wav/.m4a/.aac/.amr) a short silent WAV, web pages (.html/.htm/.aspx without a registered action) a small
// HTML page. The SMS the phone sends reach the server through b.deliverSms(to, text), the carrier's part.
package com.elmevia.tyyd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Backend {
	public interface Action { void handle(Call c) throws Exception; }

	private static Backend instance;
	public final Data data;
	private final Map<String, Action> actions = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, User> users = new LinkedHashMap<>();
	/** Book comments of all users, and statistics events (append* actions), in arrival order. */
	public final List<Map<String, String>> comments = new ArrayList<>(), events = new ArrayList<>();
	/** Mobiles whose login SMS has arrived and not yet been answered by a register check. */
	private final Set<String> smsLogins = new LinkedHashSet<>();
	private final AtomicInteger nextId = new AtomicInteger(20001);
	private HttpServer server;
	private ExecutorService pool;
	private static byte[] png;

	private Backend(Data data) {
		this.data = data;
		for (Element e : data.all("user")) {
			User u = addUser(Data.attr(e, "userName"), Data.attr(e, "password"), Data.attr(e, "ruid"));
			u.nickName = Data.attr(e, "nickName");
			u.mobile = Data.attr(e, "mobile");
			u.email = Data.attr(e, "mail");
			u.credits = Integer.parseInt(Data.attr(e, "credits", "0"));
			u.readPoints = Integer.parseInt(Data.attr(e, "readPoints", "0"));
			u.props.putAll(Data.attrs(e));
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) u.list(((Element) n).getTagName()).add(Data.attrs((Element) n));
		}
		CoreActions.register(this);
		CatalogueActions.register(this);
		PlayActions.register(this);
		AccountActions.register(this);
		StartupActions.register(this);
		MiscActions.register(this);
		ShareActions.register(this);
	}

	/** Starts the stand-in once (later calls return the running one). */
	public static synchronized Backend start(int port) throws Exception {
		if (instance != null) return instance;
		Backend b = new Backend(Data.load());
		b.pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.server.createContext("/", b::serve);
		b.server.setExecutor(b.pool);
		b.server.start();
		return instance = b;
	}

	public static synchronized Backend get() { return instance; }

	public static synchronized void stop() {
		if (instance == null) return;
		instance.server.stop(0);
		instance.pool.shutdownNow();
		instance = null;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("backend stand-in on 127.0.0.1:" + port);
	}

	public void on(String action, Action handler) { actions.put(action, handler); }

	// ---- users and billing ----
	public synchronized User addUser(String userName, String password, String ruid) {
		User u = new User();
		u.ruid = ruid != null ? ruid : String.valueOf(nextId.getAndIncrement());
		u.userName = userName;
		u.password = password;
		users.put(u.ruid, u);
		return u;
	}

	public synchronized User addUser(String userName, String password) { return addUser(userName, password, null); }

	public synchronized User userByRuid(String ruid) { return ruid == null ? null : users.get(ruid); }

	/** A user by user name, mobile or mail. */
	public synchronized User findUser(String account) {
		if (account == null || account.isEmpty()) return null;
		for (User u : users.values())
			if (account.equals(u.userName) || account.equals(u.mobile) || account.equals(u.email)) return u;
		return null;
	}

	/** A user by mobile number only. */
	public synchronized User userByMobile(String mobile) {
		for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
		return null;
	}

	/**
	 * The carrier hands on an SMS the phone sent. One to the login number (the data file's <sms number>) carries the
	 * sender's mobile as its text: it registers that mobile (a new account unless one has it), and the next register
	 * check for the mobile answers with the account.
	 */
	public synchronized void deliverSms(String to, String text) {
		if (!to.equals(Data.attr(data.all("sms").get(0), "number")) || text == null || text.trim().isEmpty()) return;
		String mobile = text.trim();
		if (userByMobile(mobile) == null) addUser(mobile, AccountActions.code()).mobile = mobile;
		smsLogins.add(mobile);
	}

	/** Takes the login SMS received from this mobile, if there is one. */
	public synchronized boolean takeSmsLogin(String mobile) { return smsLogins.remove(mobile); }

	/** Test hook: marks a product (book, chapter or package id) paid for a user. */
	public synchronized void markPaid(String ruid, String productId) { userByRuid(ruid).paid.add(productId); }

	public synchronized boolean isPaid(User u, String productId) { return u != null && u.paid.contains(productId); }

	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + size));
	}

	public static final class User {
		public String ruid, userName, password, nickName, mobile, email;
		public int credits, readPoints;
		public final Map<String, String> props = new HashMap<>();
		public final Set<String> paid = new LinkedHashSet<>();
		private final Map<String, List<Map<String, String>>> lists = new HashMap<>();
		private final Map<String, Set<String>> sets = new HashMap<>();

		/** A named record list (e.g. "listen", "feedback", "share"), created empty on first use. */
		public synchronized List<Map<String, String>> list(String name) {
			return lists.computeIfAbsent(name, k -> new ArrayList<>());
		}

		/** A named id set (e.g. "favourite", "class"), keeping insertion order. */
		public synchronized Set<String> set(String name) {
			return sets.computeIfAbsent(name, k -> new LinkedHashSet<>());
		}
	}

	// ---- the catalogue ----
	public static final class Data {
		public final Document doc;

		Data(Document doc) { this.doc = doc; }

		static Data load() throws Exception {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			InputStream in = Backend.class.getResourceAsStream("/catalogue.xml");
			if (in == null) {
				File file = new File("stubs/server/data/catalogue.xml");
				if (!file.exists()) file = new File(System.getProperty("backend.data", "catalogue.xml"));
				return new Data(f.newDocumentBuilder().parse(file));
			}
			try (InputStream s = in) {
				return new Data(f.newDocumentBuilder().parse(s));
			}
		}

		/** Every element of this name, in document order. */
		public List<Element> all(String tag) { return list(doc.getElementsByTagName(tag)); }

		public Element find(String tag, String id) {
			for (Element e : all(tag)) if (e.getAttribute("id").equals(id)) return e;
			return null;
		}

		/** Elements whose attribute equals value, or lists it among comma separated values. */
		public List<Element> filter(String tag, String attr, String value) {
			List<Element> out = new ArrayList<>();
			if (value == null) return out;
			for (Element e : all(tag))
				if (e.getAttribute(attr).equals(value) || Arrays.asList(e.getAttribute(attr).split(",")).contains(value))
					out.add(e);
			return out;
		}

		public static List<Element> children(Element parent, String tag) {
			List<Element> out = new ArrayList<>();
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && ((Element) n).getTagName().equals(tag)) out.add((Element) n);
			return out;
		}

		public static String attr(Element e, String attr) { return e.getAttribute(attr); }

		/** The element's attributes as a map (sorted by name). */
		public static Map<String, String> attrs(Element e) {
			Map<String, String> m = new LinkedHashMap<>();
			NamedNodeMap nm = e.getAttributes();
			for (int i = 0; i < nm.getLength(); i++) m.put(nm.item(i).getNodeName(), nm.item(i).getNodeValue());
			return m;
		}

		public static String attr(Element e, String attr, String def) { return e.hasAttribute(attr) ? e.getAttribute(attr) : def; }

		private static List<Element> list(NodeList nl) {
			List<Element> out = new ArrayList<>();
			for (int i = 0; i < nl.getLength(); i++) out.add((Element) nl.item(i));
			return out;
		}
	}

	// ---- one request ----
	public final class Call {
		public final String host, path, action;
		public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		public final Backend backend = Backend.this;
		private final StringBuilder out = new StringBuilder();
		private final List<String> open = new ArrayList<>();
		int code;
		String message = "ok", rawType;
		byte[] raw;

		Call(String host, String path, String action) {
			this.host = host;
			this.path = path;
			this.action = action;
		}

		public String param(String key) { return params.get(key); }

		public int paramInt(String key, int def) {
			try {
				return Integer.parseInt(params.get(key));
			} catch (RuntimeException e) {
				return def;
			}
		}

		public User user() { return userByRuid(param("ruid")); }

		public User login() {
			User u = user();
			if (u == null) fail(1001, "not logged in");
			return u;
		}

		public Call el(String name, Object... kv) { return tag(name, kv, true); }

		public Call open(String name, Object... kv) {
			open.add(name);
			return tag(name, kv, false);
		}

		public Call close() {
			out.append("</").append(open.remove(open.size() - 1)).append('>');
			return this;
		}

		/** An element with the source element's attributes plus the given ones. */
		public Call copy(String name, Element src, Object... kv) {
			NamedNodeMap m = src.getAttributes();
			Object[] all = new Object[m.getLength() * 2 + kv.length];
			for (int i = 0; i < m.getLength(); i++) {
				all[i * 2] = m.item(i).getNodeName();
				all[i * 2 + 1] = m.item(i).getNodeValue();
			}
			System.arraycopy(kv, 0, all, m.getLength() * 2, kv.length);
			return el(name, all);
		}

		public Call text(String name, Object text) {
			out.append('<').append(name).append('>').append(esc(String.valueOf(text))).append("</").append(name).append('>');
			return this;
		}

		/** Answers with these bytes instead of the XML document (e.g. a file download). */
		public void raw(String contentType, byte[] body) {
			rawType = contentType;
			raw = body;
		}

		public void fail(int code, String message) {
			this.code = code;
			this.message = message;
		}

		private Call tag(String name, Object[] kv, boolean empty) {
			out.append('<').append(name);
			for (int i = 0; i + 1 < kv.length; i += 2)
				if (kv[i + 1] != null) out.append(' ').append(kv[i]).append("=\"").append(esc(String.valueOf(kv[i + 1]))).append('"');
			out.append(empty ? "/>" : ">");
			return this;
		}

		String document() {
			StringBuilder d = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response code=\"")
					.append(code).append("\" message=\"").append(esc(message)).append("\">");
			if (code == 0) d.append(out);
			return d.append("</response>").toString();
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- HTTP ----
	private void serve(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
			String lower = path.toLowerCase();
			if (lower.matches(".*\\.(png|jpg|jpeg|gif)$") || lower.contains("/img/") || lower.contains("/images/")) {
				send(ex, 200, "image/png", placeholderPng());
				return;
			}
			if (lower.matches(".*\\.(mp3|wav|m4a|aac|amr)$")) {
				send(ex, 200, "audio/wav", silentWav(1));
				return;
			}
			if (lower.matches(".*\\.(html|htm|aspx)$") && !actions.containsKey(path.substring(path.lastIndexOf('/') + 1).replaceAll("\\..*", ""))) {
				send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + esc(host + path) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			String action = path.substring(path.lastIndexOf('/') + 1);
			if (action.indexOf('.') > 0) action = action.substring(0, action.indexOf('.'));
			Call c = new Call(host, path, action);
			query(c.params, uri.getRawQuery());
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				try (InputStream in = ex.getRequestBody()) {
					query(c.params, new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
			Action a = actions.get(action);
			if (a == null) {
				c.fail(404, "unknown action " + action);
				send(ex, 404, "text/xml; charset=utf-8", c.document().getBytes(StandardCharsets.UTF_8));
				return;
			}
			synchronized (this) {
				a.handle(c);
			}
			if (c.raw != null) send(ex, 200, c.rawType, c.raw);
			else send(ex, 200, "text/xml; charset=utf-8", c.document().getBytes(StandardCharsets.UTF_8));
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static void query(Map<String, String> into, String q) throws Exception {
		if (q == null || q.isEmpty()) return;
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) into.put(URLDecoder.decode(pair, "UTF-8"), "");
			else into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private static synchronized byte[] placeholderPng() throws Exception {
		if (png == null) {
			InputStream in = Backend.class.getResourceAsStream("/placeholder.png");
			png = in != null ? in.readAllBytes() : java.nio.file.Files.readAllBytes(new File("stubs/server/data/placeholder.png").toPath());
		}
		return png;
	}

	/** A mono 8 kHz 16-bit WAV of silence. */
	public static byte[] silentWav(int seconds) {
		int data = 8000 * 2 * seconds;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(data);
		return b.array();
	}
}
