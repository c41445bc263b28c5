/*
 * Logs in with account and password plus mobile, IMSI and pno, without caching. The user element
 * of the answer fills data with ruid and userName.
 */
package com.elmevia.tyyd.audiobook.network;

import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;

import org.xml.sax.Attributes;

import java.util.HashMap;

// 显式登录：账号和密码，答复 <user ruid=".." userName=".."/>
public final class LoginRequest extends HttpRequest {
	public final UserData data = new UserData();
	private final String account, password, mobile, imsi, pno;

	public LoginRequest(String account, String password, String mobile, String imsi, String pno) {
		super(ApiConfig.explicitLoginAction, ApiConfig.userPath, false);
		this.account = account;
		this.password = password;
		this.mobile = mobile;
		this.imsi = imsi;
		this.pno = pno;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("account", account);
		params.put("password", password);
		params.put(AppConfig.mobileKey, mobile);
		params.put(AppConfig.imsiKey, imsi);
		// prepare adds the common pno before calling putParams, so this value replaces it in the
		// map.
		params.put(AppConfig.pnoKey, pno);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("user".equalsIgnoreCase(localName)) {
			// readAttributes empties the shared item map first, so only this element's attributes
			// count; a missing attribute leaves the field null.
			readAttributes(item, atts);
			data.ruid = (String) item.values.get("ruid");
			data.userName = (String) item.values.get("userName");
		}
	}

	/** The account the server logged in. */
	public static final class UserData {
		public String ruid;
		public String userName;
	}
}
