/*
 * Shows the user's feedback messages page by page and sends a new message typed in the edit box.
 * onCreate asks for page 1 through loadPage, which hands a FeedbackListRequest to the shared
 * RequestManager with FeedBackCallback handling the answer. The send button and the network-error
 * image share one click handler and are told apart by view id. The paging state (currentPage,
 * adapter, loading) sits in package-visible fields for the helper classes that are given this
 * activity.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.FeedbackCommitRequest;
import com.elmevia.tyyd.audiobook.network.FeedbackListRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/**
 * "My feedback": the user's messages with the service's replies, paged by scrolling, and a box to
 * send a new message (sending closes the screen, FeedbackCommitCallback). Opened only when logged in.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last page loaded. It stays 0 until set, so a retry before any page has arrived asks for page
     * 1.
     */
    int currentPage;
    com.github.ignition.core.adapters.EndlessListAdapter adapter;
    boolean loading;
    /**
     * Created by the field initializer, so it exists before onCreate runs.
     */
    AbsListView.OnScrollListener scrollListener = new FeedbackScrollListener(this);

    final com.github.ignition.core.adapters.EndlessListAdapter createAdapter(ListView listView) {
        return new FeedbackAdapter(this, this, listView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.settings_feedback);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty_view));
        findViewById(R.id.button).setOnClickListener(this);
        // Set before each list request, both here and on retry, to mark a load as in flight.
        loading = true;
        loadPage(1);
    }

    final void loadPage(int page) {
        RequestManager.getInstance().execute(new FeedBackCallback(this, this, new FeedbackListRequest(page)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            // The text is trimmed, so a message of only spaces counts as empty and is never sent.
            String content = ((EditText) findViewById(R.id.edit_1)).getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastHelper.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabled before sending so a second tap cannot send the same message twice. Nothing
            // here enables it again.
            v.setEnabled(false);
            RequestManager.getInstance().execute(
                    new FeedbackCommitCallback(this, this, new FeedbackCommitRequest(content)));
        } else {
            // the network error image: hide it and ask again for the page that failed
            v.setVisibility(View.GONE);
            ((ViewFlipper) findViewById(R.id.empty_view)).setDisplayedChild(0);
            loading = true;
            loadPage(currentPage + 1);
        }
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        // Page views are counted under this fixed id.
        info.id = "feedback";
        return info;
    }
}
