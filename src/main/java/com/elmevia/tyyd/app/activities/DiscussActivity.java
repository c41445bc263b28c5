/*
 * Shows a book's comments as plain text rows and lets a logged-in user post one. load asks for the
 * first page of comments and replaces the list contents. send posts the trimmed text and, on
 * success, clears the box and calls load again so the new comment appears. Either request's
 * failure shows the server's message in a toast.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BookCommentRequest;
import com.elmevia.tyyd.audiobook.network.BookCommentsRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/**
 * A book's comments (opened from a player page's title bar, entryPage tells which) and a box to
 * add one; writing needs a login.
 */
public final class DiscussActivity extends BaseActivity {
	private String bookId;
	private String entryPage;
	private ArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss);
		bookId = getIntent().getStringExtra("bookId");
		entryPage = getIntent().getStringExtra("entryPage");
		String bookName = getIntent().getStringExtra("bookName");
		// A missing or empty book name falls back to the generic discussion title.
		setTitle(TextUtils.isEmpty(bookName) ? getString(R.string.discuss_title) : bookName);
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.listview);
		// The empty view shows while the adapter has no rows, including before the first answer
		// arrives.
		list.setEmptyView(findViewById(R.id.empty_view));
		list.setAdapter(adapter);
		findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		load();
	}

	private void load() {
		// Only page 1 is requested, and nothing asks for later pages.
		RequestManager.getInstance().execute(new BaseCallback(this, new BookCommentsRequest(bookId, 1)) {
			@Override
			protected void onSuccess(HttpRequest response) {
				// Clearing first makes the reload after a post replace the list instead of
				// appending the same comments again.
				adapter.clear();
				for (Object o : ((BookCommentsRequest) response).comments) {
					BookCommentsRequest.Comment c = (BookCommentsRequest.Comment) o;
					// Each row is the nickname and time, two spaces apart, with the content on a
					// second line.
					adapter.add(c.nickName + "  " + c.time + "\n" + c.content);
				}
			}

			@Override
			protected void onFailure(HttpRequest response) {
				ToastHelper.makeText(DiscussActivity.this, response.message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void send() {
		// Without a login the login screen opens and the typed text stays in the box.
		if (!AppUtils.isLoggedIn()) {
			LoginActivity.start(this);
			return;
		}
		final EditText edit = (EditText) findViewById(R.id.edit);
		String content = edit.getText().toString().trim();
		// Blank or whitespace-only text sends nothing and shows no message.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		RequestManager.getInstance().execute(new BaseCallback(this, new BookCommentRequest(bookId, null, content)) {
			@Override
			protected void onSuccess(HttpRequest response) {
				edit.setText("");
				ToastHelper.makeText(DiscussActivity.this, R.string.discuss_sent, Toast.LENGTH_SHORT).show();
				load();
			}

			@Override
			protected void onFailure(HttpRequest response) {
				ToastHelper.makeText(DiscussActivity.this, response.message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected ItemInfo getPageStat() {
		ItemInfo info = new ItemInfo();
		// For example, an entryPage of "x" gives "discuss_x"; a missing extra gives "discuss_null"
		// through string concatenation.
		info.id = "discuss_" + entryPage;
		return info;
	}
}
