package com.elmevia.tyyd.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.elmevia.tyyd.audiobook.network.ApiConfig;

/** Starts voice recognition when the device has it (the view's tag is true), else offers the voice search app. */
final class VoiceClickListener implements View.OnClickListener {
	final SearchFragment fragment;
	private final ImageView voiceView;

	VoiceClickListener(SearchFragment fragment, ImageView voiceView) {
		this.fragment = fragment;
		this.voiceView = voiceView;
	}

	@Override
	public final void onClick(View v) {
		if (Boolean.TRUE.equals(voiceView.getTag())) {
			SearchFragment.startVoiceRecognition(fragment);
		} else {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiConfig.voiceSearchApkUrl)));
		}
	}
}
