/*
 * Builds the about screen: a version row showing the app icon and name plus version, and up to
 * three license rows filled in from the about request. onCreate sends the about request and the
 * update check through the shared RequestManager, and each handler is given this activity. A tap
 * on the version row reads updateInfo: with none, it reports the latest version; otherwise it
 * opens an update dialog whose title and button depend on whether an installer file is found for
 * the chosen storage type. A tap on a license row opens the URL kept in its tag.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.audiobook.network.AboutEntry;
import com.elmevia.tyyd.audiobook.network.AboutRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.UpdateCheckRequest;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.SelfUpdateUtils;
import com.elmevia.tyyd.audiobook.settings.StorageType;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

import java.util.ArrayList;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	ArrayList entries;
	/**
	 * Null means no update is known, and onClick then shows the latest-version toast and resets
	 * the cancel count to zero instead of opening the dialog.
	 */
	UpdateCheckRequest updateInfo;
	/** OK was tapped in the open update dialog: its dismissal is no cancel. */
	boolean updateConfirmed;

	// Shows one of the three license rows with the given entry
	final void onLicenseLoaded(int index, AboutEntry entry) {
		// index picks the row (0, 1 or 2), and any other value throws
		// ArrayIndexOutOfBoundsException; setContentView must already have run, or findViewById
		// finds nothing.
		View view = findViewById((new int[] { R.id.license1, R.id.license2, R.id.license3 })[index]);
		view.setVisibility(View.VISIBLE);
		// The URL kept in the tag is what onClick later hands to WebViewActivity.
		view.setTag(entry.url);
		((TextView) view.findViewById(R.id.text_1)).setText(entry.title);
		((TextView) view.findViewById(R.id.text_2)).setText(entry.summary);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setTitle(R.string.settings_about_us);

		{
			View versionItem = findViewById(R.id.version);
			((ImageView) versionItem.findViewById(R.id.listitem_image)).setImageResource(R.drawable.ic_launcher);
			((TextView) versionItem.findViewById(R.id.listitem_text)).setText(getString(R.string.app_name) + AppUtils.getVersionName(this));
		}

		RequestManager.getInstance().execute(new AboutUsResponseHandler(this, this, new AboutRequest()));
		RequestManager.getInstance().execute(new UpdateCheckCallback(this, this, new UpdateCheckRequest()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version:
			if (updateInfo == null) {
				ToastHelper.makeText(this, R.string.latest_version, Toast.LENGTH_SHORT).show();
				SelfUpdateUtils.setCancelTimes(this, 0);
				break;
			}
			// Records the offered version name and file URL before the dialog opens, whatever the
			// user then picks.
			SelfUpdateUtils.recordBackupVersion(this, updateInfo.updateInfo.versionName, updateInfo.getNewFileUrl());
			final CustomDialog dialog = new CustomDialog(this);
			dialog.setTitle(R.string.update_available);
			String prompt = updateInfo.getPrompt();
			dialog.setMessage(TextUtils.isEmpty(prompt) ? "" : prompt);
			StorageType storageType = SelfUpdateUtils.getStorageLocation(this);
			// apkFile stays null for any storage type other than EXTERNAL or INTERNAL, which leads
			// to the plain update button below.
			String apkFile = null;
			if(storageType == StorageType.EXTERNAL) {
				apkFile = SelfUpdateUtils.getExternalApkPath(this);
			} else if(storageType == StorageType.INTERNAL) {
				apkFile = SelfUpdateUtils.getApkFilePath(this);
			}
			// A non-empty path switches the dialog to the downloaded title and an install button;
			// UpdateClickListener gets the same path, or null when none was found.
			if (!TextUtils.isEmpty(apkFile)) {
				dialog.setTitle(R.string.update_downloaded_available);
				dialog.setSureTextResId(R.string.install);
			} else {
				dialog.setSureTextResId(R.string.update);
			}
			dialog.setClickListener(new UpdateClickListener(this, apkFile));
			dialog.setOnDismissListener(new DismissListener(this));
			dialog.show();
			break;
		case R.id.license1:
		case R.id.license2:
		case R.id.license3:
			WebViewActivity.startUrl(this, (String) v.getTag());
			break;
		default:
			break;
		}
	}

	@Override
	protected final ItemInfo getPageStat() {
		ItemInfo info = new ItemInfo();
		info.id = "abt";
		return info;
	}
}
