/*
 * Fetches the logged-in user's profile over the v2 path and copies the userInfo element's
 * attributes into the userInfo object. That object is created in the constructor, so the field is
 * never null.
 */
package com.elmevia.tyyd.audiobook.network;

import com.elmevia.tyyd.audiobook.settings.AppUtils;

import java.util.HashMap;

import org.xml.sax.Attributes;

// 获取用户详细信息
public final class UserInfoRequest extends HttpRequest {
	public UserInfo userInfo;

	public UserInfoRequest() {
		super(ApiConfig.getUserInfoAction, ApiConfig.userPath);
		userInfo = new UserInfo(this);
		// Among the requests here, this is the only one placed on apiV2Path.
		setVersionPath(ApiConfig.apiV2Path);
	}

	@Override
	public void putParams(HashMap params) {
		// nothing
	}

	@Override
	protected void parseElement(String uri, String localName, String name,
			Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("userInfo".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			userInfo.nickName = (String) item.values.get("nickName");
			// Several server names differ from the field names: headID feeds headerUrl, deviceID
			// feeds deviceId, readPointNum feeds readPoints, and curExperience feeds credits.
			userInfo.headerUrl = (String) item.values.get("headID");
			userInfo.mobile = (String) item.values.get("mobile");
			// sex is the only value converted, through AppUtils.parseSex; every other field keeps
			// the raw string.
			userInfo.sex = AppUtils.parseSex((String) item.values.get("sex"));
			userInfo.age = (String) item.values.get("age");
			userInfo.province = (String) item.values.get("province");
			userInfo.city = (String) item.values.get("city");
			userInfo.description = (String) item.values.get("description");
			userInfo.deviceId = (String) item.values.get("deviceID");
			userInfo.mail = (String) item.values.get("mail");
			userInfo.interest = (String) item.values.get("interest");
			userInfo.level = (String) item.values.get("level");
			userInfo.title = (String) item.values.get("title");
			userInfo.professional = (String) item.values.get("professional");
			userInfo.readPoints = (String) item.values.get("readPointNum");
			userInfo.credits = (String) item.values.get("curExperience");
		}
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}
}
