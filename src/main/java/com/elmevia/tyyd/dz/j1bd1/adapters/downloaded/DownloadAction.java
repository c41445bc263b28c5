/*
 * Two download list modes: pause or resume, and delete.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

public enum DownloadAction {
	MODE_PAUSE_RESUME, MODE_DELETE
}
