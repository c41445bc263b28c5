/*
 * Fills a grid of share targets from a fixed table. The grid follows the table's order, not the
 * order of the type codes. setItems supplies the type codes already shared, as Strings, and
 * getView marks each cell whose code, as a String, is in that list. getShareType and getItemId
 * both return the code at a position, which maps a cell back to its target.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;

import java.util.ArrayList;

/**
 * The share dialog's targets. Types: 1 Sina Weibo, 2 Tencent Weibo, 3 Renren, 4 QQ, 5 WeChat,
 * 6 WeChat Moments, 7 Yixin, 8 Yixin Moments, 9 QQ Zone. The items are the type codes (Strings)
 * already shared today, which are marked.
 */
public final class ShareAdapter extends BaseAdapter {
    /**
     * Each row is {type code, label string resource, icon drawable}. Some pairs share an icon:
     * WeChat and WeChat Moments, QQ and QQ Zone, and the two Yixin entries. Example: position 0 is
     * code 6, WeChat Moments.
     */
    private static final int[][] TARGETS = {
            {6, R.string.share_wechat_moments, R.drawable.icon_share_wechat},
            {5, R.string.share_wechat, R.drawable.icon_share_wechat},
            {4, R.string.share_qq, R.drawable.icon_share_qq},
            {9, R.string.share_qq_zone, R.drawable.icon_share_qq},
            {1, R.string.share_sina_weibo, R.drawable.icon_share_sina},
            {2, R.string.share_tencent_weibo, R.drawable.icon_share_tencent},
            {3, R.string.share_renren, R.drawable.icon_share_renren},
            {7, R.string.share_yixin, R.drawable.icon_share_yixin},
            {8, R.string.share_yixin_timeline, R.drawable.icon_share_yixin}};
    private ArrayList items = new ArrayList();

    public void setItems(ArrayList items) {
        // Null becomes an empty list, so the contains check in getView never meets null.
        this.items = items != null ? items : new ArrayList();
        notifyDataSetChanged();
    }

    public int getShareType(int position) {
        return TARGETS[position][0];
    }

    @Override
    public int getCount() {
        // The count ignores items: all nine targets always show, and items only adds the marks.
        return TARGETS.length;
    }

    @Override
    public Object getItem(int position) {
        return TARGETS[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the type code, so an item-click callback's id argument already names the share
        // target.
        return getShareType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.share_grid_item, parent, false);
        TextView text = (TextView) view.findViewById(R.id.share_item_text);
        text.setText(TARGETS[position][1]);
        text.setCompoundDrawablesWithIntrinsicBounds(0, TARGETS[position][2], 0, 0);
        // The codes are compared as Strings: "5" marks WeChat, while an Integer 5 in items would
        // match nothing.
        boolean shared = items.contains(String.valueOf(getShareType(position)));
        // GONE also removes the mark's space for targets not yet shared.
        view.findViewById(R.id.share_item_checked).setVisibility(shared ? View.VISIBLE : View.GONE);
        return view;
    }
}
