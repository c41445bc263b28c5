package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.dz.j1bd1.bookdetail.BasePage;
import com.elmevia.tyyd.dz.j1bd1.bookdetail.PlayPage;
import com.elmevia.tyyd.dz.j1bd1.bookdetail.BookDetailView;
import com.elmevia.tyyd.dz.j1bd1.bookdetail.PlayListPage;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;
import com.elmevia.tyyd.share.dialogs.ShareDialog;
import com.elmevia.tyyd.audiobook.network.DetailRequest;
import com.elmevia.tyyd.audiobook.network.MyMessageListInfo;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PaymentManager;
import com.elmevia.tyyd.play.PlayListener;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.play.PlaybackState;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.widgets.CustomViewPager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class PlayerActivity extends Activity {
	/** 从详情页进入 */
	public static final int PAGE_BOOKDETAIL = 0;
	/** 从播放页进入 */
	public static final int PAGE_BOOKPLAYER = 1;
	/** 从播放列表页进入 */
	public static final int PAGE_BOOKPLAYLIST = 2;
	/**
	 * Pager index to show first: 0 detail, 1 player, 2 play list; the PAGE_ constants match pager
	 * positions because onCreate adds the pages in that order.
	 */
	private int startingPage = 0;
	/**
	 * Book shown by all pages; state callbacks compare incoming Book and Chapter ids against it so
	 * updates for other books are ignored.
	 */
	String bookId;
	/**
	 * Must be non-empty for showShareDialog to do anything; also forwarded to the discussion
	 * screen.
	 */
	String bookName;

	private CustomViewPager viewPager;
	/**
	 * Holds BasePage objects in pager order; lifecycle loops cast each element back to BasePage.
	 */
	private ArrayList pages;// BasePage
	BookDetailView bookDetailPage;// 详情页
	PlayPage playPage;// 播放页
	PlayListPage playListPage;// 播放列表页

	/**
	 * Listens on the class's canonical name as action, which is what notifyUpdate broadcasts.
	 */
	private PlayerReceiver receiver = new PlayerReceiver(this);
	private PlayListener playbackListener;
	private PayListener payListener;
	private OrderListener orderListener;
	/** 是否从通知栏点击进入 */
	private boolean fromNotification;
	/** 是否是应用内切换到通知栏 */
	private boolean lastOnTop;

	ShareDialog shareDialog;
	LoadingDialog loadingDialog;
	/** 搜索定位的章节位置 */
	private int searchIndex;
	long timestamp;

	private LinearLayout guideView;
	private FrameLayout playerContentView;
	private boolean guideShowing;

	/**
	 * An empty bookId does nothing; buildIntent adds FLAG_ACTIVITY_NEW_TASK, so a non-activity
	 * context can start it.
	 */
	public static void start(Context context, String bookId, int startingPage) {
		if (!TextUtils.isEmpty(bookId)) {
			context.startActivity(buildIntent(context, bookId, startingPage));
		}

	}

	/**
	 * 从搜索结果页进入时，传入搜索定位的位置
	 * 
	 * @param context
	 * @param bookId
	 * @param searchIndex
	 */
	public static void startWithSearchIndex(Context context, String bookId, int searchIndex) {
		if (!TextUtils.isEmpty(bookId)) {
			// Search results always open the detail page; searchIndex is later passed to all three
			// pages through setSelectedIndex.
			Intent intent = buildIntent(context, bookId, 0);
			intent.putExtra("searchIndex", searchIndex);
			context.startActivity(intent);
		}
	}

	private static Intent buildIntent(Context context, String bookId, int startingPage) {
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("bookId", bookId);
		intent.putExtra("startingPage", startingPage);
		return intent;
	}

	/**
	 * CLEAR_TOP reuses an existing instance through onNewIntent; lastOnTop is captured at launch
	 * and later decides whether finish returns to MainActivity.
	 */
	public static void startFromNotification(Context context, String bookId, int startingPage) {
		if (!TextUtils.isEmpty(bookId)) {
			Intent intent = new Intent(context, PlayerActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("bookId", bookId);
			intent.putExtra("startingPage", startingPage);
			intent.putExtra("fromNotification", true);
			intent.putExtra("lastOnTop", AppUtils.isAppOnTop(context));
			context.startActivity(intent);
		}
	}

	/**
	 * 构造消息中心进入播放详情页的Intent
	 * 
	 * @param message
	 * @return
	 */
	public static Intent buildMessageIntent(Context context, MyMessageListInfo.Message message) {
		// Returns null when the message is null or invalid, so callers must check before starting
		// it.
		Intent intent = null;
		if (message != null && message.isValid()) {
			intent = new Intent(context, PlayerActivity.class);
			intent.setAction(message.action);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			boolean lastOnTop = AppUtils.isAppOnTop(context);
			// CLEAR_TOP is added only when AppUtils reports the app is not on top.
			if (!lastOnTop) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			intent.putExtra("bookId", message.bookId);
			// Only type "bookdetail" opens the detail page; every other type, "bookplay" included,
			// opens the player, and only "bookplay" sets the play extra to true.
			int startingPage = "bookdetail".equals(message.type) ? PlayerActivity.PAGE_BOOKDETAIL : PlayerActivity.PAGE_BOOKPLAYER;
			intent.putExtra("startingPage", startingPage);
			intent.putExtra("fromNotification", true);
			intent.putExtra("lastOnTop", lastOnTop);
			intent.putExtra("play", "bookplay".equals(message.type));
		}
		return intent;
	}

	/**
	 * 以最快速度进入播放页播放（跳转已播放页，并自动播放）
	 * 
	 * @param context
	 * @param bookId
	 */
	public static void startPlaying(Context context, String bookId) {
		if (!TextUtils.isEmpty(bookId)) {
			Intent intent = new Intent(context, PlayerActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("bookId", bookId);
			intent.putExtra("startingPage", PAGE_BOOKPLAYER);
			intent.putExtra("fromNotification", true);
			// lastOnTop is forced false, so finish always returns to MainActivity after this
			// launch.
			intent.putExtra("lastOnTop", false);
			intent.putExtra("play", true);
			context.startActivity(intent);
		}
	}

	/**
	 * 判断该路径串是否是播放路径
	 * 
	 * @param uri
	 * @return
	 */
	public static boolean isPlaybookUri(String uri) {
		return !TextUtils.isEmpty(uri) && uri.startsWith("yqts://playbook?");
	}

	/**
	 * 处理 播放 路径串
	 * 
	 * @param uri
	 * @param params
	 *            使用的参数，结果被放在于该参数中
	 *            <ul>
	 *            <li>bookid播放的图书id</li>
	 *            <li>chapterid播放的章节id</li>
	 *            <li>position复位的位置</li>
	 *            <li>play是否自动播放（0不自动，1自动）</li>
	 *            </ul>
	 * @return boolean :是否有处理该uri
	 */
	public static boolean handlePlaybookUri(String uri, HashMap params) {
		boolean handled = false;

		if (isPlaybookUri(uri) && params != null) {
			// 截取地址中的参数
			uri = uri.replace("yqts://playbook?", "");
			// 分解参数
			String[] arrs = uri.split("&");
			// 解码参数
			if (arrs != null && arrs.length > 0) {
				for (String arr : arrs) {
					// Splits only at the first '=' by swapping it for a marker; the marker cannot
					// collide because '&' was already removed by the outer split. Example: "a=b=c"
					// gives key "a" and value "b=c".
					String[] split = arr.replaceFirst("=", "&=&").split("&=&");
					// Pairs with no '=' or with an empty key or value are dropped.
					if (split != null && split.length > 1 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
						// Keys are lowercased, so "BookId" is matched as "bookid"; a value that
						// fails URL decoding drops only that pair.
						String key = split[0].toLowerCase();
						String value = split[1];

						try {
							value = URLDecoder.decode(value, "utf-8");
							params.put(key, value);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}

				}

				// params may hold entries the caller put in before, and those count here and in
				// the lookups below.
				Set keys = params.keySet();

				if (keys != null && keys.size() > 0) {
					String bookId = (String) params.get("bookid");
					String chapterId = (String) params.get("chapterid");
					String posStr = (String) params.get("position");
					String playStr = (String) params.get("play");
					int position = 0;

					try {
						// A missing key makes Integer.valueOf(null) throw NumberFormatException,
						// so an absent or non-numeric position stays 0.
						position = Integer.valueOf(posStr).intValue();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					boolean playNow = false;
					try {
						// Only the value 1 turns on autoplay; "true" or "2" give false.
						playNow = Integer.valueOf(playStr).intValue() == 1;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					if (!TextUtils.isEmpty(bookId)) {
						Context context = TytsApplication.getInstance();
						if (!TextUtils.isEmpty(bookId)) {
							// Always opens the player page. The application
							// context works here because buildIntent adds FLAG_ACTIVITY_NEW_TASK.
							Intent intent = PlayerActivity.buildIntent(context, bookId, PAGE_BOOKPLAYER);
							intent.putExtra("play", playNow);

							// position is passed only together with a chapterId and only when it
							// is above 0.
							if (!TextUtils.isEmpty(chapterId)) {
								intent.putExtra("chapterId", chapterId);
								if (position > 0) {
									intent.putExtra("position", position);
								}
							}

							context.startActivity(intent);
						}

						handled = true;
					}
				}
			}
		}

		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);

		loadingDialog = new LoadingDialog(this);

		String chapterId = null;
		int position = 0;
		boolean play = false;

		Intent intent = getIntent();

		if (intent != null) {
			bookId = intent.getStringExtra("bookId");
			startingPage = intent.getIntExtra("startingPage", 0);
			fromNotification = intent.getBooleanExtra("fromNotification", false);
			lastOnTop = intent.getBooleanExtra("lastOnTop", false);
			play = intent.getBooleanExtra("play", false);
			searchIndex = intent.getIntExtra("searchIndex", 0);
			chapterId = intent.getStringExtra("chapterId");
			position = intent.getIntExtra("position", 0);
		}

		// Runs only when the launch came from a notification while the app was not on top.
		if (fromNotification && !lastOnTop) {
			AppUtils.onEnterFromNotification(this);
		}

		// A contentId VIEW intent overrides the bookId extra: "contentId:123" gives book "123",
		// while data that splits into more or fewer than two parts on ':' finishes the activity.
		if (isViewIntent(intent)) {
			String data = intent.getData().toString();

			String[] arr = data.split(":");
			if (arr != null && arr.length == 2 && !TextUtils.isEmpty(arr[1])) {
				bookId = arr[1];
			} else {
				finish();
			}
		}

		// The page order below must stay detail, player, list to match the PAGE_ constants.
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		viewPager.setPageChangeListener(new PageChangeListener(this));

		pages = new ArrayList();
		bookDetailPage = new BookDetailView(this);
		pages.add(bookDetailPage);
		viewPager.addView(bookDetailPage.getView());
		setupTitleBar(bookDetailPage.getView(), PAGE_BOOKDETAIL, R.string.book_detail);

		playPage = new PlayPage(this);
		pages.add(playPage);
		viewPager.addView(playPage.getView());
		setupTitleBar(playPage.getView(), PAGE_BOOKPLAYER, 0);

		playListPage = new PlayListPage(this);
		pages.add(playListPage);
		viewPager.addView(playListPage.getView());
		setupTitleBar(playListPage.getView(), PAGE_BOOKPLAYLIST, R.string.play_list);

		// The first page is selected without animation.
		viewPager.setCurrentPage(startingPage, false);

		// Each listener is built with this activity and removed again in onDestroy.
		playbackListener = new PlaybackListenerImpl(this);
		PlaybackManager.getInstance().addListener(playbackListener);
		orderListener = new PlayerOrderListener(this);
		OrderManager.getInstance().addListener(orderListener);

		payListener = new PlayerPayListener(this);
		PaymentManager.getInstance().addListener(payListener);

		// The first load shows no loading dialog; later book changes call loadData(true).
		loadData(false);

		// Autoplay runs after loadData and uses chapterId and position only when the playbook URI
		// path supplied them.
		if (play && !TextUtils.isEmpty(bookId)) {
			playPage.play(bookId, chapterId, position);
		}

		// The guide overlay appears only on the player page and only while "play_slide" is true
		// (the default); the flag is written false at once, so it is shown a single time.
		SharedPreferences pref = getSharedPreferences("guide_tag", Context.MODE_PRIVATE);
		if (pref.getBoolean("play_slide", true) && startingPage == PAGE_BOOKPLAYER) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.bg_jiaochen3_player);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageParams.gravity = Gravity.CENTER_VERTICAL;
			imageParams.leftMargin = 0;
			imageView.setLayoutParams(imageParams);

			guideView = new LinearLayout(this);
			guideView.setBackgroundColor(getResources().getColor(R.color.guide_bg));
			guideView.addView(imageView);
			FrameLayout.LayoutParams guideParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			guideView.setLayoutParams(guideParams);
			playerContentView = (FrameLayout) findViewById(R.id.playerContentView);
			playerContentView.addView(guideView);
			guideShowing = true;

			SharedPreferences.Editor editor = getSharedPreferences("guide_tag", Context.MODE_PRIVATE).edit();
			editor.putBoolean("play_slide", false);
			editor.commit();

			// The clickable overlay sits above the pager and takes touches through
			// GuideTouchListener.
			guideView.setClickable(true);
			guideView.setOnTouchListener(new GuideTouchListener(this));
		}

		// Registered on the application's LocalBroadcastManager; notifyUpdate reaches the same
		// instance from any context.
		LocalBroadcastManager.getInstance(TytsApplication.getInstance()).registerReceiver(receiver, new IntentFilter(PlayerActivity.class.getCanonicalName()));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results go to every page and then to the share dialog, since any of them may have
		// started the request.
		int pageCount = pages.size();
		for (int i = 0; i < pageCount; i++) {
			((BasePage) pages.get(i)).onActivityResult(requestCode, resultCode, data);
		}

		if (shareDialog != null) {
			shareDialog.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 是否是 contentId 协议的查看请求
	 * 
	 * @param intent
	 * @return
	 */
	private static boolean isViewIntent(Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri uri = intent.getData();
			if (uri != null && "contentId".equals(uri.getScheme())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 在各页标题栏显示评论数
	 * 
	 * @param count
	 */
	void setReplyCount(int count) {
		String text;
		// Example: 9999 shows n_reply with 9999, and 25000 shows n_10k_reply with 2.5; the same
		// text goes to all three title bars.
		if (count < 10000) {
			text = String.format(getString(R.string.n_reply), Integer.valueOf(count));
		} else {
			text = String.format(getString(R.string.n_10k_reply), Float.valueOf(count * 1.0F / 10000.0F));
		}
		((TextView) bookDetailPage.getView().findViewById(R.id.sub_title_text)).setText(text);
		((TextView) playPage.getView().findViewById(R.id.sub_title_text)).setText(text);
		((TextView) playListPage.getView().findViewById(R.id.sub_title_text)).setText(text);
	}

	void refreshBookPosition(Book book, int position) {
		// Updates the play list only for a book whose id equals bookId.
		if (!TextUtils.isEmpty(bookId) && book != null && bookId.equals(book.getId())) {
			playListPage.updateBook(book, position);
		}
	}

	void refreshChapterState(Chapter chapter) {
		if (chapter != null && !TextUtils.isEmpty(chapter.getId()) && !TextUtils.isEmpty(bookId) && bookId.equals(chapter.getBookId())) {
			playPage.refresh();
		} else {
			playPage.refresh();
		}
	}

	/**
	 * 统计用的页面名称
	 * 
	 * @param page
	 * @return
	 */
	static String getStatPageName(int page) {
		// Returns null for any index outside the three pages.
		String name;
		switch (page) {
		case PAGE_BOOKDETAIL:
			name = "bk_dtl";
			break;
		case PAGE_BOOKPLAYER:
			name = "bk_plyr";
			break;
		case PAGE_BOOKPLAYLIST:
			name = "bk_cptr";
			break;
		default:
			name = null;
			break;
		}
		return name;
	}

	/**
	 * 显示播放中的章节
	 * 
	 * @param chapter
	 */
	void refreshChapter(Chapter chapter) {
		// A missing chapter or a chapter of another book shows progress 0 of 0.
		if (chapter != null && !TextUtils.isEmpty(chapter.getId()) && !TextUtils.isEmpty(bookId) && bookId.equals(chapter.getBookId())) {
			playPage.showProgress(chapter.getPosition(), chapter.getDuration());
		} else {
			playPage.showProgress(0, 0);
		}
	}

	/**
	 * 刷新播放和暂停的状态
	 * 
	 * @param chapter
	 * @param isPlaying
	 */
	void refreshPlayState(Chapter chapter, boolean isPlaying) {
		// For another book the player shows paused and the play list is left unchanged.
		if (chapter != null && !TextUtils.isEmpty(chapter.getId()) && !TextUtils.isEmpty(bookId) && bookId.equals(chapter.getBookId())) {
			playPage.setPlaying(isPlaying);
			playListPage.updateChapter(chapter);
		} else {
			playPage.setPlaying(false);
		}
	}

	@Override
	public void finish() {
		// When the launch came from a notification with the app not on top, MainActivity is
		// brought back with CLEAR_TOP; otherwise only the exit animation differs.
		super.finish();

		if (fromNotification && !lastOnTop) {
			// 从通知栏点击进入的时候，从播放页返回，回到应用的首页
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			overridePendingTransition(0, R.anim.slide_out_to_bottom);
		} else {
			overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom);
		}
	}

	/**
	 * 切换到播放页
	 */
	public final void switchToPlayPage() {
		// The player is refreshed before the animated switch to its page.
		playPage.refresh();
		viewPager.setCurrentPage(PAGE_BOOKPLAYER, true);
	}

	public final void showBook(Book book) {
		playPage.setBook(book);
	}

	public final void showShareDialog() {
		// Needs both id and name; the dialog is created once, reused, and skipped when newInstance
		// returns null.
		if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(bookName)) {
			if (shareDialog == null) {
				shareDialog = ShareDialog.newInstance(this);
				if (shareDialog != null) {
					shareDialog.setCallback(new ShareCountCallback(this));
				}
			}

			if (shareDialog != null) {
				shareDialog.setBook(bookId, bookName);
				// The share prompt uses the detail page's free-share count and progress.
				shareDialog.setPromptVisibility(bookDetailPage.getFreeShareCount(), bookDetailPage.getShareProgress());
				shareDialog.show();
			}
		}
	}

	/**
	 * Opens the loading dialog only if asked and it is not already showing.
	 */
	public final void loadData(boolean showLoadingDialog) {
		if (showLoadingDialog && loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}

		// 请求图书详情
		bookDetailPage.loadBook(bookId);

		// 请求播放列表的图书信息
		playListPage.loadBook(bookId);

		// 请求完整的章节列表
		RequestManager.getInstance().execute(new DetailCallback(this, this, new DetailRequest(bookId)));

		// 刷新播放状态
		PlaybackState bd = PlaybackManager.getInstance().getState();
		refreshBookPosition(bd.book, bd.bookState);
		Chapter chapter = bd.book == null ? null : bd.book.getCurrentChapter();
		playPage.reset();
		refreshPlayState(chapter, bd.playing);
		refreshChapter(chapter);

		// searchIndex is 0 unless the launch came from search.
		bookDetailPage.setSelectedIndex(searchIndex);
		playPage.setSelectedIndex(searchIndex);
		playListPage.setSelectedIndex(searchIndex);

		OrderManager.getInstance().queryOrder(bookId, 0);
	}

	private void setupTitleBar(View p, int tag, int title) {
		// Only the starting page's back and subtitle views fade in, and both share one Animation
		// object.
		boolean current = startingPage == tag;
		Animation fadeAnim = AnimationUtils.loadAnimation(this, R.anim.player_title_fade_in);

		View backView = p.findViewById(R.id.back);
		backView.setOnClickListener(new BackClickListener(this));
		if (current) {
			backView.startAnimation(fadeAnim);
		}

		View subTitleView = p.findViewById(R.id.sub_title);
		subTitleView.setOnClickListener(new SubTitleClickListener(this, tag));

		TextView subTitleText = (TextView) p.findViewById(R.id.sub_title_text);
		// Blank text over the comment-count background until setReplyCount fills it.
		subTitleText.setText(" ");
		subTitleText.setBackgroundResource(R.drawable.btn_comment_count);// 默认显示评论按钮

		if (current) {
			subTitleView.startAnimation(fadeAnim);
		}

		// A title of 0, used for the player page, leaves the layout's title text as it is.
		if (title > 0) {
			TextView titleText = (TextView) p.findViewById(R.id.title);
			titleText.setText(title);
		}
	}

	@Override
	protected void onDestroy() {
		// Listeners and the receiver are detached before the pages are destroyed; destroyed
		// becomes true only after all pages have run onDestroy.
		OrderManager.getInstance().removeListener(orderListener);
		PaymentManager.getInstance().removeListener(payListener);

		PlaybackManager.getInstance().removeListener(playbackListener);

		LocalBroadcastManager.getInstance(TytsApplication.getInstance()).unregisterReceiver(receiver);
		receiver = null;

		int pageCount = pages.size();
		for (int i = 0; i < pageCount; i++) {
			BasePage p = (BasePage) pages.get(i);
			p.onDestroy();
		}
		destroyed = true;
		System.gc();

		super.onDestroy();
	}

	/**
	 * Set only at the end of onDestroy.
	 */
	boolean destroyed;

	@Override
	protected void onResume() {
		super.onResume();

		// Pages are resumed before the pager.
		int pageCount = pages.size();
		for (int i = 0; i < pageCount; i++) {
			BasePage p = (BasePage) pages.get(i);
			p.onResume();
		}
		if (viewPager != null) {
			viewPager.resume();
		}

		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		int pageCount = pages.size();
		for (int i = 0; i < pageCount; i++) {
			BasePage p = (BasePage) pages.get(i);
			p.onPause();
		}
		if (viewPager != null) {
			viewPager.pause();
		}

		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String chapterId = null;
		int position = 0;
		boolean play = false;

		if (intent != null) {
			String bookIdx = intent.getStringExtra("bookId");
			// The page switch is animated here; bookId changes and data reloads only when a
			// non-empty, different id arrives, while searchIndex is applied to the pages only by
			// that reload.
			startingPage = intent.getIntExtra("startingPage", 0);
			viewPager.setCurrentPage(startingPage, true);

			play = intent.getBooleanExtra("play", false);
			searchIndex = intent.getIntExtra("searchIndex", 0);
			chapterId = intent.getStringExtra("chapterId");
			position = intent.getIntExtra("position", 0);

			if (!TextUtils.isEmpty(bookIdx) && !bookIdx.equals(bookId)) {
				bookId = bookIdx;
				loadData(true);
			}
		}

		if (isViewIntent(intent)) {
			String data = intent.getData().toString();

			String[] arr = data.split(":");
			if (arr != null && arr.length == 2 && !TextUtils.isEmpty(arr[1])) {
				bookId = arr[1];
				loadData(true);
			} else {
				// Clearing play stops autoplay once the activity is finishing.
				finish();
				play = false;
			}
		}

		// 设置目标章节后播放
		if (play && !TextUtils.isEmpty(bookId)) {
			playPage.play(bookId, chapterId, position);
		}
	}

	public final void openDiscuss(int tag) {
		Intent intent = new Intent(this, DiscussActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookName", bookName);

		// "play" is the fallback name for any tag outside the three pages.
		String name = "play";
		switch (tag) {
		case PAGE_BOOKDETAIL:
			name = "detail";
			break;
		case PAGE_BOOKPLAYER:
			name = "play";
			break;
		case PAGE_BOOKPLAYLIST:
			name = "list";
			break;
		}
		intent.putExtra("entryPage", name);

		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// While the guide shows, Back only hides it and returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (guideShowing) {
				hideGuide();
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	final void hideGuide() {
		// Does nothing when the guide is already hidden or was never built.
		if (guideShowing && playerContentView != null && guideView != null) {
			guideShowing = false;
			playerContentView.removeView(guideView);
		}
	}
	
	/**
	 * Triggers the PlayerReceiver of any PlayerActivity currently registered.
	 */
	public final static void notifyUpdate(Context context) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(PlayerActivity.class.getCanonicalName()));
	}

}
