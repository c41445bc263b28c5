/*
 * Sends a password-recovery request for one account, with caching off, passing the caller's type
 * under the key Type next to account.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

// 找回密码：类型 "1" 邮箱 / "2" 手机号，服务器把密码发到该账号
public final class FindPasswordRequest extends HttpRequest {
	private final String type, account;

	public FindPasswordRequest(String type, String account) {
		super(ApiConfig.findPasswordAction, ApiConfig.userPath, false);
		this.type = type;
		this.account = account;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("Type", type);
		params.put("account", account);
	}
}
