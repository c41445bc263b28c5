/*
 * Shows the books under one tag of a class in an expandable list. start packs the class id, tag id
 * and tag name into a nested bundle that onCreate unpacks, and onCreate then requests page 1
 * through RequestManager with a TagCallback that receives this activity. Scrolling to the last row
 * asks for the next page, with loadingMore guarding against overlapping requests, and tapping the
 * error image retries from page 1. hideLoading and showNetworkError are not called inside this
 * class. A row tap opens the book detail screen, and the row action plays the book with an add
 * animation.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ClassTagItem;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.TagDetailResponse;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.widgets.MiniPlayerParentLayout;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

public class TagActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ActionSlideExpandableListView.OnActionClickListener {
   
    /**
     * Keys for the nested bundle written by start and read back in onCreate; both sides must use
     * the same names.
     */
    private static String bundleKey = "bundle";
    private static String tagNameKey = "tagName";
    private static String tagIdKey = "tagId";
    private static String classIdKey = "classId";
    
    private String classId;
    private String tagId;
    ActionSlideExpandableListView listView;
    ImageView errorImage;
    com.github.ignition.core.adapters.EndlessListAdapter adapter;
    View emptyView;
    /**
     * page is the last page requested, and pageSize and totalItems bound how far scrolling may
     * page; loadingMore stays true while a scroll-triggered request is pending.
     */
    int page,totalItems,pageSize;
    boolean loadingMore;
    private String tagName;
    
    public static void start(Context mContext,String classId,String tagId,String tagName){
        // Nothing starts without both a tag id and a tag name, while classId may be empty or null.
        if(!TextUtils.isEmpty(tagId)&&!TextUtils.isEmpty(tagName)){
            Intent intent=new Intent(mContext,TagActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString(classIdKey, classId);
            bundle.putString(tagNameKey, tagName);
            bundle.putString(tagIdKey, tagId);
            // The values travel inside one bundle under bundleKey, not as top-level extras, so
            // onCreate must read that bundle first.
            intent.putExtra(bundleKey, bundle);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getBundleExtra(bundleKey);
            if(bundle!=null){
                tagName=bundle.getString(tagNameKey);
                tagId=bundle.getString(tagIdKey);
                classId=bundle.getString(classIdKey);
                // An empty or missing tag name falls back to the my_class string as the title.
                if(!TextUtils.isEmpty(tagName)){
                    setTitle(tagName);
                }else{
                    setTitle(R.string.my_class);
                }
            }
        }
        
        listView = (ActionSlideExpandableListView)findViewById(R.id.listview);
        emptyView = findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        // Page 1 is requested even when no bundle arrived, and then classId and tagId are null.
        loadTags(classId, tagId, 1);
    }
    
    private void loadTags(String classId, String tagId, int page) {
        RequestManager.getInstance().execute(
                new TagCallback(this,
                        this,
                        new TagDetailResponse(2, classId, tagId, page)));
    }

    // A page answer arrived: scrolling may ask for the next one.
    final void hideLoading() {
        loadingMore = false;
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
    public void onClick(View v) {
        switch(v.getId()){
        // The retry hides the error image, returns the list to its loading state when still on
        // page 1, and requests page 1 again.
        case R.id.network_error_stub:
            if(errorImage!=null){
                errorImage.setVisibility(View.GONE);
            }
            if(page==1){
                adapter.clear();
                adapter.showFooter(true);
                ((ViewFlipper)listView.getEmptyView()).setDisplayedChild(1);
            }
            listView.setEmptyView(emptyView);
            // The retry is skipped without a tag id, and it always asks for page 1.
            if(!TextUtils.isEmpty(tagId)){
                loadTags(classId, tagId, 1);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item=adapter.getItem(position);
        if(item!=null){
            ClassTagItem tagItem=(ClassTagItem) item;
            // Rows are ClassTagItem values; a row without an id does nothing.
            if(tagItem!=null&&!TextUtils.isEmpty(tagItem.id)){
                PlayerActivity.start(this, tagItem.id, PlayerActivity.PAGE_BOOKDETAIL);
            }
        }
    }
    
    @Override
    public final void onClick(View view, int position) {
        ClassTagItem book = (ClassTagItem) adapter.getItem(position);
        MiniPlayerParentLayout adder = MiniPlayerParentLayout.findParent(view);
        // The book plays only when the clicked view sits inside a MiniPlayerParentLayout, which
        // also runs the cover animation.
        if(adder != null) {
            adder.playAddAnimation(book.coverUrl, view);
            
            Book b=new Book(book.id);
            b.name=book.name;
            b.coverUrl=book.coverUrl;
            PlaybackManager.getInstance().play(this, b);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: page 2, pageSize 20 and totalItems 45 give 40 <= 45, so page 3 is requested; at
        // page 3, 60 > 45 and paging stops.
        if(view.getLastVisiblePosition()==view.getCount()-1
                &&page*pageSize<=totalItems
                &&!loadingMore){
            loadingMore=true;
            adapter.showFooter(true);
            // page is raised before the request, so the next scroll check already uses the new
            // page.
            page++;
            loadTags(classId, tagId, page);
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        info.page = "tag_atv";
        info.id = tagId;
        return info;
    }
    
    @Override
    protected void onDestroy() {
        // The adapter is released only if one was set.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }
}
