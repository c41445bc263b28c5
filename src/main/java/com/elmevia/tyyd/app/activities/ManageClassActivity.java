/*
 * Lets the user pick and save which content classes appear, either as a first-run intro or as an
 * ordinary settings screen. The intro extra set by startIntro decides the UI, the load request
 * (ClassListData or ClassListRequest), and what finish does. saveOrder reads the selected items
 * from classAdapter and compares them with the previous order. It sends a SaveOrderRequest only
 * when they differ. A network error shows a tappable image that retries whichever load the mode
 * chose at start.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ChoiceGridAdapter;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.ClassItem;
import com.elmevia.tyyd.audiobook.network.ClassListData;
import com.elmevia.tyyd.audiobook.network.ClassListRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.SaveOrderRequest;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理分类的类
 */
public class ManageClassActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * The order compared against in intro mode. While it is null, every intro save counts as a
     * change.
     */
    ArrayList initialOrder;
    
    /**
     * Set once onDestroy begins and never cleared.
     */
    boolean destroyed;
    
    private boolean introMode;
    
    ChoiceGridAdapter classAdapter;
    
    ImageView networkErrorImage;

    // Inflates the error image on first use and shows it as a retry button.
    final void showNetworkError() {
        // A ViewStub leaves the layout once inflated, so findViewById finds it only the first
        // time, and the inflated image is cached here for later calls.
        if (networkErrorImage == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.network_error_stub);
            if (stub != null) {
                stub.setLayoutResource(R.layout.error_image);
                networkErrorImage = (ImageView) stub.inflate();
            }
        }
        networkErrorImage.setImageResource(R.drawable.bg_wuwangluo);
        networkErrorImage.setVisibility(View.VISIBLE);
        networkErrorImage.setOnClickListener(this);
    }
    
    public static void startIntro(Context context) {
        Intent intent = new Intent(context, ManageClassActivity.class);
        intent.putExtra("intro", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_class);
        setTitle(R.string.manage_class);
        TextView subTitle = (TextView) findViewById(R.id.sub_title);
        subTitle.setText(R.string.save);
        subTitle.setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setEmptyView(findViewById(R.id.empty_view));
        classAdapter = new ChoiceGridAdapter();

        Intent intent = getIntent();
        // A null intent leaves introMode false, which gives the ordinary settings screen.
        if (intent != null) {
            introMode = intent.getBooleanExtra("intro", false);
        }

        // Intro mode hides save and back, so goto_main is the way forward.
        if (introMode) {
            subTitle.setVisibility(View.INVISIBLE);
            findViewById(R.id.back).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.title)).setText(R.string.select_class);
            findViewById(R.id.mini_player).setVisibility(View.GONE);
            findViewById(R.id.goto_main).setOnClickListener(new ManageClickListener(this));
            loadClassList();
        } else {
            findViewById(R.id.goto_main).setVisibility(View.GONE);            
            loadClassesFor(null);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void finish() {
        // In intro mode every exit, a save included, lands on MainActivity with a fade.
        if (introMode) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.app_fade_in, R.anim.app_fade_out);
        }
        super.finish();
    }
    
    private void loadClassList() {
        RequestManager.getInstance().execute(
                new ClassListCallback(this, this, new ClassListData(AppUtils.isLoggedIn())));
    }

    final void loadClassesFor(List data) {
        RequestManager.getInstance().execute(
                new ClassGridCallback(this, this, new ClassListRequest(), data));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.sub_title:
            saveOrder();
            break;
        case R.id.network_error_stub:
            // The retry hides the error image and repeats the same load that onCreate chose for
            // this mode.
            if (networkErrorImage != null) {
                networkErrorImage.setVisibility(View.GONE);
            }
            
            if (introMode) {
                loadClassList();
            } else {
                loadClassesFor(null);
            }
            break;            
        }
    }
    
    final void saveOrder() {
        int size = classAdapter.getCount();
        // With an empty adapter, nothing is saved and the screen stays open.
        if (size > 0) {
            ArrayList orderList = new ArrayList();
            // Ids are taken in adapter order, and only from selected ClassItem entries. For
            // example, items a (selected), b and c (selected) give [a, c].
            for (int j = 0; j < size; ++j) {
                Object obj = classAdapter.getItem(j);
                if (obj instanceof ClassItem) {
                    ClassItem detail = (ClassItem) obj;
                    if (detail.selected) {
                        orderList.add(detail.id);
                    }
                }
            }

            boolean unchanged = false;
            if (introMode) {
                // ArrayList.equals compares elements in order, so a reordered selection counts as
                // a change.
                if (initialOrder != null && orderList.equals(initialOrder)) {
                    unchanged = true;
                }
            } else {
                // Without an order_list extra, finalOrder is null, equals returns false, and the
                // save is always sent.
                ArrayList finalOrder = getIntent().getStringArrayListExtra("order_list");
                if (orderList.equals(finalOrder)) {
                    unchanged = true;
                }
            }
            
            if (unchanged) {
                ToastHelper.makeText(this, R.string.order_success, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // The loading dialog goes to the callback together with the request.
                LoadingDialog dialog = new LoadingDialog(this);
                dialog.show();
                // Ids are joined with ApiConfig.separator, so [a, c] becomes a, then the
                // separator, then c, in one string.
                SaveOrderRequest request = new SaveOrderRequest(TextUtils.
                        join(ApiConfig.separator, orderList.toArray()));
                RequestManager.getInstance().execute(
                        new SaveOrderCallback(this, this, request, dialog));
            }
        }
    }
    
    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo item = new ItemInfo();
        item.id = "";
        return item;
    }
    
}
