/*
 * Shows the user's nickname and live read-point and credit balances, and opens three sub-screens
 * from a list. It registers with ServiceInfoManager and then asks it to reload; balances arrive
 * later through onValueChanged. Until then the two labels show their strings with an empty value.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.dz.j1bd1.http.request.ServiceInfoManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.ServiceValueListener;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;

/**
 * The logged-in user's centre: name, read points and credits, and the account, recharge and
 * password screens.
 */
public class PersonalCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ServiceValueListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        setTitle(R.string.personal_center);
        ((TextView) findViewById(R.id.nick_name)).setText(AppConfig.getNickName());
        ((TextView) findViewById(R.id.read_points)).setText(getString(R.string.readpoints_show, ""));
        ((TextView) findViewById(R.id.credits)).setText(getString(R.string.credits, ""));
        // The order of these labels sets the positions that onItemClick switches on: 0 account, 1
        // recharge, 2 password.
        String[] items = new String[] { getString(R.string.manage_account),
                getString(R.string.read_points_recharge), getString(R.string.password_modify) };
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_one_text_one_arrow, R.id.item_text, items));
        listView.setOnItemClickListener(this);
        // Registered before reload so an answer that arrives quickly is not missed.
        ServiceInfoManager.getInstance().addListener(this);
        ServiceInfoManager.getInstance().reload();
    }

    @Override
    public void onValueChanged(int type, int value) {
        // Type 1 is read points and type 2 credits; other types are ignored. For example, value
        // 120 of type 1 fills the read-points string with "120".
        if (type == 1) {
            ((TextView) findViewById(R.id.read_points)).setText(getString(R.string.readpoints_show, String.valueOf(value)));
        } else if (type == 2) {
            ((TextView) findViewById(R.id.credits)).setText(getString(R.string.credits, String.valueOf(value)));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond 2 do nothing.
        switch (position) {
        case 0:
            startActivity(new Intent(this, ManageAccountActivity.class));
            break;
        case 1:
            startActivity(new Intent(this, ReadPointsRechargeActivity.class));
            break;
        case 2:
            startActivity(new Intent(this, ModifyPasswordActivity.class));
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here; without it the manager would keep calling a destroyed screen.
        ServiceInfoManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo item = new ItemInfo();
        item.id = "psn_ctr";
        return item;
    }
}
