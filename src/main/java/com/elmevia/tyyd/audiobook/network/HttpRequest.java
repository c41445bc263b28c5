package com.elmevia.tyyd.audiobook.network;

import android.text.TextUtils;

import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;

import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of every request: builds the URL host + version path + path + action + ApiConfig.xmlSuffix with the params
 * of putParams, and reads the XML answer with SAX. The answer's root is <response code="0" message="ok">.
 */
public abstract class HttpRequest extends HttpResponse {
	private final String action;
	private final String path;
	private String host = ApiConfig.baseUrl;
	private String versionPath = ApiConfig.apiV1Path;
	private HttpMethod method = HttpMethod.GET;
	boolean useCache;
	String url;
	String query;
	protected RequestParams item = new RequestParams();
	/** Local name of the element whose text is being read. */
	protected String currentTag;

	protected HttpRequest(String action, String path) {
		this(action, path, true);
	}

	protected HttpRequest(String action, String path, boolean useCache) {
		this.action = action;
		this.path = path;
		this.useCache = useCache;
	}

	public abstract void putParams(HashMap params);

	/** Called for every start element; the root element carries the result code and message. */
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		if ("response".equalsIgnoreCase(localName)) {
			String code = atts.getValue("code");
			errorCode = TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code.trim());
			message = atts.getValue("message");
		}
	}

	/** The whole text of the element currentTag, handed on once at its end; the base answer has none. */
	protected void onCharacters(char[] ch, int offset, int length) {
	}

	protected boolean requiresLogin() {
		return false;
	}

	protected boolean needsSign() {
		return false;
	}

	protected void disableCache() {
		useCache = false;
	}

	protected void setHost(String host) {
		this.host = host;
	}

	protected void setVersionPath(String p) {
		versionPath = p;
	}

	protected void setMethod(HttpMethod m) {
		method = m;
	}

	final boolean isPost() {
		return method == HttpMethod.POST;
	}

	protected void readAttributes(RequestParams target, Attributes atts) {
		target.values.clear();
		for (int i = 0; i < atts.getLength(); i++) {
			String key = TextUtils.isEmpty(atts.getLocalName(i)) ? atts.getQName(i) : atts.getLocalName(i);
			target.values.put(key, atts.getValue(i));
		}
	}

	/** Builds the URL and the query: the common params, then the request's own. */
	protected void prepare() {
		HashMap params = new HashMap();
		if (!TextUtils.isEmpty(AppConfig.getRuid())) {
			params.put(AppConfig.ruidKey, AppConfig.getRuid());
			params.put(AppConfig.userNameKey, AppConfig.getUserName());
		}
		params.put(AppConfig.verKey, AppConfig.getVersionName());
		params.put(AppConfig.pnoKey, AppConfig.getPno());
		putParams(params);
		query = encode(params);
		if (needsSign()) {
			query += "&" + AppConfig.signKey + "=" + md5(query);
		}
		url = host + versionPath + path + action + ApiConfig.xmlSuffix;
	}

	private static String encode(Map params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Iterator it = new TreeMap(params).entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (e.getValue() == null) continue;
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Parses an answer into this request's fields. */
	final void parse(InputStream in) throws Exception {
		errorCode = 0;
		message = null;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(in, new DefaultHandler() {
			final StringBuilder text = new StringBuilder();

			@Override
			public void startElement(String uri, String localName, String qName, Attributes atts) {
				currentTag = TextUtils.isEmpty(localName) ? qName : localName;
				text.setLength(0);
				parseElement(uri, currentTag, qName, atts);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				if (currentTag != null && text.length() > 0) {
					onCharacters(text.toString().toCharArray(), 0, text.length());
				}
				currentTag = null;
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				if (currentTag != null) {
					text.append(ch, start, length);
				}
			}
		});
	}
}
