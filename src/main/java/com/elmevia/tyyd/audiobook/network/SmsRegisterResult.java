/*
 * Copies the mobile, ruid and password attributes from the parsed map into fields once at
 * construction, storing ruid as userId. Later changes to the map do not update these fields.
 */
package com.elmevia.tyyd.audiobook.network;

public final class SmsRegisterResult {
	final SmsRegisterRequest owner;
	public String mobile;
	public String userId;
	public String password;
	
	public SmsRegisterResult(SmsRegisterRequest owner, RequestParams params){
		this.owner = owner;
		this.mobile = (String) params.values.get("mobile");
		this.userId = (String) params.values.get("ruid");
		this.password = (String) params.values.get("password");
	}
}
