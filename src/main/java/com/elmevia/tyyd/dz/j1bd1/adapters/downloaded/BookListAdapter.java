/*
 * Builds one flat, sectioned list for an endless list view. Each row is wrapped in a ListItem
 * whose type code picks its layout: 0 text header, 1 product book, 2 featured book, 3 category
 * book, 4 row of tags, 5 header with description, 6 more button. prependFeatures inserts a header
 * and the featured books above the existing rows, and appendBooks adds a header, the books and a
 * more row for each category at the end. getItemViewType gives each type code its own view type,
 * so doGetView only receives recycled views of the matching layout. Tag and more clicks go through
 * shared listeners that read the bound object from the clicked view's tag and call the abstract
 * onTagClick or onMoreClick.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BookCategory;
import com.elmevia.tyyd.audiobook.network.BookTag;
import com.elmevia.tyyd.audiobook.network.CategoryBook;
import com.elmevia.tyyd.audiobook.network.ClassEntry;
import com.elmevia.tyyd.audiobook.network.FeatureBook;
import com.elmevia.tyyd.audiobook.network.ProductBook;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 图书列表的适配器
 */
public abstract class BookListAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {
	/**
	 * Called by TagClickListener with the BookTag stored on the tapped tag view.
	 */
	public abstract void onTagClick(BookTag tag);

	/**
	 * Shared by every tag view; each view carries its own BookTag in its tag, so one instance
	 * serves all rows.
	 */
	private View.OnClickListener tagClickListener = new TagClickListener(this);
	/**
	 * Shared by every more button; the ClassEntry to report is read from the clicked button's tag.
	 */
	private View.OnClickListener moreClickListener = new MoreClickListener(this);
	private LayoutInflater inflater;
	/**
	 * Type 0 header that prependFeatures puts first in its block.
	 */
	private ListItem hotBookHeader;
	/**
	 * Type 5 header with a title only; its description stays null, so doGetView leaves the
	 * description view as inflated.
	 */
	private ListItem timeLimitHeader;
	/**
	 * Horizontal margin in pixels applied on each side of every tag in a tag row.
	 */
	private int tagMargin;
	/**
	 * Size of the block last inserted by prependFeatures, header plus features; 3 features give 4.
	 */
	private int headerCount;

	public BookListAdapter(Activity context, AbsListView view) {
		super(context, view);
		this.inflater = LayoutInflater.from(context);
		this.hotBookHeader = new ListItem(0, context.getString(R.string.hot_book));
		DescribedHeader category = new DescribedHeader(this);
		category.title = context.getString(R.string.time_limit_free_category);
		this.timeLimitHeader = new ListItem(5, category);
		// getDimensionPixelSize converts the dimension to whole pixels once, so tags don't convert
		// it per bind.
		this.tagMargin = context.getResources().getDimensionPixelSize(R.dimen.tag_margin);
	}

	public final void prependFeatures(ArrayList features) {
		// Empty input inserts nothing, sends no notification and leaves headerCount unchanged.
		if (features.size() > 0) {
			ArrayList list = new ArrayList();
			list.add(hotBookHeader);
			Iterator iterator = features.iterator();
			while (iterator.hasNext())
				list.add(new ListItem(2, (FeatureBook) iterator.next()));
			this.headerCount = list.size();
			// Inserted at index 0, so the block lands above anything already loaded; a second call
			// stacks another header block above the first.
			getData().addAll(0, list);
			notifyDataSetChanged();
		}
	}

	public abstract void onMoreClick(ClassEntry classEntry);

