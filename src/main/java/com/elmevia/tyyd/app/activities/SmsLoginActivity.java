/*
 * Logs in by having the user send an SMS, then polls until the server confirms. When the phone
 * number is known, onResume sends a register request once. Pressing the confirm button texts the
 * user's phone number to sendToNumber and then posts a delayed message to timeoutHandler;
 * scheduleStatusRetry re-posts it until a limit is reached. showState switches the screen between
 * waiting (0), success (1) and failure (2), and loginState decides what the two buttons do. The
 * static helpers take the activity as a parameter so the callback and handler classes can drive
 * it.
 */
package com.elmevia.tyyd.app.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.SmsCodeResponse;
import com.elmevia.tyyd.audiobook.network.SmsRegisterRequest;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

public class SmsLoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView stateTitle;
    private TextView stateMessage;
    private TextView stateInfo;
    private ImageView stateImage;
    private TextView subTitle;
    private TextView sureButton;
    private TextView cancelButton;
    /**
     * Set only by showState: 0 waiting, 1 success, 2 failed.
     */
    private int loginState = 0;
    ViewFlipper flipper;
    private HttpRequest loginRequest;
    /**
     * Destination number for the login SMS; while it is empty, pressing confirm shows an error and
     * closes the screen.
     */
    String sendToNumber;
    String userPhone;
    /**
     * Inserted into the success message by showState(1).
     */
    String verifyCode;
    @Override
    protected final ItemInfo getPageStat() {
		ItemInfo pi = new ItemInfo();
		pi.id = "sms_login";
		return pi;
	}

    static void showLoginSuccess(SmsLoginActivity activity) {
        // Switches the screen to the success state.
        activity.showState(1);
    }

    // Checks again after 6 seconds; gives up after 10 attempts.
    static void scheduleStatusRetry(SmsLoginActivity activity) {
        // retryCount is reset to 0 when the SMS is sent, so checks 1 through 9 schedule another
        // one and the tenth switches to the failure state.
        if (++activity.retryCount < 10) {
            activity.timeoutHandler.sendEmptyMessageDelayed(0, 6000L);
        } else {
            activity.showState(2);
        }
    }

    /**
     * Asks the server for the SMS destination for the current phone number; the response goes to
     * SmsCodeCallback.
     */
    static void requestSmsNumber(SmsLoginActivity activity) {
        RequestManager.getInstance()
                .execute(new SmsCodeCallback(activity, activity,
                        new SmsCodeResponse(activity.userPhone)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        setTitle(R.string.sms_login);

        flipper = (ViewFlipper) findViewById(R.id.view_flipper);

        subTitle = (TextView) findViewById(R.id.sub_title);
        subTitle.setVisibility(View.INVISIBLE);
        subTitle.setOnClickListener(this);

        stateImage = (ImageView) findViewById(R.id.sms_login_image);
        stateTitle = (TextView) findViewById(R.id.sms_login_state);
        stateMessage = (TextView) findViewById(R.id.sms_login_msg);
        stateInfo = (TextView) findViewById(R.id.sms_login_info);
        sureButton = (TextView) findViewById(R.id.button_sure);
        cancelButton = (TextView) findViewById(R.id.button_cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The account's mobile number is both the trigger for the register request and the SMS
        // body.
        userPhone = AppUtils.getAccountInfo(this).mobile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the register screen opened from the subtitle. Any result closes this
        // screen, and RESULT_OK is passed on to the caller.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check makes the request run once per activity instance, even though onResume
        // runs again on every return. No request is sent without a phone number.
        if (loginRequest == null && !TextUtils.isEmpty(userPhone)) {
            loginRequest = new SmsRegisterRequest(userPhone);
            sendLoginRequest();
        }
    }
	final void sendLoginRequest() {
    	RequestManager.getInstance().execute(new SmsLoginCallback(this, this, loginRequest));
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sure:
                // Confirm sends the SMS while waiting or after a failure; after success it just
                // closes.
                if (loginState == 0 || loginState == 2) {
                    // Stays disabled until showState(1) or showState(2) enables it again, which
                    // blocks duplicate sends.
                    sureButton.setEnabled(false);
                    SmsManager mgr = SmsManager.getDefault();
                    if (mgr != null && !TextUtils.isEmpty(sendToNumber)
                            && !TextUtils.isEmpty(userPhone)) {

                        Intent intent = new Intent();
                        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);

                        // The message body is the user's own phone number.
                        mgr.sendTextMessage(sendToNumber, null, userPhone, pi, null);
                        flipper.setDisplayedChild(0);
                        retryCount = 0;
                        // The first status check fires 6 seconds after sending.
                        timeoutHandler.sendEmptyMessageDelayed(0, 6000);
                    } else {
                        ToastHelper.makeText(this, R.string.sms_cat_failed, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    // Runs in both branches, including just after finish() was called.
                    showState(0);
                } else if (loginState == 1) {
                    finish();
                }
                break;

            case R.id.button_cancel:
                // After a successful login, the cancel button opens password change before
                // closing.
                if (loginState == 1) {
                    startActivity(new Intent(this, ModifyPasswordActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.sub_title:
                startActivityForResult(new Intent(this, RegisterActivity.class), 1);
                break;

            default:
                break;
        }
    }

    /**
     * Message 0 on this handler is the delayed status check.
     */
    Handler timeoutHandler = new SmsLoginHandler(this);

    int retryCount = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending checks are removed so none fires for a destroyed activity.
        timeoutHandler.removeMessages(0);
        timeoutHandler = null;
    }

    /**
     * The success and failure states flip to the result page (child 1). The waiting state leaves
     * the flipper alone, because onClick has already shown child 0.
     */
    final void showState(int state) {
        loginState = state;
        if (state == 1) {
            flipper.setDisplayedChild(1);
            stateImage.setImageResource(R.drawable.sms_login_success);

            stateTitle.setVisibility(View.VISIBLE);
            stateTitle.setText(R.string.login_success);

            stateMessage.setText(getString(R.string.sms_login_success_information, verifyCode));

            stateInfo.setVisibility(View.GONE);

            sureButton.setEnabled(true);

            cancelButton.setText(R.string.password_modify);
        } else if (state == 2) {

            flipper.setDisplayedChild(1);

            stateImage.setImageResource(R.drawable.sms_login_failed);

            stateTitle.setVisibility(View.VISIBLE);
            stateTitle.setText(R.string.login_failed);

            stateMessage.setText(R.string.sms_login_failed_information);

            stateInfo.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(R.string.register);

            sureButton.setEnabled(true);
            sureButton.setText(R.string.sms_login_try_again);

            cancelButton.setText(R.string.cancel_text);
        } else if (state == 0) {

            // 等待发送短信
            stateImage.setImageResource(R.drawable.send_sms);

            stateTitle.setVisibility(View.GONE);

            stateMessage.setText(R.string.sms_login_warnning);

            stateInfo.setVisibility(View.VISIBLE);
            subTitle.setVisibility(View.GONE);

            sureButton.setText(R.string.sure_text);

            cancelButton.setText(R.string.cancel_text);
        }
    }

}
