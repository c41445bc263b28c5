/*
 * Shows the user's read points, credits and a validity date, and lists three recharge options.
 * onCreate registers RechargeListener with ServiceInfoManager, then asks it for read points and
 * credits, with that listener as callback for both; onDestroy removes the listener. getPageStat
 * gives the page a fixed statistics id.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.http.request.ServiceInfoManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.ServiceValueListener;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReadPointsRechargeActivity extends BaseActivity {
	/** 有效时间 */
	private TextView deadlineText;
	/** 充值阅点数显示*/
	TextView readPointsText;
	/** 读点积分显示*/
	TextView scoresText;
	/** 充值服务回调*/
	private ServiceValueListener rechargeCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readpoints_recharge);
		rechargeCallback = new RechargeListener(this);
		// Registered before the fetches below start.
		ServiceInfoManager.getInstance().addListener(rechargeCallback);
		setTitle(R.string.read_points_recharge);

		String[] entries = new String[] { getString(R.string.recharge_integration), getString(R.string.recharge_alipay), getString(R.string.recharge_ticket) };

		deadlineText = (TextView) findViewById(R.id.deadline_text);
		readPointsText = (TextView) findViewById(R.id.readpoints_text);
		scoresText = (TextView) findViewById(R.id.scores_text);

		// The pattern uses the Chinese year, month and day characters; the date shown is today's
		// date in the default locale.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
		deadlineText.setText(String.format(getString(R.string.deadline_date), sf.format(new Date())));

		// Both counts start with empty placeholders until the fetches answer.
		readPointsText.setText(String.format(getString(R.string.readpoints_show), ""));
		scoresText.setText(String.format(getString(R.string.credits), ""));

		ServiceInfoManager.getInstance().fetchReadPoints(rechargeCallback);
		ServiceInfoManager.getInstance().fetchCredits(rechargeCallback);

		ListView listview = (ListView) findViewById(R.id.listview);
		// Row order is integration, Alipay, ticket; the click listener gets the same array, so a
		// row position maps to its entry.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item_one_text_one_arrow, R.id.item_text, entries);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new RechargeItemClickListener(this, entries));
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, matching the registration in onCreate.
		ServiceInfoManager.getInstance().removeListener(rechargeCallback);
		super.onDestroy();
	}

	@Override
	protected final ItemInfo getPageStat() {
		ItemInfo itemInfo = new ItemInfo();
		// Fixed statistics id for this page.
		itemInfo.id = "rp_rchg";
		return itemInfo;
	}
}
