package com.elmevia.tyyd.audiobook.network;

/**
 * The user's profile, filled by UserInfoRequest from the userInfo element.
 */
public final class UserInfo {
	final UserInfoRequest owner;
	public String nickName, headerUrl, mobile, age, province, city, description, deviceId, mail,
			interest, level, title, professional, readPoints, credits;
	public int sex;

	public UserInfo(UserInfoRequest owner) {
		this.owner = owner;
	}
}
