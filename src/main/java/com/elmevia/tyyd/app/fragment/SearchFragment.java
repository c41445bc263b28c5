/*
 * Search screen with a keyword list, a typed or spoken query, and a paged result list inside a
 * ViewFlipper. Keyword pages are fetched with KeywordRequest starting at page 1 and appended by
 * showKeywords. They arrive either through onKeywordsLoaded or, if held in pendingResponse, in
 * onResume. Queries go through searchIfUnchanged or startSearch, which both keep a SearchRequest
 * in searchRequest so loadMore can raise its page, and both switch the flipper to its second
 * child. Speech results come back in onActivityResult and are offered in a dialog list.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.SearchResultAdapter;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.TextArrowAdapter;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.KeywordRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.SearchRequest;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/*
 * 搜索界面
 */
public class SearchFragment extends BaseFragment implements AbsListView.OnScrollListener {
	/**
	 * Holds the speech alternatives shown in resultDialog; created together with the dialog on the
	 * first recognition result.
	 */
	private ArrayAdapter speechAdapter;
	AutoCompleteTextView searchEdit;
	ActionSlideExpandableListView resultList;
	TextArrowAdapter keywordAdapter;
	SearchResultAdapter resultAdapter;
	TextView resultText;
	CustomDialog resultDialog;
	LoadingDialog loadingDialog;
	SearchRequest searchRequest;
	ViewFlipper flipper;
	/**
	 * Keyword response kept for onResume and cleared once it has been shown.
	 */
	HttpRequest pendingResponse;
	/**
	 * Set by startSearch and reset by clearSearching.
	 */
	boolean searching;
	private AdapterView.OnItemClickListener speechItemClickListener = new SpeechItemClickListener(this);

	/**
	 * Forwards a keyword response to the private showKeywords.
	 */
	static void onKeywordsLoaded(SearchFragment fragment, HttpRequest resp) {
		fragment.showKeywords(resp);
	}

	// Searches only if the edit box still holds the given text
	static void searchIfUnchanged(SearchFragment fragment, String text) {
		// Text that no longer matches the edit box is dropped, so an outdated query cannot start a
		// search.
		if (text.equals(fragment.searchEdit.getText().toString())) {
			// The search type is 2 when isTextQuery accepts the text and 1 otherwise. The request
			// is kept in searchRequest so that later loadMore pages continue this query.
			fragment.searchRequest = new SearchRequest(text, isTextQuery(text) ? 2 : 1);
			fragment.requestSearch(fragment.searchRequest);
			// Only flips while the first child is showing, so a later search leaves the second
			// child in place.
			if (fragment.flipper.getDisplayedChild() == 0) {
				fragment.flipper.setDisplayedChild(1);
			}
		}
	}

	static void startSearch(SearchFragment fragment, String text) {
		// Unlike searchIfUnchanged, this path always searches. It marks searching and shows a
		// loading dialog that is created once and then reused.
		fragment.searching = true;
		if (fragment.loadingDialog == null) {
			fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
		}
		fragment.loadingDialog.show();
		fragment.searchRequest = new SearchRequest(text, isTextQuery(text) ? 2 : 1);
		fragment.requestSearch(fragment.searchRequest);
		if (fragment.flipper.getDisplayedChild() == 0) {
			fragment.flipper.setDisplayedChild(1);
		}
	}

