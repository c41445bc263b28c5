/*
 * Shows a bind or unbind button for each social sharing platform and starts the matching action
 * when one is tapped. setupShareItem gives each button the id of its label string resource, and
 * onClick and onBindSuccess find the button by that same id. A tap on a bound platform opens a
 * shared confirmation dialog tagged with the platform's string id. A tap on an unbound platform
 * starts binding through ShareController. Login results come back through onActivityResult into
 * the controller, which then reports to this activity's BindListener methods. Platform numbers
 * used here: 1 Sina Weibo, 2 Tencent Weibo, 3 Renren, 5 QQ Zone.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.audiobook.settings.BindListener;
import com.elmevia.tyyd.audiobook.settings.ShareController;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

public class ShareConfigActivity extends BaseActivity implements View.OnClickListener,
        BindListener {
    /**
     * Created in onCreate with this activity registered as its bind listener, so bind results
     * update the buttons below.
     */
    ShareController shareManager;
    CustomDialog unbindDialog;
    @Override
    protected final ItemInfo getPageStat() {
		ItemInfo pi = new ItemInfo();
		pi.id = "shr_cfg";
		return pi;
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_config);
        setTitle(R.string.settings_share);

        shareManager = new ShareController(this);
        shareManager.setBindListener(this);
        // A single dialog serves every platform; setTag records which platform's string id is
        // being unbound before it is shown.
        unbindDialog = new CustomDialog(this);
        unbindDialog.setTitle(R.string.share_unbind);
        unbindDialog.setMessageResId(R.string.query_unbind);
        unbindDialog.setClickListener(new ShareUnbindClickListener(this));

        // Bound state is read once here; afterwards, only onBindSuccess updates the button labels.
        setupShareItem(R.id.config_sina_weibo,
                R.drawable.icon_share_sina, R.string.share_sina_weibo,
                shareManager.isBound(1));
        setupShareItem(R.id.config_tencent_weibo,
                R.drawable.icon_share_tencent, R.string.share_tencent_weibo,
                shareManager.isBound(2));
        setupShareItem(R.id.config_renren,
                R.drawable.icon_share_renren, R.string.share_renren,
                shareManager.isBound(3));
    }

    private void setupShareItem(final int resId, final int imageResId,
                                final int textResId, final boolean bound) {
        View itemView = findViewById(resId);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.listitem_image);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                "drawable://" + imageResId, imageView);
        TextView textView = (TextView) itemView.findViewById(R.id.listitem_text);
        textView.setText(textResId);
        TextView buttonView = (TextView) itemView.findViewById(R.id.button);
        buttonView.setVisibility(View.VISIBLE);
        // Bound platforms offer unbinding; unbound ones offer binding.
        buttonView.setText(bound ? R.string.share_unbind : R.string.share_bind);
        buttonView.setOnClickListener(this);
        buttonView.setId(textResId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller has to receive the result for a bind flow that used another activity to
        // complete.
        if (shareManager != null) {
            shareManager.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onShareSuccess(int shareType) {
    }

    @Override
    public final void onBindSuccess(int shareType) {
        TextView textView;
        switch (shareType) {
            case 1:
                // Looking up by the string resource id works because setupShareItem gave the
                // button that id.
                textView = (TextView) findViewById(R.string.share_sina_weibo);
                textView.setText(R.string.share_unbind);
                break;
            case 2:
                textView = (TextView) findViewById(R.string.share_tencent_weibo);
                textView.setText(R.string.share_unbind);
                break;
            case 5:
                textView = (TextView) findViewById(R.string.share_qq_zone);
                textView.setText(R.string.share_unbind);
                break;
            case 3:
                textView = (TextView) findViewById(R.string.share_renren);
                textView.setText(R.string.share_unbind);
                break;
        }

        ToastHelper.makeText(ShareConfigActivity.this,
                R.string.bind_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onLoginResult(int shareType, Object data) {
    }

    @Override
    public final void onLoginFailed(Object data) {
    }

    @Override
    public final void onBindFailed(int shareType, String message) {
    }

    @Override
    public final void onShareFailed(int shareType, String message) {
    }

    @Override
    public void onClick(View v) {
        // Each case checks the live bound state, so the same button toggles between starting an
        // unbind and starting a bind.
        switch (v.getId()) {
            case R.string.share_sina_weibo:
                if (shareManager.isBound(1)) {
                    unbindDialog.setTag(R.string.share_sina_weibo);
                    unbindDialog.show();
                } else {
                    // Binding is started with a null argument here and for QQ Zone; Tencent Weibo
                    // and Renren take no argument.
                    shareManager.bindSinaWeibo(null);
                }
                break;
            case R.string.share_tencent_weibo:
                if (shareManager.isBound(2)) {
                    unbindDialog.setTag(R.string.share_tencent_weibo);
                    unbindDialog.show();
                } else {
                    shareManager.bindTencentWeibo();
                }
                break;
            case R.string.share_qq_zone:
                if (shareManager.isBound(5)) {
                    unbindDialog.setTag(R.string.share_qq_zone);
                    unbindDialog.show();
                } else {
                    shareManager.bindQqZone(null);
                }
                break;
            case R.string.share_renren:
                if (shareManager.isBound(3)) {
                    unbindDialog.setTag(R.string.share_renren);
                    unbindDialog.show();
                } else {
                    shareManager.bindRenren();
                }
                break;
        }
    }

}
