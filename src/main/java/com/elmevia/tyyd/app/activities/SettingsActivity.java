/*
 * Builds the settings screen and turns taps into changes to stored preferences or into navigation.
 * In onCreate, the list rows are wired through setupListItem, so their clicks reach onClick, and
 * the on/off rows through setupToggleItem, so their changes reach onCheckedChanged. Each row's
 * trailing label is filled with the current value from Settings, the theme or the cache size.
 * Dialogs for sharing, skin, timer and quality are built on first use and kept in fields, so later
 * taps and onActivityResult reuse the same instance. Two network requests start at the end of
 * onCreate, and their callbacks receive this activity.
 */
package com.elmevia.tyyd.app.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;
import com.elmevia.tyyd.share.dialogs.ShareDialog;
import com.elmevia.tyyd.share.dialogs.SkinPickerDialog;
import com.elmevia.tyyd.share.dialogs.VersionDialogs;
import com.elmevia.tyyd.share.dialogs.VersionInfoCallback;
import com.elmevia.tyyd.audiobook.network.AboutRequest;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.VersionInfo;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.audiobook.settings.AppDefaults;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.Settings;
import com.elmevia.tyyd.dz.skin.theme.ThemeUtils;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles both row clicks (matched by view id) and toggle changes (matched by the label's string
 * resource id, which setupToggleItem assigns as the button id).
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    LoadingDialog pendingDialog;
    /**
     * Kept as a field so code outside onCreate can rewrite the skin label after the theme changes.
     */
    TextView skinText;
    TextView timerText;
    /**
     * Settings.getTimer stores an index into this array, not minutes: index 0 means the timer is
     * off, and index 3, for example, means 30 minutes.
     */
    static final int[] TIMER_MINUTES = new int[]{0, 10, 20, 30, 60, 90};
    /**
     * When true, finish() does nothing, so the activity stays open until the flag is cleared.
     */
    boolean preventFinish;

    private LayoutInflater inflater;
    private CustomDialog qualityDialog;
    CustomDialog timerDialog;
    private CustomDialog skinDialog;
    private ShareDialog shareAppDialog;
    /**
     * Returns a fresh ItemInfo on each call, carrying a fixed id that identifies this page.
     */
    @Override
    protected final ItemInfo getPageStat() {
		ItemInfo pi = new ItemInfo();
		pi.id = "sttngs";
		return pi;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_settings);
        inflater = LayoutInflater.from(this);
        setTitle(R.string.settings);

        // Each setupListItem call sets this activity as the row's click listener; the row's view
        // id is what onClick switches on.
        setupListItem(R.id.settings_tone_quality, R.string.settings_tone_quality,
                R.drawable.icon_tone_quality);
        setupListItem(R.id.settings_share, R.string.settings_share,
                R.drawable.icon_settings_bind);
        setupListItem(R.id.settings_share_app, R.string.settings_share_app,
                R.drawable.icon_settings_share);
        setupListItem(R.id.settings_timer, R.string.settings_timer,
                R.drawable.icon_settings_clock);
        setupListItem(R.id.settings_skin, R.string.settings_skin,
                R.drawable.icon_settings_skin);
        setupListItem(R.id.settings_clear, R.string.settings_clear,
                R.drawable.icon_settings_clear);
        setupListItem(R.id.settings_recommend_app,
                R.string.settings_recommend_app,
                R.drawable.icon_settings_recommend_app);
        // The row is configured but then hidden, so its onClick case cannot be reached from the
        // screen while it stays GONE.
        findViewById(R.id.settings_recommend_app).setVisibility(View.GONE);
        setupListItem(R.id.settings_feedback, R.string.settings_feedback,
                R.drawable.icon_settings_feedback);
        setupListItem(R.id.settings_about_us, R.string.settings_about_us,
                R.drawable.icon_settings_version);
        setupListItem(R.id.settings_install_main_app,
                R.string.settings_download_yqts, R.drawable.icon_my_downloads);

        // The switch starts from the stored value; later changes are written back in
        // onCheckedChanged.
        setupToggleItem(R.id.settings_push, R.drawable.icon_settings_push,
                R.string.settings_push, Settings.isPushEnabled());
        // The push row is shown only when the default push mode is 0.
        if (AppDefaults.getPushMode() != 0) {
            findViewById(R.id.settings_push).setVisibility(View.GONE);
        }
        setupToggleItem(R.id.settings_voice_attention,
                R.drawable.icon_settings_voiceattention,
                R.string.settings_voice_attention, Settings.isVoiceAttention());
        setupToggleItem(R.id.settings_lock_screen,
                R.drawable.icon_settings_lockscreen,
                R.string.settings_lock_screen, Settings.isLockScreen());
        setupToggleItem(R.id.settings_noimage,
                R.drawable.icon_settings_downloads,
                R.string.settings_no_image, Settings.isNoImage());

        // Each row's view with id "button" is an optional trailing label; it is made visible only
        // on rows that show a current value.
        TextView qualityText = (TextView) findViewById(R.id.settings_tone_quality)
                .findViewById(R.id.button);
        qualityText.setVisibility(View.VISIBLE);
        qualityText.setText(Settings.getAudioQualityLabel());

        TextView clockText = (TextView) findViewById(R.id.settings_timer)
                .findViewById(R.id.button);
        clockText.setVisibility(View.VISIBLE);
        timerText = clockText;
        // A stored index outside 0..5 falls back to 0; for example, 7 or -1 both show the "not
        // open" text instead of failing the array lookup.
        int ts = Settings.getTimer();
        if (ts < 0) {
            ts = 0;
        }
        if (ts > TIMER_MINUTES.length - 1) {
            ts = 0;
        }
        int timerInMinutes = TIMER_MINUTES[ts];
        if (timerInMinutes == 0) {
            timerText.setText(R.string.not_open);
        } else {
            // The minutes value is passed as a string into the format; index 2, for example,
            // formats "20".
            timerText.setText(getString(R.string.format_timer,
                    String.valueOf(timerInMinutes)));
        }

        View skinView = findViewById(R.id.settings_skin);
        skinView.setOnClickListener(this);
        TextView skinText = (TextView) skinView.findViewById(R.id.button);
        skinText.setVisibility(View.VISIBLE);
        skinText.setText(ThemeUtils.getThemeNameRes(this));
        // The local variable shadows the field, so it is copied into the field explicitly here.
        this.skinText = skinText;

        // Adds the sizes reported for the image loader cache directory and the HTTP client cache
        // directory, divides the sum by 1024 twice and keeps exactly two fraction digits with an
        // "M" suffix; a sum of 3145728 gives "3.00M". NumberFormat uses the default locale, so the
        // decimal separator can vary.
        String cacheSize = null;
		try {
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			cacheSize = nf.format((CacheSize.of(StorageUtils.getCacheDirectory(this))
					+ CacheSize.of(new File(RequestManager.getInstance().getClient()
							.getCache().getDirectoryPath())))
					* 1f / 1024f / 1024f)
					+ "M";
			
		} catch (Exception e) {
			// On any failure cacheSize stays null, and the label below is then set with null,
			// which a TextView shows as empty.
			e.printStackTrace();
		}
        TextView clearText = (TextView) findViewById(R.id.settings_clear)
                .findViewById(R.id.button);
        clearText.setVisibility(View.VISIBLE);
        clearText.setText(cacheSize);

        // Both requests run each time the activity is created; their callbacks hold a reference to
        // this activity.
        RequestManager.getInstance().execute(new SettingsHttpCallback(this, this, new AboutRequest()));
        RequestManager.getInstance().execute(new VersionInfoCallback(this, new VersionInfo()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog exists only after the share row has been tapped; its pending share flow
        // needs the result passed through to finish.
        if (shareAppDialog != null) {
            shareAppDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces the row's container contents with one compound button and uses the label's string
     * resource id as the button id, which lets onCheckedChanged tell the toggles apart. The
     * runtime SDK check picks ToggleButton below API 14 and Switch otherwise; the annotation lets
     * the Switch branch compile against a lower minimum SDK.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setupToggleItem(int resId, int imageRes, int textRes,
                                 boolean checked) {
        View toggleView = findViewById(resId);
        TextView textView = (TextView) toggleView.findViewById(R.id.listitem_text);
        textView.setText(textRes);
        ImageView imageView = (ImageView) toggleView.findViewById(R.id.listitem_image);
        imageView.setImageResource(imageRes);
        RelativeLayout container = (RelativeLayout) toggleView.findViewById(R.id.container);
        // Clears whatever the layout put in the container, so that it holds only the button added
        // below.
        container.removeAllViews();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ToggleButton toggleButton = new ToggleButton(this);
            toggleButton.setBackgroundResource(R.drawable.toggle);
            toggleButton.setChecked(checked);
            toggleButton.setOnCheckedChangeListener(this);
            toggleButton.setId(textRes);
            container.addView(toggleButton);
        } else {
            Switch switchView = new Switch(this);
            switchView.setSwitchTextAppearance(this, R.style.switcher);
            switchView.setChecked(checked);
            switchView.setOnCheckedChangeListener(this);
            switchView.setId(textRes);
            container.addView(switchView);
        }
    }

    /**
     * Sets the label and icon of a clickable row and routes its clicks to onClick.
     */
    private void setupListItem(int resId, int textRes, int imageRes) {
        View view = findViewById(resId);
        view.setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.listitem_text);
        textView.setText(textRes);
        ImageView imageView = (ImageView) view.findViewById(R.id.listitem_image);
        imageView.setImageResource(imageRes);
    }

    @Override
    public void finish() {
        // Finishing is skipped entirely while preventFinish is set.
        if (!preventFinish) {
            super.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_share:
                startActivity(new Intent(this, ShareConfigActivity.class));
                break;
            case R.id.settings_share_app:
                // Created once and then reused, so onActivityResult always forwards results to the
                // same dialog that started the share.
                if (shareAppDialog == null) {
                    shareAppDialog = new ShareDialog(this, (byte) 0);
                    shareAppDialog.setShareText(getString(R.string.app_share));
                }
                shareAppDialog.show();

                break;
            case R.id.settings_skin:
                // The dialog is rebuilt when it reports a theme change, so it is not shown with
                // the styling it was built with.
                if (skinDialog == null || skinDialog.isThemeChanged()) {
                    skinDialog = new SkinPickerDialog(this);
                    skinDialog.setOnDismissListener(new SkinDialogDismissListener(this));
                }
                skinDialog.show();
                break;
            case R.id.settings_feedback:

                // Feedback requires a logged-in user; otherwise the login screen opens instead.
                if (!AppUtils.isLoggedIn()) {
                    LoginActivity.start(this);
                } else {
                    startActivity(new Intent(this, FeedBackActivity.class));
                }

                break;

            case R.id.settings_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;

            case R.id.settings_install_main_app:
                // The QR code image loads only when the main app is not installed and cached
                // version info exists. In every other case, including when the main app is already
                // installed, the client download web page opens.
                boolean fallbackToWeb = true;
                VersionInfo versionInfo;
                if (!AppUtils.isMainAppInstalled(this)
                        && (versionInfo = VersionDialogs.getVersionInfo()) != null) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
                            versionInfo.detail.imageUrl,
                            new QrCodeLoadListener(this));
                    fallbackToWeb = false;
                }

                if (fallbackToWeb) {
                    WebViewActivity.startWithTitle(this, ApiConfig.clientUrl,
                            getString(R.string.settings_download_yqts), "");
                }

                break;

            case R.id.settings_recommend_app:
                startActivity(new Intent(this,
                        RecommendAppActivity.class));
                break;
            case R.id.settings_clear:
                // A new confirmation dialog is built on every tap; the clearing itself happens in
                // its click listener.
                CustomDialog clearDialog = new CustomDialog(this);
                clearDialog.setTitle(R.string.settings_clear);
                clearDialog.setMessageResId(R.string.ask_clear);
                clearDialog
                        .setClickListener(new ClearCacheClickListener(this));
                clearDialog.show();
                break;

            case R.id.settings_timer:
                // The radio buttons' ids are 0 to 5, the same as the timer indexes, so checking
                // the stored index selects the matching row; an index of 3, for example, checks
                // the 30-minute option.
                int tid = Settings.getTimer();
                if (timerDialog == null) {
                    createTimerDialog();
                }
                RadioGroup radioGroup = (RadioGroup) timerDialog
                        .findViewById(R.id.radio_group);
                radioGroup.check(tid);
                timerDialog.show();
                break;

            case R.id.settings_tone_quality:
                // The dialog is built on first use or after a theme change. The RadioGroup passed
                // to the listener is the one from this build.
                if (qualityDialog == null || qualityDialog.isThemeChanged()) {
                    ViewGroup group = (ViewGroup) inflater.inflate(
                            R.layout.radio_group_with_text_below, null);
                    RadioGroup radioGroup2 = (RadioGroup) group
                            .findViewById(R.id.radio_group);

                    // The radio ids and labels are given in the order auto, low, high; this order
                    // is independent of the numeric quality codes mapped below.
                    AppUtils.addRadioButtons(this, radioGroup2,
                            new int[]{R.id.setting_item_quality_auto,
                                    R.id.setting_item_quality_low,
                                    R.id.setting_item_quality_high},
                            new int[]{R.string.quality_auto,
                                    R.string.quality_low,
                                    R.string.quality_high});
                    TextView description = (TextView) group
                            .findViewById(R.id.radio_description);
                    description.setText(R.string.quality_description);

                    CustomDialog dialog = new CustomDialog(this);
                    dialog.setContent(group);
                    dialog.setTitle(R.string.settings_tone_quality);
                    dialog.setClickListener(new QualityClickListener(this,
                            radioGroup2));
                    qualityDialog = dialog;
                }
                // Before each showing, the stored quality is checked in the group. For a value
                // other than 0, 1 or 2, no check call runs, so the group keeps whatever selection
                // it already had.
                if (qualityDialog != null && qualityDialog.getContent() != null) {
                    RadioGroup group = (RadioGroup) qualityDialog.getContent()
                            .findViewById(R.id.radio_group);
                    // Without the radio group the dialog is not shown at all.
                    if (group == null) {
                        break;
                    }
                    // 0 = auto, 1 = high, 2 = low
                    int quality = Settings.getAudioQuality();
                    switch (quality) {
                        case 0:
                            group.check(R.id.setting_item_quality_auto);
                            break;
                        case 1:
                            group.check(R.id.setting_item_quality_high);
                            break;
                        case 2:
                            group.check(R.id.setting_item_quality_low);
                            break;
                    }

                    qualityDialog.show();
                }
                break;
        }
    }

    /**
     * Builds one radio button per TIMER_MINUTES entry, using the index as the button id and the
     * same label text as the settings row. The listener receives the group so it can read the
     * chosen index on confirmation.
     */
    private void createTimerDialog() {
        timerDialog = new CustomDialog(this);
        timerDialog.setTitle(R.string.settings_timer);

        RadioGroup radioGroup = (RadioGroup) inflater.inflate(R.layout.radio_group,
                null);
        int[] ids = new int[]{0, 1, 2, 3, 4, 5};
        List<String> labels = new ArrayList<String>(TIMER_MINUTES.length);
        for (int minutes : TIMER_MINUTES) {
            if (minutes == 0) {
                labels.add(getString(R.string.not_open));
            } else {
                labels.add(getString(R.string.format_timer,
                        String.valueOf(minutes)));
            }
        }

        AppUtils.addRadioButtonTexts(this, radioGroup, ids, labels.toArray(new String[0]));
        timerDialog.setContent(radioGroup);
        timerDialog.setClickListener(new TimerClickListener(this, radioGroup));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The ids here are string resources rather than view ids, because setupToggleItem set each
        // button's id to its label resource.
        switch (buttonView.getId()) {
            case R.string.settings_push:
                Settings.setPushEnabled(isChecked);
                break;
            case R.string.settings_voice_attention:
                Settings.setVoiceAttention(isChecked);
                break;
            case R.string.settings_lock_screen:
                Settings.setLockScreen(isChecked);
                break;
            case R.string.settings_no_image:
                Settings.setNoImage(isChecked);
                // The no-image choice is saved first and then applied right away to the running
                // app.
                AppUtils.applyNoImage(this);
                break;
        }
    }

}
