// Stand-in for ActionSlideExpandableListView (com.tjerkw.slideexpandable.library, not served): a ListView
// that hands clicks on the action views of a row to its listener, with the row's position in the adapter:
// the ids given to setItemActionListener (the callers give the cover) and the library's own row actions (more_*), which the
// callers' listeners switch on but never register.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ActionSlideExpandableListView extends ListView {
    private static final String[] ROW_ACTIONS = {"more_download", "more_favorite", "more_detail", "more_share"};
    private OnActionClickListener listener;
    private int[] actionIds;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Clicks on the views with these ids, and on the row actions, in any row go to listener. */
    public void setItemActionListener(OnActionClickListener listener, int... ids) {
        this.listener = listener;
        this.actionIds = java.util.Arrays.copyOf(ids, ids.length + ROW_ACTIONS.length);
        for (int i = 0; i < ROW_ACTIONS.length; i++)
            actionIds[ids.length + i] = getResources().getIdentifier(ROW_ACTIONS[i], "id", getContext().getPackageName());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ActionAdapter(adapter));
    }

    private final class ActionAdapter implements ListAdapter {
        private final ListAdapter inner;

        ActionAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = inner.getView(position, convertView, parent);
            if (row != null && actionIds != null) {
                for (int id : actionIds) {
                    View action = id == 0 ? null : row.findViewById(id);
                    if (action != null) {
                        action.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) listener.onClick(v, position);
                            }
                        });
                    }
                }
            }
            return row;
        }

        @Override public boolean areAllItemsEnabled() { return inner.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return inner.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver o) { inner.registerDataSetObserver(o); }
        @Override public void unregisterDataSetObserver(DataSetObserver o) { inner.unregisterDataSetObserver(o); }
        @Override public int getCount() { return inner.getCount(); }
        @Override public Object getItem(int position) { return inner.getItem(position); }
        @Override public long getItemId(int position) { return inner.getItemId(position); }
        @Override public boolean hasStableIds() { return inner.hasStableIds(); }
        @Override public int getItemViewType(int position) { return inner.getItemViewType(position); }
        @Override public int getViewTypeCount() { return inner.getViewTypeCount(); }
        @Override public boolean isEmpty() { return inner.isEmpty(); }
    }

    /** Told which action view of which row was clicked. */
    public interface OnActionClickListener {
        void onClick(View clicked, int position);
    }
}
