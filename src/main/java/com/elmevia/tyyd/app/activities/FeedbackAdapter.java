/*
 * Builds each row of the feedback list inside an endless list adapter. A row shows the feedback
 * content, the header image URL from Settings, a device-and-time line and the reply, which is
 * hidden when empty. The time label is worked out once per item and cached in displayTime, so
 * later binds of the same item reuse it.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.FeedbackItem;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;
import com.elmevia.tyyd.audiobook.settings.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class FeedbackAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {
    final FeedBackActivity activity;

    FeedbackAdapter(FeedBackActivity feedBackActivity, Activity activity1, AbsListView abslistview) {
        super(activity1, abslistview);
        activity = feedBackActivity;
    }

    @Override
    protected final View doGetView(int i, View view, ViewGroup viewgroup) {
        ItemViewHolder itemviewholder;
        // Rows are recycled: a new view gets an ItemViewHolder stored in its tag, and a recycled
        // view reads its holder back from the tag.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.my_feedback_item, viewgroup, false);
            itemviewholder = new ItemViewHolder(view);
            view.setTag(itemviewholder);
        } else {
            itemviewholder = (ItemViewHolder) view.getTag();
        }
        FeedbackItem feedbackItem = (FeedbackItem) activity.adapter.getItem(i);
        itemviewholder.text1.setText(feedbackItem.content);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(Settings.getHeaderUrl(), itemviewholder.cover);
        // Display time is computed once: "today"/"yesterday" prefix, else the full date.
        if (feedbackItem.displayTime == null) {
            Calendar calendar = Calendar.getInstance();
            // Midnight today: hour, minute and second are zeroed, while milliseconds are left as
            // they were.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date today = calendar.getTime();
            // Subtracting 86400000 ms, one day, moves the same calendar back to yesterday's
            // midnight.
            calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000L);
            Date yesterday = calendar.getTime();
            Date date;
            try {
                // Expects "yyyy-MM-dd HH:mm:ss". An unparsable time is shown as it came, a
                // missing one as empty.
                date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).parse(feedbackItem.time);
            } catch (ParseException e) {
                e.printStackTrace();
                date = null;
            } catch (NullPointerException e) {
                e.printStackTrace();
                date = null;
            }
            if (date == null)
                feedbackItem.displayTime = feedbackItem.time == null ? "" : feedbackItem.time;
            else if (date.after(today))
                feedbackItem.displayTime = (new StringBuilder()).append(activity.getString(R.string.today)).append((new SimpleDateFormat("HH:mm", Locale.getDefault())).format(date).toString()).toString();
            else
                feedbackItem.displayTime = date.after(yesterday) ? (new StringBuilder()).append(activity.getString(R.string.yesterday)).append((new SimpleDateFormat("HH:mm", Locale.getDefault())).format(date).toString()).toString() : (new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())).format(date).toString();
        }
        // An empty or null device is replaced by the unknown_device string inside the
        // format_feedback pattern.
        if (TextUtils.isEmpty(feedbackItem.device))
            itemviewholder.text2.setText(activity.getString(R.string.format_feedback, new Object[] {
                activity.getString(R.string.unknow_device), feedbackItem.displayTime
            }));
        else
            itemviewholder.text2.setText(activity.getString(R.string.format_feedback, new Object[] {
                feedbackItem.device, feedbackItem.displayTime
            }));
        itemviewholder.textItem.setText(feedbackItem.reply);
        // Visibility is set in both cases because a recycled view may still carry the previous
        // row's state.
        if (TextUtils.isEmpty(feedbackItem.reply))
            itemviewholder.textItem.setVisibility(View.GONE);
        else
            itemviewholder.textItem.setVisibility(View.VISIBLE);
        return view;
    }
}
