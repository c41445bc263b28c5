package com.elmevia.tyyd.audiobook.network;

/**
 * Filled in while the update response is parsed.
 */
public final class UpdateInfo {
	/**
	 * Stays 0 until an updateStatus element is parsed.
	 */
	public int updateStatus;
	public String prompt;
	public String nowVersion;
	public String newVersion;
	public String newFileUrl;
	final UpdateCheckRequest owner;
	
	public UpdateInfo(UpdateCheckRequest owner){
		this.owner = owner;
	}
}
