/*
 * Runs whichever registration action the caller passes, sending account, password and code. The
 * user element of a successful answer sets ruid and userName.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

// 注册：邮箱注册、获取短信验证码、通过验证码注册。注册成功答复 <user ruid=".." userName=".."/>
public final class RegisterRequest extends HttpRequest {
	public String ruid;
	public String userName;
	private final String account, password, code;

	public RegisterRequest(String action, String account, String password, String code) {
		super(action, ApiConfig.userPath, false);
		this.account = account;
		this.password = password;
		this.code = code;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("account", account);
		params.put("password", password);
		// encode skips null values, so a step without a code or password can pass null and the key
		// is left out.
		params.put("code", code);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("user".equalsIgnoreCase(localName)) {
			ruid = atts.getValue("ruid");
			userName = atts.getValue("userName");
		}
	}
}