	static void startVoiceRecognition(SearchFragment fragment) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, fragment.getString(R.string.recognition_hint));
		// Request code 0 is the code onActivityResult checks before reading the speech results.
		fragment.startActivityForResult(intent, 0);
	}

	/**
	 * Clears the searching flag; the return value is always false.
	 */
	static boolean clearSearching(SearchFragment fragment) {
		fragment.searching = false;
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_search_bar, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Context activity = getActivity();
		resultText = (TextView) findView(R.id.search_result);
		flipper = (ViewFlipper)findView(R.id.view_flipper);
		searchEdit = (AutoCompleteTextView) findView(R.id.search_edit);
		View abandon = findView(R.id.search_abandon);
		Animation inAnim = AnimationUtils.makeInAnimation(activity, false);
		Animation outAnim = AnimationUtils.makeOutAnimation(activity, true);
		// fillAfter keeps each animated view in its final state after the animation ends, so the
		// abandon view stays in its out position until another animation runs.
		inAnim.setFillAfter(true);
		outAnim.setFillAfter(true);
		// The abandon control starts disabled and is animated out.
		abandon.setEnabled(false);
		abandon.startAnimation(outAnim);
		abandon.setOnClickListener(new AbandonClickListener(this));
		ImageView voiceView = (ImageView) findView(R.id.search_voice);
		Animation voiceAnim = new AlphaAnimation(0.5f, 1.0f);
		voiceAnim.setDuration(activity.getResources().getInteger(android.R.integer.config_longAnimTime));
		// The text watcher receives the abandon view with both animations, the voice view with its
		// 0.5 to 1.0 alpha fade over the platform's long animation time, and a SearchCallback.
		searchEdit.addTextChangedListener(new SearchTextWatcher(this, abandon, inAnim, voiceView, voiceAnim, outAnim, new SearchCallback(this)));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		voiceView.setOnClickListener(new VoiceClickListener(this, voiceView));
		// The voice view is tagged true only when at least one activity can handle speech
		// recognition; otherwise its tag stays unset.
		List<ResolveInfo> info = activity.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (info.size() > 0) {
			voiceView.setTag(true);
		}
		resultList = (ActionSlideExpandableListView) findView(R.id.search_list);
		resultList.setOnItemClickListener(new SearchListItemClickListener(this));
		// Keyword loading starts at page 1; later pages come from loadMore.
		requestKeywords(1);
	}

	private void showKeywords(HttpRequest resp) {
		// A response that arrives after the view is gone is dropped.
		if (getView() == null) return;
		KeywordRequest request = (KeywordRequest) resp;
		ListView keywordList = (ListView) findView(R.id.keyword_list);
		// The adapter, footer, scroll listener and click listener are set up once, on the first
		// response; later responses only append.
		if (keywordAdapter == null) {
			keywordAdapter = new TextArrowAdapter(getActivity(), resultList);
			keywordAdapter.showFooter(true);
			keywordList.setAdapter(keywordAdapter);
			keywordList.setOnScrollListener(this);
			keywordList.setOnItemClickListener(new KeywordItemClickListener(this));
		}
		keywordAdapter.addItems(request.result.keywords);
		// Records the page just shown, so loadMore asks for getPosition() + 1.
		keywordAdapter.setPosition(request.result.page);
		// Paging stops once the pages shown cover the total. For example, page 3 with pageSize 10
		// and total 25 gives 30 >= 25, so the scroll listener is removed and the footer hidden.
		if (request.result.page * request.result.pageSize >= request.result.total) {
			keywordList.setOnScrollListener(null);
			keywordAdapter.showFooter(false);
		}
		// The checked flag marks a keyword request in flight; clearing it lets loadMore ask for
		// the next page.
		keywordAdapter.setChecked(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shown once and then cleared, since showKeywords appends and a second call would add the
		// same keywords again.
		if (pendingResponse != null) {
			showKeywords(pendingResponse);
			pendingResponse = null;
		}
	}

	private void requestKeywords(int page) {
		RequestManager.getInstance().execute(new KeywordRequestCallback(this, getActivity(), new KeywordRequest(page)));
	}

	private void requestSearch(SearchRequest search) {
		// The request time is stamped on every send, including page requests from loadMore that
		// reuse this same object.
		search.requestTime = System.currentTimeMillis();
		RequestManager.getInstance().execute(new SearchRequestCallback(this, getActivity(), search));
		MobclickAgent.onEvent(getActivity(), "");
	}

	@Override
	protected final ItemInfo getPageStat() {
		return null;
	}

	@Override
	protected final void loadMore(int id) {
		switch (id) {
			case R.id.search_list: {
				// The result adapter's loading flag blocks a second page request while one is
				// pending. The page of the current searchRequest is raised in place.
				if (resultAdapter != null && resultAdapter.isLoading() == false) {
					resultAdapter.setLoading(true);
					searchRequest.page++;
					requestSearch(searchRequest);
				}
				break;
			}
			case R.id.keyword_list: {
				// For keywords the checked flag plays the same role, and showKeywords clears it.
				if (keywordAdapter != null && keywordAdapter.isChecked() == false) {
					keywordAdapter.setChecked(true);
					requestKeywords(keywordAdapter.getPosition() + 1);
				}
				break;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// More is loaded only when a scroll state change leaves the last row visible; the list's
		// id chooses which list pages.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			loadMore(view.getId());
		}
	}

	@Override
	public void onScroll(AbsListView view, int top, int count, int total) {
	}

	@Override
	public void onActivityResult(int req, int result, Intent data) {
		// Only results for request code 0 that returned RESULT_OK are handled; everything else
		// goes straight to the superclass.
		if (req == 0 && result == Activity.RESULT_OK) {
			Activity activity = getActivity();
			ArrayList<String> list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (resultDialog == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				ListView listView = (ListView) inflater.inflate(R.layout.list_view, null);
				// On the first result the dialog is built once, with a list view backed by the
				// returned strings and no button row.
				speechAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, list);
				listView.setAdapter(speechAdapter);
				listView.setOnItemClickListener(speechItemClickListener);
				resultDialog = new CustomDialog(activity);
				resultDialog.setTitle(getString(R.string.select));
				resultDialog.setContent(listView);
				resultDialog.hideButtonContainer();
			} else {
				// Later results replace the adapter's contents, so the reused dialog shows only
				// the newest alternatives.
				speechAdapter.clear();
				for (String text : list) {
					speechAdapter.add(text);
				}
			}
			resultDialog.show();
		}
		super.onActivityResult(req, result, data);
	}

	@Override
	public void onDestroy() {
		if (resultAdapter != null) {
			// The result adapter, when one was created, is released before the fragment is
			// destroyed.
			resultAdapter.release();
		}
		super.onDestroy();
	}

	private static boolean isTextQuery(String text) {
		// Each character gets a class j. flag becomes true once any character reaches class 2 and
		// is never reset, so a single such character is enough. Digits always get class 1.
		boolean flag = false;
		for (int i = 0; i < text.length(); i++) {
			int j = 0;
			String s = text.charAt(i) + "";
			if(!Pattern.compile("[0-9]*").matcher(s).matches()){
				if(Pattern.compile("").matcher(s).matches()){
					j=2;
				}else {
					Pattern.compile("").matcher(s).matches();
					j=1;
				}
			}else{
				j=1;
			}
			if (j == 2) {
				flag = true;
			}
		}
		return flag;
	}
}
