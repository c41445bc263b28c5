/*
 * Shows the account-management menu as a three-row list and opens the recharge-record,
 * consumer-record or credits-inquiry screen for the row that is tapped.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;

public class ManageAccountActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_account);
        setTitle(R.string.manage_account);

        // The row order here must match the case order in onItemClick, because taps are dispatched
        // by position.
        String[] items = new String[] { getString(R.string.recharge_record),
                getString(R.string.consumer_record), getString(R.string.credits_inquiry) };
        ListView listView = (ListView) findViewById(R.id.listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.list_item_one_text_one_arrow, R.id.item_text, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside 0 to 2 matches no case and does nothing.
        switch (position) {
        case 0:
            startActivity(new Intent(this, RechardRecordActivity.class));
            break;
        case 1:
            startActivity(new Intent(this, ConsumerRecordActivity.class));
            break;
        case 2:
            startActivity(new Intent(this, CreditsInquiryActivity.class));
            break;
        }
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo item = new ItemInfo();
        // Only the id is set for the page statistic; the other ItemInfo fields stay at their
        // defaults.
        item.id = "mng_accnt";
        return item;
    }

}
