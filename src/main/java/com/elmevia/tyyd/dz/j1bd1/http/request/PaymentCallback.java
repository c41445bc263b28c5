/*
 * Handles the reply to the price lookup that PaymentManager sends before a purchase. A successful
 * reply with a nonzero price decides whether the payment continues directly or through the payment
 * screen. A failed lookup does not stop the purchase: it takes the same vip split as a successful
 * one. Both branches share the PriceInfo passed in, and any change made here is seen by the code
 * that runs next.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.DetailRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class PaymentCallback extends BaseCallback {
	final PaymentManager manager;
	final PriceInfo info;

	PaymentCallback(PaymentManager manager, Handler handler, HttpRequest request,
			PriceInfo info) {
		super(handler, request);

		this.manager = manager;
		this.info = info;
	}

	@Override
	protected final void onSuccess(HttpRequest result) {
		DetailRequest request = (DetailRequest) result;
		// A zero price completes the purchase at once: the loading dialog closes, a successful
		// result with chargeType "0" is sent and no payment starts.
		if (request.detail.price == 0f) {
			this.manager.dismissDialog();
			PayResult pr = new PayResult();
			pr.message = info.month;
			pr.success = true;
			pr.paymentType = info.pageSize;
			pr.subCode = info.count;
			pr.chargeType = "0";
			pr.data = TytsApplication.getInstance().getString(R.string.pay_desc_free);
			this.manager.notifyResult(pr);
			return;
		}
		// Only for count 5 is the looked-up price copied into originalPrice. Direct payment type 4
		// then charges that price, and the payment screen receives it as bookPrice.
		if (info.count == 5) {
			info.originalPrice = request.detail.price;
		}
		
		if (info.vip) {
			PaymentManager.startDirectPayment(info);
		} else {
			this.manager.startPaymentActivity(TytsApplication.getInstance(), info);
		}
	}

	@Override
	protected final void onFailure(HttpRequest result) {
		if (this.info.vip) {
			PaymentManager.startDirectPayment(this.info);
		} else {
			this.manager.startPaymentActivity(TytsApplication.getInstance(), this.info);
		}
	}
}
