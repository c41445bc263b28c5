/*
 * Shows one topic's books, grouped by chapter, with actions on each row. onCreate reads the topic
 * id, name, brief and cover from the flat extras that TopicActivity puts, sets the title and
 * requests the topic through a TopicDetailsCallback. Rows whose adapter item is a String are
 * chapter ids: tapping one raises that chapter's page number in replyCounts and requests that page
 * of its books through a ChapterListCallback. Other rows are DetailItem books, which a tap opens
 * and whose action buttons collect, play, open, download or share the book. The share dialog is
 * made on first use, and activity results are forwarded to it.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.TopicDetailsAdapter;
import com.elmevia.tyyd.share.dialogs.ShareDialog;
import com.elmevia.tyyd.audiobook.network.SubTopicBooksRequest;
import com.elmevia.tyyd.audiobook.network.DetailItem;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.TopicDetailsResponse;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.widgets.MiniPlayerParentLayout;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ActionSlideExpandableListView.OnActionClickListener {
    
    private String topicId;
    private String topicName;
    /**
     * pageSize 5 is the number of books each chapter page request asks for.
     */
    int page = 1, pageSize = 5, itemCount;
    String topicBrief, topicCover;
    
    ImageView errorImage;
    ActionSlideExpandableListView listView;
    TopicDetailsAdapter adapter;
    View headerView, emptyView;
    DisplayImageOptions imageOptions;
    /**
     * Maps a chapter id to the last page of books requested for it; values are read back as
     * Integer.
     */
    Map replyCounts;
    /**
     * Set by dismissLoadingView once the first book page arrives.
     */
    boolean loaded;
    TopicDetailsResponse request;
    private ShareDialog shareDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featurespack_details);
        listView = (ActionSlideExpandableListView)findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty_view));
        emptyView = listView.getEmptyView();
        imageOptions = new Builder()
            .showStubImage(R.drawable.banner_icon_default)
            .cacheOnDisc()
            .cacheInMemory()
            .build();
        // Read without a null check, so the activity has to be started with the topic extras.
        Bundle bundle = getIntent().getExtras();
        topicId = bundle.getString("topicId");
        topicName = bundle.getString("topicName");
        topicBrief = bundle.getString("topicBrief");
        topicCover = bundle.getString("topicCover");
        setTitle(topicName);
        loadTopic();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // shareDialog exists only after the first share click, so earlier results are not
        // forwarded.
        if (shareDialog != null) {
            shareDialog.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    final void loadTopic() {
        emptyView.setVisibility(View.VISIBLE);
        // A fresh map on each topic load drops the chapter page numbers from any earlier load.
        replyCounts = new HashMap();
        RequestManager.getInstance().execute(
                new TopicDetailsCallback(this, this, new TopicDetailsResponse(topicId)));
    }
    
    final void loadReplies(String chapterId, int page, int count) {
        // Asks for one page of a chapter's books; the chapter id is also handed to the callback.
        RequestManager.getInstance().execute(
                new ChapterListCallback(this, this, new SubTopicBooksRequest(topicId, chapterId, page, count), chapterId));
    }

    // The first book page arrived: the empty view stops showing loading.
    final void dismissLoadingView() {
        loaded = true;
    }

    // Inflates the error image on first use and shows it.
    final void showNetworkError() {
        if (errorImage == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.network_error_stub);
            if (stub != null) {
                stub.setLayoutResource(R.layout.error_image);
                errorImage = (ImageView) stub.inflate();
            }
        }
        errorImage.setImageResource(R.drawable.bg_wuwangluo);
        errorImage.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void onClick(View view, int position) {
        int id = view.getId();
        Object item = adapter.getItem(position);
        if(item != null) {
            DetailItem detailItem = (DetailItem)item;
            String itemId = detailItem.id;
            // A book without an id only gets an error toast, since every action below needs the
            // id.
            if(TextUtils.isEmpty(itemId)) {
                ToastHelper.makeText(this, R.string.data_err_failed, Toast.LENGTH_SHORT).show();
            } else {
                switch(id) {
                    case R.id.more_favorite:
                        RequestLauncher.collectBook(this, itemId);
                        break;
                    case R.id.item_image:
                        DetailItem book = (DetailItem)item;
                        MiniPlayerParentLayout adder = MiniPlayerParentLayout.findParent(view);
                        // The book plays only when the clicked view sits inside a
                        // MiniPlayerParentLayout, which also runs the cover animation.
                        if(adder != null) {
                            adder.playAddAnimation(book.cover, view);
                            
                            Book b=new Book(itemId);
                            b.name=book.name;
                            b.coverUrl=book.cover;
                            PlaybackManager.getInstance().play(this, b);
                        }
                        break;
                    case R.id.more_detail:
                        if(!TextUtils.isEmpty(itemId)) {
                            PlayerActivity.start(TopicDetailsActivity.this, itemId, PlayerActivity.PAGE_BOOKDETAIL);
                        }
                        break;
                    case R.id.more_download:
                        DownloadSelectionActivity.start(this, new Book(itemId));
                        break;
                    
                    case R.id.more_share:
                        // Created once and reused for later shares.
                        if (shareDialog==null) {
                            shareDialog = ShareDialog.newInstance(this);
                        }
                        if (null != shareDialog) {
                            String name = ((DetailItem) item).name;
                            shareDialog.setBook(itemId, name);
                            shareDialog.show();
                        }
                        break;
                    default:
                        break;
                } 
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up by the row id, not by the position.
        Object item = adapter.getItem((int) id);
        if(item == null) {
            return;
        }
        if(item instanceof String) {
            String chapterId = (String)item;
            // The chapter's stored page number is read, raised by one, stored back and requested:
            // a stored 1 becomes 2, and page 2 of 5 books is asked for.
            int rpc = (Integer)replyCounts.get(chapterId);
            replyCounts.put(chapterId, ++rpc);
            loadReplies(chapterId, rpc, pageSize);
        } else {
            DetailItem book = (DetailItem)item;
            if(!TextUtils.isEmpty(book.id)) {
                PlayerActivity.start(this, book.id, PlayerActivity.PAGE_BOOKDETAIL);
            }
        }
    }
    
    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        info.page = "tpc_dtl";
        info.id = topicId;
        return info;
    }
    
    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // The adapter is cleared on destroy if one was set.
            adapter.clear();
        }
        super.onDestroy();
    }
}
