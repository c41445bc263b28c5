/*
 * Routes a tap in the share menu by the share type at that position. Some types open an editor
 * whose text EditConfirmClickListener sends. Others dismiss the dialog, launch an app or share
 * through the owner's methods, and then report the share with requestShare.
 */
package com.elmevia.tyyd.share.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class ShareMenuClickListener implements AdapterView.OnItemClickListener {
	final ShareDialog owner;

	ShareMenuClickListener(ShareDialog shareDialog) {
		this.owner = shareDialog;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
		// Types 1, 2, 3 and 9 keep the dialog open for editing; every other handled type closes it
		// first.
		switch (owner.adapter.getShareType(i)) {
		case 1:
		case 2:
		case 3:
		case 9:
			owner.showEditor(i);
			break;
		case 4:
			owner.dismiss();
			// requestShare follows launchApp with no check on its outcome.
			owner.launchApp("com.tencent.mobileqq");
			owner.requestShare(4);
			break;
		case 5:
			owner.dismiss();
			owner.launchApp("com.tencent.mm");
			owner.requestShare(5);
			break;
		case 6:
			owner.dismiss();
			boolean toTimeline = false;
			if (owner.wechatApi.isWXAppInstalled()) {
				// At or above this API level toTimeline is true. Below it, a toast is shown, but sharing
				// is still attempted with toTimeline false.
				if (owner.wechatApi.getWXAppSupportAPI() >= 553779201) {
					toTimeline=true;
				} else {
					ToastHelper.makeText(owner.getContext(),R.string.share_failed_low_version, Toast.LENGTH_SHORT).show();
				}

				if (owner.shareToWechat(toTimeline, owner.shareText)) {
					owner.requestShare(6);
				}
			} else {
				ToastHelper.makeText(owner.getContext(), R.string.share_no_wx, Toast.LENGTH_SHORT).show();
				// When the app is not installed, a toast is shown and a web page is opened;
				// nothing is shared and requestShare is not called.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("http://weixin.qq.com"));
				owner.getContext().startActivity(intent);
			}
			break;
		case 7:
			owner.dismiss();
			// For this type and type 8, the share is reported only when shareToYixin returns true;
			// the flag is false for 7 and true for 8.
			if (owner.shareToYixin(false, owner.shareText)) {
				owner.requestShare(7);
			}
			break;
		case 8:
			owner.dismiss();
			if (owner.shareToYixin(true, owner.shareText)) {
				owner.requestShare(8);
			}

			break;
		default:
			break;
		}
	}
}
