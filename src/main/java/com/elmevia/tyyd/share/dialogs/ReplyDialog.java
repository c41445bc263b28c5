/*
 * Reply box that shows an edit field in the CustomDialog frame and passes the text to
 * ReplyListener when the sure button is pressed. Every button click then runs
 * CustomDialog.onClick, which dismisses the dialog and calls any listener set with
 * setClickListener.
 */
package com.elmevia.tyyd.share.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

//评论中心的回复
public final class ReplyDialog extends CustomDialog {
	Context context;

	public ReplyDialog(Context context, ReplyListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(getLayoutInflater().inflate(R.layout.dialog_comment_reply,
				null));
		editText = (EditText) findViewById(R.id.edit_1);
		setTitle(R.string.commit_reply);

	}

	@Override
	public final void setClickListener(View.OnClickListener listener) {
		super.setClickListener(listener);
	}

	@Override
	public final void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.button_sure) {
			String comment = "";
			if (editText != null) {
				comment = editText.getText().toString();
			}
			// isDigitsOnly is true for empty text, so an empty or all-digit reply is refused with
			// a toast. Either way, the dialog is dismissed below.
			if (!TextUtils.isDigitsOnly(comment)) {
				listener.onReply(comment);
			} else {
				ToastHelper.makeText(
						context,
						context.getResources().getString(
								R.string.reply_content_null),
						Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.button_cancel) {

		}
		super.onClick(v);
	}

	EditText editText;
	ReplyListener listener;

}
