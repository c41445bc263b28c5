/*
 * Handles an incoming link and always closes itself afterwards. A host of "bookshare" sends the
 * rest of the path, without its leading slash, to the player. A host of "softshare" brings the
 * main screen to the front. Any other host, a missing URI or a missing intent just finishes.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;

public class ShareJumpActivity extends BaseActivity {
	
	@Override
    protected final ItemInfo getPageStat() {
		ItemInfo pi = new ItemInfo();
		pi.id = "shr_jmp";
		return pi;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri;
        Intent intent = getIntent();
        if (intent != null) {
            uri = intent.getData();

            if (uri != null) {
                String host = uri.getHost();
                String path = uri.getPath();
                // An empty host is treated like a missing one, so it skips all routing.
                if (TextUtils.isEmpty(host)) {
                    host = null;
                }
                if (host != null) {
                    if (host.equalsIgnoreCase("bookshare")) {
                        // Requires at least one character after the leading slash; for example,
                        // "/123" plays "123", while "/" is ignored.
                        if (!TextUtils.isEmpty(path) && path.length() > 1) {
                            path = path.substring(1);
                            PlayerActivity.startPlaying(this, path);
                        }
                    } else if (host.equalsIgnoreCase("softshare")) {
                        Intent i = new Intent();
                        i.setClass(this, MainActivity.class);
                        // CLEAR_TOP reuses an existing main screen and removes the activities
                        // above it; NEW_TASK allows starting from a link.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }
            }
        }
        // Runs on every path, so this activity never stays on screen.
        finish();
    }

}
