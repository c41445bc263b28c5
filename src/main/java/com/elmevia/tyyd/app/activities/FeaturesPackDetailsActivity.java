/*
 * Shows one feature pack's books and sells its monthly package. Pages come from
 * FeaturesPackDetailsRequest through FeaturesPackDetailsCallback; loadNextPage asks for
 * currentPage + 1, and allShown leaves out the adapter's title row. The sub-title button builds a
 * PriceInfo and hands it to PaymentManager. OrderStatusListener and OrderResultListener are
 * registered in onCreate and removed in onDestroy, and an order query of type 9 for the pack runs
 * at start-up. Row taps open the player on a book's detail page; row buttons go through
 * SeriesBookListActivity.onBookAction.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.FeaturesPackDetailsRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.SeriesBook;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.PlayListAdapter;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PaymentManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.PriceInfo;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;

/**
 * The books of one feature pack, page by page, under the pack's brief; the sub-title button buys
 * the pack's monthly package (type 9) or shows that it is ordered.
 */
public class FeaturesPackDetailsActivity extends PagedListActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnActionClickListener {
	int totalCount;
	int currentPage;
	PlayListAdapter adapter;
	ActionSlideExpandableListView listView;
	View headerView;
	String brief;
	/** The pack id. */
	String bookId;
	TextView monthlyButton;
	private String name;
	private String price;
	private PayListener payListener;
	private OrderListener orderListener;

	public static void start(Context context, String packId, String name, String brief, String price) {
		Intent intent = new Intent(context, FeaturesPackDetailsActivity.class);
		intent.putExtra("packId", packId);
		intent.putExtra("name", name);
		intent.putExtra("brief", brief);
		intent.putExtra("price", price);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_featurespack_details);
		Intent intent = getIntent();
		bookId = intent.getStringExtra("packId");
		name = intent.getStringExtra("name");
		brief = intent.getStringExtra("brief");
		price = intent.getStringExtra("price");
		setTitle(name);
		listView = (ActionSlideExpandableListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.empty_view));
		loadingView = listView.getEmptyView();
		monthlyButton = (TextView) findViewById(R.id.sub_title);
		monthlyButton.setVisibility(View.VISIBLE);
		monthlyButton.setText(R.string.spc_monthly_payment);
		monthlyButton.setOnClickListener(this);
		payListener = new OrderStatusListener(this);
		// Both listeners are registered before queryOrdersByType runs, so a result of that query
		// finds them in place.
		PaymentManager.getInstance().addListener(payListener);
		orderListener = new OrderResultListener(this);
		OrderManager.getInstance().addListener(orderListener);
		// 9 is the same type the monthly button puts in PriceInfo.count.
		OrderManager.getInstance().queryOrdersByType(9, bookId);
		loadData();
	}

	@Override
	protected void onDestroy() {
		PaymentManager.getInstance().removeListener(payListener);
		OrderManager.getInstance().removeListener(orderListener);
		// onCreate does not set the adapter, so it may still be null if the screen closes before
		// it exists.
		if (adapter != null) {
			adapter.unregisterListener();
		}
		super.onDestroy();
	}

	@Override
	void loadPage(int page) {
		loading = true;
		RequestManager.getInstance().execute(new FeaturesPackDetailsCallback(this, this, new FeaturesPackDetailsRequest(bookId, page), page));
	}

	@Override
	void loadNextPage() {
		loadPage(currentPage + 1);
	}

	@Override
	public void onClick(View v) {
		if (v == monthlyButton) {
			// The PriceInfo fields carry the pack's id, name and brief in month, status and tag,
			// with count set to the type 9.
			PriceInfo info = new PriceInfo();
			info.month = bookId;
			info.status = name;
			info.tag = brief;
			// A missing or empty price counts as 0; other text must parse as a float, so "9.9"
			// becomes 9.9f and text that is not a number makes parseFloat throw.
			info.originalPrice = TextUtils.isEmpty(price) ? 0 : Float.parseFloat(price);
			info.needConfirm = true;
			info.count = 9;
			PaymentManager.getInstance().requestPayment(this, info);
		}
	}

	/** The book of a row; the row-button listener counts rows without the header, the list with it. */
	private static SeriesBook bookOf(Object item) {
		// Anything that is not a SeriesBook, such as the title row, yields null.
		return item instanceof SeriesBook ? (SeriesBook) item : null;
	}

	@Override
	public final void onClick(View view, int position) {
		// For a row that is not a book, the id, name and cover passed on are all null.
		SeriesBook book = bookOf(adapter.getItem(position));
		SeriesBookListActivity.onBookAction(this, view, book == null ? null : book.id, book == null ? null : book.name,
				book == null ? null : book.coverUrl);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the title row, on a footer or on a book without an id does nothing.
		SeriesBook book = bookOf(parent.getItemAtPosition(position));
		if (book != null && !TextUtils.isEmpty(book.id)) {
			PlayerActivity.start(this, book.id, PlayerActivity.PAGE_BOOKDETAIL);
		}
	}

	@Override
	boolean allShown() {
		// the adapter's first row is its title
		return adapter.getCount() - 1 >= totalCount;
	}

	@Override
	protected final ItemInfo getPageStat() {
		ItemInfo info = new ItemInfo();
		// The pack id goes in the description, so the statistic can tell packs apart.
		info.id = "ftr_pck_dtl";
		info.description = bookId;
		return info;
	}
}
