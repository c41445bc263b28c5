/*
 * Changes the logged-in user's password, sending the old one as password and the new one as
 * newPassword; the answer carries only the response code.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

// 重置用户密码：旧密码换新密码
public final class ModifyPasswordRequest extends HttpRequest {
	private final String oldPassword, newPassword;

	public ModifyPasswordRequest(String oldPassword, String newPassword) {
		super(ApiConfig.resetPasswordAction, ApiConfig.userPath, false);
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("password", oldPassword);
		params.put("newPassword", newPassword);
	}
}
