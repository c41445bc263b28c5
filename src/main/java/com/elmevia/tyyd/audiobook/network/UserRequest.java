/*
 * Sends the third-party id, type and nickname, plus phone number, SIM id and pno under AppConfig's
 * keys, to the user endpoint. ruId and userName do double duty: putParams sends their constructor
 * values, and parsing the user element then replaces them. Reading them before or after the answer
 * therefore gives different data.
 */
package com.elmevia.tyyd.audiobook.network;

import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;

import org.xml.sax.Attributes;

import java.util.HashMap;

// 第三方注册登录：第三方账号 id、平台类型（"1" 新浪 / "2" 腾讯 / "3" 人人）和昵称。
// 答复 <user ruid=".." userName=".."/> 之后 ruId、userName 是本站账号。
public final class UserRequest extends HttpRequest {
	public String ruId;
	public String userName;
	private final String type, mobile, imsi, pno;

	public UserRequest(String ruId, String type, String userName, String mobile, String imsi, String pno) {
		super(ApiConfig.thirdRegLoginAction, ApiConfig.userPath, false);
		this.ruId = ruId;
		this.type = type;
		this.userName = userName;
		this.mobile = mobile;
		this.imsi = imsi;
		this.pno = pno;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("thirdId", ruId);
		params.put("Type", type);
		params.put(AppConfig.nickNameKey, userName);
		params.put(AppConfig.mobileKey, mobile);
		params.put(AppConfig.imsiKey, imsi);
		params.put(AppConfig.pnoKey, pno);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("user".equalsIgnoreCase(localName)) {
			// The map lookup is case-sensitive, unlike the element-name test above, so the keys
			// "ruid" and "userName" must match the attribute names exactly.
			readAttributes(item, atts);
			ruId = (String) item.values.get("ruid");
			userName = (String) item.values.get("userName");
		}
	}
}
