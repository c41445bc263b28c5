/*
 * Lists a book's chapters through a BookChapterAdapter, which loads them page by page. The adapter
 * is loaded once in onCreate, asked for more when a scroll stops at the last row, and cleared in
 * onDestroy. Tapping a chapter starts playback at that chapter and opens the book player page.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.BookChapterAdapter;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.play.PlaybackManager;

/** All chapters of a book, page by page; a tap plays the chapter and opens the player. */
public final class MoreAudioListActivity extends BaseActivity {
	private BookChapterAdapter adapter;

	public static void start(Context context, String bookId) {
		Intent intent = new Intent(context, MoreAudioListActivity.class);
		intent.putExtra("bookId", bookId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_audio);
		setTitle(R.string.more_audio_title);
		final String bookId = getIntent().getStringExtra("bookId");
		// onStateChanged redraws the list and sets the book's name as the title once the adapter's
		// book has one.
		adapter = new BookChapterAdapter(this, bookId, null) {
			@Override
			public void onStateChanged(int state) {
				notifyDataSetChanged();
				if (getBook().getName() != null) {
					setTitle(getBook().getName());
				}
			}
		};
		ListView list = (ListView) findViewById(R.id.listview);
		list.setAdapter(adapter);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checked only when the scroll state changes, and it ignores the state value: with
				// 20 rows, stopping on row 19 asks for more.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					adapter.loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				Chapter chapter = (Chapter) parent.getItemAtPosition(position);
				// A new Book holding only the id and the tapped chapter's id is what
				// PlaybackManager is given to start from.
				Book book = new Book(bookId);
				book.setCurrentChapterId(chapter.getId());
				PlaybackManager.play(MoreAudioListActivity.this, book);
				PlayerActivity.start(MoreAudioListActivity.this, bookId, PlayerActivity.PAGE_BOOKPLAYER);
			}
		});
		adapter.load();
	}

	@Override
	protected void onDestroy() {
		// Clears the adapter's data when the screen goes away.
		adapter.clear();
		super.onDestroy();
	}

	@Override
	protected ItemInfo getPageStat() {
		ItemInfo info = new ItemInfo();
		info.id = "more_audio";
		return info;
	}
}
