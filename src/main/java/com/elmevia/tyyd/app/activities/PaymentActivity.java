/*
 * Collects the product from the intent extras, shows it, and sends a read-point order through
 * PaymentRequest when a pay button is tapped. PaymentResultCallback carries the answer. The
 * activity, registered with PaymentManager, closes when a result whose message matches its pending
 * id arrives. finish() announces a cancelled result unless a result was already handled, so every
 * way out reports once.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.http.payment.PaymentRequest;
import com.elmevia.tyyd.dz.j1bd1.http.payment.PaymentResultCallback;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;
import com.elmevia.tyyd.dz.j1bd1.http.request.PaymentManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/**
 * Confirms a purchase that PaymentManager opened: the product (5 book, 6 chapter, 7 global, 8
 * channel, 9 special package), its price, and where offered the global monthly package. Paying
 * sends the read-point order; only the server's answer decides the outcome, which reaches
 * PaymentManager's listeners. Leaving without paying reports a failed result.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener, PayListener {
    /**
     * pendingId is the id of the order in flight and stays null until the first pay call.
     */
    private String bookId, pendingId;
    private int productType;
    /**
     * Prices come as floats from the extras and are formatted by AppUtils.formatPrice before
     * display or sending.
     */
    private float bookPrice, monthlyPrice;
    /**
     * Set once a result is handled, so finish() does not report a cancellation as well.
     */
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setTitle(R.string.payment);
        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        // Extra keys must match the spelling used by the sender, including "bookProducType" and
        // "allMothlyPrice".
        productType = intent.getIntExtra("bookProducType", 0);
        bookPrice = intent.getFloatExtra("bookPrice", 0f);
        monthlyPrice = intent.getFloatExtra("allMothlyPrice", 0f);
        ((TextView) findViewById(R.id.text_1)).setText(intent.getStringExtra("bookName"));
        ((TextView) findViewById(R.id.text_2)).setText(intent.getStringExtra("bookBrief"));
        ((TextView) findViewById(R.id.text_3)).setText(getString(R.string.payment_price, AppUtils.formatPrice(bookPrice)));
        TextView monthly = (TextView) findViewById(R.id.monthly);
        // The monthly row stays hidden and unclickable unless the sender sets this flag.
        if (intent.getBooleanExtra("isGuideallmonthly", false)) {
            monthly.setText(getString(R.string.payment_all_monthly, AppUtils.formatPrice(monthlyPrice)));
            monthly.setVisibility(View.VISIBLE);
            monthly.setOnClickListener(this);
        }
        findViewById(R.id.button_sure).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        PaymentManager.getInstance().addListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_sure:
            pay(orderAction(productType), bookId, bookPrice, productType);
            break;
        case R.id.monthly:
            // The monthly package uses the id "global" and type 7, whatever product opened the
            // screen.
            pay(ApiConfig.orderGlobalByRpAction, "global", monthlyPrice, 7);
            break;
        case R.id.button_cancel:
            finish();
            break;
        }
    }

    /**
     * Maps the product type to its order action; 5 and any unknown type fall to the book action,
     * so type 0 from a missing extra buys as a book.
     */
    private static String orderAction(int type) {
        switch (type) {
        case 6:
            return ApiConfig.orderAudioByRpAction;
        case 7:
            return ApiConfig.orderGlobalByRpAction;
        case 8:
            return ApiConfig.orderCpByRpAction;
        case 9:
            return ApiConfig.orderSpByRpAction;
        default:
            return ApiConfig.orderBookByRpAction;
        }
    }

    private void pay(String action, String id, float price, int type) {
        // Only one order per screen: once pendingId is set, later taps on either button do
        // nothing.
        if (pendingId != null) {
            return;
        }
        pendingId = id;
        // Only the confirm button is disabled; the guard above covers the monthly row.
        findViewById(R.id.button_sure).setEnabled(false);
        ToastHelper.makeText(this, R.string.payment_going, Toast.LENGTH_SHORT).show();
        RequestManager.getInstance().execute(new PaymentResultCallback(new Handler(),
                new PaymentRequest(action, id, AppUtils.formatPrice(price)), id, type));
    }

    @Override
    public void onResult(PayResult result) {
        // Results are matched by comparing result.message with the pending id, so results for
        // other purchases are ignored.
        if (pendingId != null && pendingId.equals(result.message)) {
            // Marked before finish() so no cancellation is sent on top of the real answer.
            answered = true;
            ToastHelper.makeText(this, result.data, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void finish() {
        // Leaving before an answer sends a result with bookId as message, productType as subCode
        // and the cancel text as data.
        if (!answered) {
            answered = true;
            PayResult result = new PayResult();
            result.message = bookId;
            result.subCode = productType;
            result.data = getString(R.string.payment_cancelled);
            PaymentManager.getInstance().notifyResult(result);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The listener stays registered until destroy, so results can arrive while the screen is
        // finishing.
        PaymentManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo item = new ItemInfo();
        item.id = "payment";
        return item;
    }
}
