/*
 * Hosts a class page fragment under a title taken from the intent, and can swap in a list of the
 * class's books by sub-class. start packs the class id, name, price and a second price into the
 * intent; onCreate shows the name, and the sub-classes button reads id, name and price back for
 * the new fragment. It extends FragmentActivity directly, not BaseActivity, so it wires its own
 * back button and reports no page statistics; fragments ask for a share through onShare.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.app.fragment.MyClassFragment;
import com.elmevia.tyyd.app.fragment.MyClassTagFragment;
import com.elmevia.tyyd.app.fragment.ShareListener;
import com.elmevia.tyyd.share.dialogs.ShareDialog;

public class ClassTagActivity extends FragmentActivity implements View.OnClickListener,
        ShareListener {
    private ShareDialog shareDialog;

    /**
     * Stores four strings under the keys onCreate reads; ClassRpPrice is not read here.
     */
    public static void start(Context context, String classID, String className, String classPrice, String classRpPrice) {
        // ACTION_MAIN with an explicit class, so only this activity is started.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, ClassTagActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ClassID", classID);
        bundle.putString("ClassName", className);
        bundle.putString("ClassPrice", classPrice);
        bundle.putString("ClassRpPrice", classRpPrice);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_tag);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sub_classes).setOnClickListener(this);

        Intent getIntent = getIntent();
        String className = null;
        if (getIntent != null) {
            final Bundle extras = getIntent.getExtras();
            if (extras != null) {
                String classID = extras.getString("ClassID");
                // The name is shown only when a class id is present; otherwise the title is set to
                // null and appears empty.
                if (!TextUtils.isEmpty(classID)) {
                    className = extras.getString("ClassName");
                }
            }
        }
        ((TextView) findViewById(R.id.title)).setText(className);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            shareDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onShare(String title, String cover) {
        if (shareDialog == null) {
            // Created on the first share and kept, so onActivityResult can forward results to it.
            shareDialog = ShareDialog.newInstance(this);
        }
        if (shareDialog != null) {
            // title and cover are passed to setBook in that order.
            shareDialog.setBook(title, cover);
            shareDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sub_classes: // the class's books by sub-class, in place of the class page
                MyClassTagFragment classPage = (MyClassTagFragment) getSupportFragmentManager().findFragmentById(R.id.class_tag_fragment);
                if (classPage != null) // the price it looked up; once replaced, the one kept in the intent
                    getIntent().putExtra("ClassPrice", classPage.getClassPrice());
                // Read after the putExtra above, so the bundle carries the updated price.
                Bundle extras = getIntent().getExtras();
                // Swaps the content of class_container for a MyClassFragment built from the three
                // extras.
                getSupportFragmentManager().beginTransaction().replace(R.id.class_container, MyClassFragment.newInstance(
                        extras.getString("ClassID"), extras.getString("ClassName"), extras.getString("ClassPrice"))).commit();
                break;

            default:
                break;
        }
    }
}
