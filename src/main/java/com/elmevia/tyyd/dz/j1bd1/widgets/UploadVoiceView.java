/*
 * Records a voice message to a single cache file, voice.amr, which recording, playback and upload
 * all share. Whether a recording exists is derived from that file's length together with recorder
 * being null. Each button toggles: record starts or stops a MediaRecorder, play starts or stops a
 * MediaPlayer, and upload posts the file on a background thread, returning its result to the main
 * thread through the handler. handleUrl sets the upload target before showing the view.
 * updateViews runs after each state change, since the buttons and status text are all computed
 * from recorder, player, uploading and the file.
 */
package com.elmevia.tyyd.dz.j1bd1.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Voice plugin of the web page: a link "yqts://uploadvoice?url=UPLOAD_URL" opens it; the user
 * records a voice message, may play it back, and uploads it (a form POST of the AMR file to
 * UPLOAD_URL, answered with the server's usual {@code <response code="0" .../>}). After a
 * successful upload the plugin closes and the listener goes back.
 */
public class UploadVoiceView extends LinearLayout implements View.OnClickListener {

	/**
	 * Matched literally and case-sensitively by isVoiceUrl.
	 */
	private static final String PREFIX = "yqts://uploadvoice?";

	/**
	 * Bound to the main looper so upload results touch views only on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView status;
	private final Button recordButton, playButton, uploadButton;
	/**
	 * Fixed path: each new recording overwrites the previous one.
	 */
	private final File file;
	private BackListener listener;
	private String uploadUrl;
	private MediaRecorder recorder;
	private MediaPlayer player;
	/**
	 * True from the start of an upload until its result reaches the main thread; all three buttons
	 * are disabled meanwhile.
	 */
	private boolean uploading;

	public UploadVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		file = new File(context.getCacheDir(), "voice.amr");
		status = new TextView(context);
		status.setGravity(Gravity.CENTER);
		addView(status);
		LinearLayout buttons = new LinearLayout(context);
		recordButton = addButton(buttons, R.string.voice_record);
		playButton = addButton(buttons, R.string.voice_play);
		uploadButton = addButton(buttons, R.string.voice_upload);
		addView(buttons);
		// A file left over from an earlier use may already exist, so the first status can read as
		// recorded.
		updateViews();
	}

	private Button addButton(LinearLayout parent, int text) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setOnClickListener(this);
		parent.addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		return b;
	}

	public final void setListener(BackListener listener) {
		this.listener = listener;
	}

	public static boolean isVoiceUrl(String url) {
		return !TextUtils.isEmpty(url) && url.startsWith(PREFIX);
	}

	/** Opens the plugin for a voice link; false for any other link. */
	public static boolean handleUrl(UploadVoiceView view, String url) {
		if (view == null || !isVoiceUrl(url)) {
			return false;
		}
		// getQueryParameter returns the decoded value; a link without a url parameter, or with an
		// empty one, is refused and the view is left untouched.
		String target = Uri.parse(url).getQueryParameter("url");
		if (TextUtils.isEmpty(target)) {
			return false;
		}
		// Reset first so a previous recording or a leftover uploading flag does not carry into the
		// new link.
		view.reset();
		view.uploadUrl = target;
		view.setVisibility(View.VISIBLE);
		return true;
	}

	public final boolean hasRecording() {
		// The file already has bytes while recording, so it counts only once the recorder is gone.
		return recorder == null && file.length() > 0;
	}

	/** Stops a running recording; true when a recording would be lost by leaving. */
	public final boolean handleBack() {
		// Stopping first finalizes the file before its length is checked.
		stopRecording();
		return hasRecording();
	}

	/** Stops recording and playback and hides the plugin; the recording is kept. */
	public final void close() {
		stopRecording();
		stopPlaying();
		setVisibility(View.GONE);
	}

	/** Closes the plugin and drops the recording. */
	public final void reset() {
		close();
		// Deleted after close has released the recorder and player that use the file.
		file.delete();
		uploading = false;
		updateViews();
	}

	@Override
	public void onClick(View v) {
		if (v == recordButton) {
			if (recorder != null) {
				stopRecording();
			} else {
				startRecording();
			}
		} else if (v == playButton) {
			if (player != null) {
				stopPlaying();
			} else {
				startPlaying();
			}
		} else if (v == uploadButton) {
			upload();
		}
	}

	private void startRecording() {
		// Playback reads the same file that is about to be deleted and rewritten.
		stopPlaying();
		file.delete();
		MediaRecorder r = new MediaRecorder();
		try {
			r.setAudioSource(MediaRecorder.AudioSource.MIC);
			r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			r.setOutputFile(file.getAbsolutePath());
			r.prepare();
			r.start();
			// Assigned only after start succeeds, so any setup failure leaves recorder null and
			// the button offering record again.
			recorder = r;
		} catch (Exception e) {
			e.printStackTrace();
			r.release();
			ToastHelper.makeText(getContext(), R.string.voice_record_failed, Toast.LENGTH_SHORT).show();
		}
		updateViews();
	}

	private void stopRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped before any audio came in: nothing usable was recorded
				file.delete();
			}
			// Released whether or not stop threw.
			recorder.release();
			recorder = null;
			updateViews();
		}
	}

	private void startPlaying() {
		MediaPlayer p = new MediaPlayer();
		try {
			p.setDataSource(file.getAbsolutePath());
			p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releasing on completion resets the play button and enables upload again.
					stopPlaying();
				}
			});
			p.prepare();
			p.start();
			player = p;
		} catch (Exception e) {
			e.printStackTrace();
			p.release();
		}
		updateViews();
	}

	private void stopPlaying() {
		if (player != null) {
			player.release();
			player = null;
			updateViews();
		}
	}

	private void upload() {
		stopPlaying();
		// Set before the thread starts, so the buttons are disabled at once and a second tap
		// cannot start another upload.
		uploading = true;
		updateViews();
		// Captured now so the thread uses the target of this upload.
		final String target = uploadUrl;
		new Thread() {
			@Override
			public void run() {
				final boolean ok = post(target);
				handler.post(new Runnable() {
					@Override
					public void run() {
						uploading = false;
						ToastHelper.makeText(getContext(), ok ? R.string.voice_upload_done
								: R.string.voice_upload_failed, Toast.LENGTH_SHORT).show();
						if (ok) {
							// Success: reset hides the view and deletes the recording before the
							// listener goes back.
							reset();
							if (listener != null) listener.onBack();
						} else {
							updateViews();
						}
					}
				});
			}
		}.start();
	}

	/** Posts the recording as the form field "voice" (Base64); true when the server answered code="0". */
	private boolean post(String target) {
		HttpURLConnection conn = null;
		try {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			AppUtils.copy(new FileInputStream(file), data);
			// Base64 output contains +, / and =, which form encoding reserves, so it is
			// URL-encoded too; 3 bytes become 4 Base64 characters.
			byte[] form = ("voice=" + URLEncoder.encode(Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP),
					"UTF-8")).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form);
			out.close();
			// Any status other than 200 is a failure without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
			data.reset();
			AppUtils.copy(conn.getInputStream(), data);
			// Single quotes become double quotes, so code='0' matches as well as code="0".
			return data.toString("UTF-8").replace('\'', '"').contains("code=\"0\"");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on every path, including the failure returns.
			if (conn != null) conn.disconnect();
		}
	}

	private void updateViews() {
		boolean recording = recorder != null;
		boolean recorded = hasRecording();
		recordButton.setText(recording ? R.string.voice_stop : R.string.voice_record);
		playButton.setText(player != null ? R.string.voice_stop : R.string.voice_play);
		recordButton.setEnabled(!uploading);
		playButton.setEnabled(recorded && !uploading);
		uploadButton.setEnabled(recorded && !uploading && player == null);
		// Precedence: uploading, then recording, then recorded, else the prompt.
		status.setText(uploading ? R.string.voice_uploading
				: recording ? R.string.voice_recording
				: recorded ? R.string.voice_recorded : R.string.voice_prompt);
	}
}