	public final void appendBooks(ArrayList categories) {
		// Each category yields a header, its books, then a more row; two categories with 3 and 2
		// books give 5 + 4 = 9 rows. Empty input does nothing.
		if (categories.size() > 0) {
			ArrayList list = new ArrayList();
			Iterator iterator1 = categories.iterator();
			while (iterator1.hasNext()) {
				BookCategory category = (BookCategory) iterator1.next();
				list.add(new ListItem(0, category.name));
				Iterator iterator2 = category.books.iterator();
				while (iterator2.hasNext())
					list.add(new ListItem(3, (CategoryBook) iterator2.next()));
				// The more row carries a ClassEntry built from the category's id, name, moreType
				// and moreValue, which MoreClickListener later passes to onMoreClick.
				ClassEntry classEntry = new ClassEntry(category.id, category.name, category.moreType, category.moreValue);
				list.add(new ListItem(6, classEntry));
			}
			// addItems appends after the existing rows, unlike the insert at index 0 in
			// prependFeatures.
			addItems(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 6;
	}

	@Override
	public int getItemViewType(int position) {
		int i = super.getItemViewType(position);
		// A superclass value of 0 marks an ordinary data row, and only then is the ListItem type
		// consulted; any other superclass value is returned unchanged.
		if (i == 0) {
			ListItem listItem = (ListItem) getItem(position);
			// Each type code n becomes view type n + 1, e.g. a category book (3) becomes 4, so
			// none of the seven known codes reports 0.
			if (listItem.type == 0) {
				i = 1;
			} else if (listItem.type == 1) {
				i = 2;
			} else if (listItem.type == 2) {
				i = 3;
			} else if (listItem.type == 3) {
				i = 4;
			} else if (listItem.type == 4) {
				i = 5;
			} else if (listItem.type == 5) {
				i = 6;
			} else if (listItem.type == 6) {
				i = 7;
			}
		}
		return i;
	}

	@Override
	protected final View doGetView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		ListItem listItem = (ListItem) getItem(position);
		// The header layout's root is itself a TextView, so the view is cast directly and no
		// holder is kept.
		if (listItem.type == 0) {
			if (convertView == null)
				convertView = this.inflater.inflate(R.layout.category_text, null);
			((TextView) convertView).setText((String) listItem.value);
		} else if (listItem.type == 5) {
			if (convertView == null)
				convertView = this.inflater.inflate(R.layout.category_text_2, null);
			if (listItem.value instanceof DescribedHeader) {
				DescribedHeader header = (DescribedHeader) listItem.value;
				TextView title = (TextView) convertView.findViewById(R.id.label);
				if (title != null)
					title.setText(header.title);
				// The description is written only when non-empty; otherwise the description view
				// keeps the text it already has.
				if (!TextUtils.isEmpty(header.description)) {
					TextView desc = (TextView) convertView.findViewById(R.id.desc_text);
					if (desc != null)
						desc.setText(header.description);
				}

			}
		} else if (listItem.type == 1) {
			// The holder is created once per inflated row and kept in the view's tag, so rebinding
			// a recycled row skips the findViewById lookups.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.expandable_list_item_4, null);
				holder = new ItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			// 设置数据
			ProductBook product = (ProductBook) listItem.value;
			// Cover, play button and texts are set on every bind because the row may be recycled
			// from another book.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(product.coverUrl, holder.cover);
			AppUtils.bindPlayButton(product.id, holder.itemPlay);
			holder.text1.setText(product.name);
			holder.text2.setText(parent.getContext().getString(R.string.format_announcer_name, product.announcer));
			holder.text3.setText(parent.getContext().getString(R.string.format_author_name, product.author));
		} else if (listItem.type == 2) {
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.expandable_list_item_4, null);
				holder = new ItemViewHolder(convertView);
				// text3 is made visible once, at creation; featured and category rows show the
				// author line because of this.
				holder.text3.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			FeatureBook feature = (FeatureBook) listItem.value;
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(feature.coverUrl, holder.cover);
			AppUtils.bindPlayButton(feature.id, holder.itemPlay);
			holder.text1.setText(feature.name);
			holder.text2.setText(parent.getContext().getString(R.string.format_announcer_name, feature.announcer));
			holder.text3.setText(parent.getContext().getString(R.string.format_author_name, feature.author));
			// promotionType 0 hides the badge, 1 shows the discount badge and 2 shows the
			// time-limited-free badge.
			if (feature.promotionType == 0) {
				holder.textItem.setVisibility(View.GONE);
			} else if (feature.promotionType == 1) {
				holder.textItem.setVisibility(View.VISIBLE);
				holder.textItem.setBackgroundResource(R.drawable.icon_dazhe);
				holder.textItem.setText(R.string.discount);
			} else if (feature.promotionType == 2) {
				holder.textItem.setVisibility(View.VISIBLE);
				holder.textItem.setBackgroundResource(R.drawable.icon_xianmian);
				holder.textItem.setText(R.string.time_limit_free);
			}
		} else if (listItem.type == 3) {
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.expandable_list_item_4, null);
				holder = new ItemViewHolder(convertView);
				holder.text3.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			CategoryBook item = (CategoryBook) listItem.value;
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.coverUrl, holder.cover);
			AppUtils.bindPlayButton(item.id, holder.itemPlay);
			holder.text1.setText(item.name);
			holder.text2.setText(parent.getContext().getString(R.string.format_announcer_name, item.announcer));
			holder.text3.setText(parent.getContext().getString(R.string.format_author_name, item.author));
		} else if (listItem.type == 4) {
			if (convertView == null)
				convertView = this.inflater.inflate(R.layout.hot_book_tags, null);
			LinearLayout linearLayout = (LinearLayout) convertView;
			// Clearing first keeps a recycled tag row from keeping the previous row's tags.
			linearLayout.removeAllViews();
			Iterator iterator = ((ArrayList) listItem.value).iterator();
			while (iterator.hasNext()) {
				BookTag bookTag = (BookTag) iterator.next();
				// Inflating against the row without attaching gives the right parent type; the
				// params added below replace it with weight 1.0, so all tags share the row width
				// equally.
				TextView tag = (TextView) this.inflater.inflate(R.layout.tag_text, linearLayout, false);
				tag.setText(bookTag.name);
				// TagClickListener reads this BookTag back from the clicked view.
				tag.setTag(bookTag);
				tag.setOnClickListener(this.tagClickListener);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
				params.setMargins(this.tagMargin, 0, this.tagMargin, 0);
				linearLayout.addView(tag, params);
			}
		} else if (listItem.type == 6) {
			TextView button;
			if (convertView == null) {
				// Label, text size and listener are set only on first inflation; the button's tag
				// is refreshed on every bind below.
				convertView = this.inflater.inflate(R.layout.list_item_book_detail_more_chapter, parent, false);
				button = (TextView) convertView.findViewById(R.id.button);
				button.setText(R.string.more_product);
				button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
				button.setOnClickListener(this.moreClickListener);
			} else {
				button = (TextView) convertView.findViewById(R.id.button);
			}
			// Refreshed on every bind, so a recycled more button reports the ClassEntry of its
			// current row.
			button.setTag(listItem.value);
		}
		return convertView;
	}

	/**
	 * Delegates to the superclass clear, which drops every row including those from
	 * prependFeatures; headerCount is not reset.
	 */
	public final void reload() {
		clear();
	}
}
