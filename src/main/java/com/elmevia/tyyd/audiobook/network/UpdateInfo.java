/*
 * Plain holder filled by UpdateCheckRequest during parsing; updateType stays 0 and the strings
 * stay null until matching elements are seen.
 */
package com.elmevia.tyyd.audiobook.network;

public final class UpdateInfo {
	public int updateType;
	public String prompt;
	public String nowVersion;
	public String versionName;
	public String newFileUrl;
	final UpdateCheckRequest owner;
	
	public UpdateInfo(UpdateCheckRequest owner){
		this.owner = owner;
	}
}
