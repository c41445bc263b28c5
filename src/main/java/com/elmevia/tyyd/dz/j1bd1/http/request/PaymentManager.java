/*
 * Coordinates a purchase from a PriceInfo. requestPayment picks one of three paths: a price lookup
 * finished by PaymentCallback, a FreeRequest finished by PayCallback, or opening PaymentActivity
 * at once. One shared instance holds the Handler passed to those callbacks, the loading dialog
 * shown on non-Wi-Fi networks, and weakly held PayListener entries. notifyResult stores successful
 * orders in OrderManager and then passes each result to the listeners still reachable.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elmevia.tyyd.app.activities.PaymentActivity;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;
import com.elmevia.tyyd.audiobook.network.ContextTask;
import com.elmevia.tyyd.audiobook.network.DetailRequest;
import com.elmevia.tyyd.audiobook.network.FreeRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.NetworkType;
import com.elmevia.tyyd.audiobook.settings.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaymentManager {
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static PaymentManager instance;
	private Handler handler;
	private LoadingDialog loadingDialog;
	private List listeners;

	// Dispatches a payment directly by payment type
	static void startDirectPayment(PriceInfo info) {
		PaymentExecutor executor = new PaymentExecutor();
		// pageSize selects the call. 1 pays by the month field alone, and 2 charges the configured
		// default amount. 4 charges originalPrice in hundredths, so 1.5f becomes 150. Any other
		// value does nothing.
		switch (info.pageSize) {
			case 1:
				executor.pay(info.month);
				break;
			case 2:
				executor.payAmount(info.month, AppConfig.getDefaultAmount());
				break;
			case 4:
				executor.payAmount(info.month, (int) (info.originalPrice * 100.0F));
				break;
			default:
				break;
		}
	}

	private PaymentManager() {
		// The no-argument Handler binds to the Looper of the thread that first calls getInstance,
		// so that thread must have one.
		handler = new Handler();
		listeners = new ArrayList();
	}

	public static PaymentManager getInstance() {
		if (instance == null) {
			synchronized (PaymentManager.class) {
				if (instance == null) {
					instance = new PaymentManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Skipped unless the network type is not OFFLINE and a connection is reported, so nothing is
	 * queued while offline.
	 */
	public final void syncPayment(Context context) {
		if (AppUtils.getNetworkType(context) != NetworkType.OFFLINE
				&& NetworkUtils.isNetworkConnected(context)) {
			RequestManager.getInstance().execute(
					new MessageCallback(this, this.handler, new ContextTask(context)));
		}
	}

	/**
	 * A vip request goes straight to the price lookup with no dialog. A free request that is not
	 * vip does nothing at all. Other requests show a loading dialog on non-Wi-Fi networks, but
	 * only when the context is an Activity, then route by count.
	 */
	public final void requestPayment(Context context, PriceInfo info) {
		if (info.vip) {
			queryPrice(info);
		} else if (!info.free) {
			if (AppUtils.getNetworkType(context) != NetworkType.WIFI) {
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					if (activity != null) {
						this.loadingDialog = new LoadingDialog(activity);
						this.loadingDialog.show();
					}
				}
			}
			// Routing by count: 5 or 6 goes to the price lookup and leaves the dialog open. 7 to 9
			// with subscribed sends a FreeRequest. 7 to 9 without subscribed closes the dialog and
			// opens the payment screen. Any other count, such as 3, opens the payment screen.
			switch (info.count) {
				case 5:
				case 6:
					queryPrice(info);
					return;
				case 7:
				case 8:
				case 9:
					if (info.subscribed) {
						RequestManager.getInstance().execute(
								new PayCallback(this, this.handler, new FreeRequest(), info,
										context));
						return;
					} else {
						dismissDialog();
						break;
					}
			}
			startPaymentActivity(context, info);
		}
	}

	/**
	 * Closes any loading dialog, then opens PaymentActivity with the PriceInfo fields as extras.
	 * PaymentCallback calls this with the application context rather than an Activity.
	 */
	final void startPaymentActivity(Context context, PriceInfo info) {
		dismissDialog();
		Intent intent = new Intent(context, PaymentActivity.class);
		intent.addFlags(268435456);
		intent.putExtra("bookId", info.month);
		intent.putExtra("bookName", info.status);
		intent.putExtra("bookBrief", info.tag);
		intent.putExtra("bookProducType", info.count);
		intent.putExtra("bookPrice", info.originalPrice);
		intent.putExtra("paymentType", info.pageSize);
		intent.putExtra("isBgPayment", info.free);
		intent.putExtra("isGuideallmonthly", info.subscribed);
		intent.putExtra("allMothlyPrice", info.price);
		intent.putExtra("isAutoBuyNextChapter", info.vip);
		intent.putExtra("chapterParentBookId", info.label);
		intent.putExtra("data_fromtype", info.bookId);
		intent.putExtra("fromsearchindex", info.orderType);
		context.startActivity(intent);
	}

	/**
	 * Removing first keeps each listener in the list once. Entries are weak references, so a
	 * listener the caller stops referencing can vanish without notice.
	 */
	public final void addListener(PayListener listener) {
		removeListener(listener);
		listeners.add(new WeakReference(listener));
	}

	/**
	 * Besides removing matches, the loop drops every entry whose listener has already been
	 * collected.
	 */
	public final void removeListener(PayListener listener) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			PayListener l = (PayListener) ((WeakReference) it.next()).get();
			if (l == null || l.equals(listener)) {
				it.remove();
			}
		}
	}

	/**
	 * Runs under the manager's lock, so results are handled one at a time. Listeners are called
	 * for failures as well as successes.
	 */
	public final void notifyResult(PayResult result) {
		synchronized (this) {
			Iterator it;
			if (result.success) {
				OrderRecord l = new OrderRecord();
				l.bookId = result.message;
				// On success chargeType must be non-null. It maps to orderValue as follows: "0"
				// becomes "1", "1" becomes "9999", and any other value stores the message.
				if (result.chargeType.equals("0")) {
					l.orderValue = "1";
				} else if (result.chargeType.equals("1")) {
					l.orderValue = "9999";
				} else {
					l.orderValue = result.message;
				}
				l.message = result.data;
				l.productType = result.subCode;

				OrderManager.getInstance().putOrder(result.message, l);
			}
			it = listeners.iterator();
			while (it.hasNext()) {
				PayListener l = (PayListener) ((WeakReference) it.next()).get();
				if (l != null) {
					l.onResult(result);
				}
			}
		}
	}

	/**
	 * The book id comes from month for count 5 and from label for count 6. A vip request with any
	 * other count keeps the initial value.
	 */
	private void queryPrice(PriceInfo info) {
		String bookId = "";
		if (info.count == 5) {
			bookId = info.month;
		} else if (info.count == 6) {
			bookId = info.label;
		}
		RequestManager.getInstance().execute(
				new PaymentCallback(this, this.handler, new DetailRequest(bookId, (byte) 0), info));
	}
	
	/**
	 * Does nothing when no dialog was created or it is already closed, so every exit path may call
	 * it.
	 */
	final void dismissDialog() {
		if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
			this.loadingDialog.dismiss();
		}
	}
}
