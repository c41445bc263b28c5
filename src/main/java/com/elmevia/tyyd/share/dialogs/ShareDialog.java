/*
 * Book and app sharing dialog. It builds a share text and URL from the share_prompt format, then
 * fires network requests for the chosen book, whose helper callbacks write back into the
 * package-private fields here (shareTitle, coverData, noPrompt, promptHidden). A grid of share
 * targets sits on the first page of a ViewFlipper and an edit box on the second. Sending goes
 * through the WeChat text API, a Yixin web-page message, or an Android SEND intent. Bind and share
 * outcomes come back through the BindListener methods, and successful shares are reported to the
 * server. The order listener added in initialize is removed in onDismiss.
 */
package com.elmevia.tyyd.share.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.app.activities.LoginActivity;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ShareAdapter;
import com.elmevia.tyyd.audiobook.network.AddThirdShareRequest;
import com.elmevia.tyyd.audiobook.network.DetailRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.ShareCoverRequest;
import com.elmevia.tyyd.audiobook.network.ThirdShareListRequest;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.BindListener;
import com.elmevia.tyyd.audiobook.settings.ShareController;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;
import im.yixin.sdk.util.BitmapUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 书籍分享
 */
public final class ShareDialog extends CustomDialog implements DialogInterface.OnDismissListener, BindListener {

    /**
     * Handles third-party binding and sharing, and reports back through this dialog's BindListener
     * methods.
     */
    ShareController shareController;
    /**
     * Host activity, held weakly; every use calls get() and casts it to Activity.
     */
    WeakReference activityRef;
    String bookId;
    Handler.Callback callback;
    ShareAdapter adapter;
    private OrderListener orderListener;
    IWXAPI wechatApi;
    IYXAPI yixinApi;
    String promptFormat, urlFormat, shareText, shareUrl;
    /**
     * List handed to the grid adapter in onCreate and counted by getItemCount.
     */
    ArrayList shareItems;
    /**
     * thumbData holds the launcher icon bytes used as the fallback thumbnail. coverData holds the
     * current book's cover bytes and is reset to null for each new book.
     */
    byte[] thumbData, coverData;

    /**
     * Used by newInstance; passing true also sends a ShareCoverRequest.
     */
    private ShareDialog(Activity context) {
        super(context, R.layout.dialog_share);
        initialize(context, true);
    }


    /**
     * The byte argument only selects this overload, which skips the ShareCoverRequest.
     */
    public ShareDialog(Activity context, byte unused) {
        super(context, R.layout.dialog_share);
        initialize(context, false);
    }

    /**
     * Returns null when the user is not logged in, after starting LoginActivity, so callers must
     * check for null.
     */
    public static ShareDialog newInstance(Activity context) {
        ShareDialog dialog = null;
        if (AppUtils.isLoggedIn()) {
            dialog = new ShareDialog(context);
        } else {
            LoginActivity.start(context);
        }
        return dialog;
    }

    /**
     * 判断分享链接有效性
     */
    public static boolean isShareUrl(String str) {
        // Only the exact lowercase prefix matches; null or empty input gives false.
        return !TextUtils.isEmpty(str) && str.startsWith("yqts://share?");
    }

    /**
     * 解析分享链接参数
     */
    public static boolean parseShareParams(String str, HashMap map) {
        if (!isShareUrl(str)) {
            return false;
        }
        if (map == null) {
            return false;
        }
        // String.replace removes every occurrence of the prefix, not only the leading one.
        String param = str.replace("yqts://share?", "");
        String params[] = param.split("&");//根据&取到参数对值的数组列表
        if (params == null || params.length <= 0) {
            return false;
        }
        //遍历参数
        for (String kv : params) {
            // Splits only at the first '=', so a value may itself contain '='. Example: "url=a=b"
            // becomes "url&=&a=b" and then ["url", "a=b"].
            String keyValue[] = kv.replaceFirst("=", "&=&").split("&=&");//replaceFirst函数等号替换成&=&
            // Pairs with an empty key or value are skipped. Example: "title=" splits to ["title"]
            // (length 1), and "=x" has an empty key.
            if (keyValue == null || keyValue.length <= 1 || TextUtils.isEmpty(keyValue[0]) || TextUtils.isEmpty(keyValue[1])) {
                continue;
            }
            // Lowercasing makes "URL" and "url" share one entry; a later duplicate overwrites an
            // earlier one.
            String key = keyValue[0].toLowerCase();
            String value = keyValue[1];
            try {
                // decode turns '+' into a space; a pair with a malformed % escape is skipped.
                map.put(key, URLDecoder.decode(value, "utf-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // This check and the ones below also see entries the map held before the call.
        Set keyset = map.keySet();
        if (keyset == null || keyset.size() <= 0) {
            return false;
        }
        // Only url and prompt are required; title and cover are optional and are read by
        // applyParams.
        String prompt = (String) map.get("prompt");
        if (TextUtils.isEmpty((String) map.get("url")) || TextUtils.isEmpty(prompt)) {
            return false;
        }
        return true;
    }

    /**
     * Grid position recorded by showEditor when the edit page opens.
     */
    int pendingIndex;

    /**
     * Runs once per constructor. It finds promptView, binds the ShareController, encodes the icon
     * thumbnail, registers both SDK clients, derives urlFormat and registers the order listener.
     */
    private void initialize(Activity context, boolean isRequestShareList) {
        promptView = (TextView) findViewById(R.id.text_1);
        activityRef = new WeakReference(context);
        //初始化分享控制
        shareController = new ShareController((Activity) activityRef.get());
        shareController.setBindListener(this);

        shareItems = new ArrayList();

        Bitmap bitmapIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        thumbData = BitmapUtil.bmpToByteArray(bitmapIcon, true);
        // 获取微信API实例
        wechatApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");

        wechatApi.registerApp("YOUR_WECHAT_APP_ID");


        yixinApi = YXAPIFactory.createYXAPI(getContext(), "YOUR_YIXIN_APP_ID");
        yixinApi.registerApp();


        promptFormat = getContext().getString(R.string.share_prompt);
        urlFormat = promptFormat.substring(promptFormat.lastIndexOf("http://")).replace("%2$s", "%1$s");
        if (isRequestShareList) {
            RequestManager.getInstance().execute(new ShareUrlCallback(this, (Activity) activityRef.get(), new ShareCoverRequest()));
        }
        orderListener = new ShareStatusListener(this);
        // ShareStatusListener hides the prompt once this book is ordered; onDismiss removes it
        // again.
        OrderManager.getInstance().addListener(orderListener);

    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Forwards the start lifecycle event to the controller.
        shareController.onStart();
    }

    public final void setBook(String BookId, String shareTitle) {
        // Empty ids and a repeat of the current book return early, so the requests below are not
        // sent twice.
        if (TextUtils.isEmpty(BookId) || BookId.equals(bookId)) {
            return;
        }
        this.bookId = BookId;
        this.shareTitle = shareTitle;
        // Clears the cover so the previous book's cover is not used as a thumbnail before the new
        // detail response loads one.
        coverData = null; // reset cover

        // Builds the text at once from the caller's title; ShareInfoTask may rebuild it with the
        // server's book name.
        refreshShareText();
        RequestManager.getInstance().execute(new ListLoadCallback(this, (Activity) activityRef.get(), new ThirdShareListRequest(bookId)));
        // The result of this query reaches ShareStatusListener.
        OrderManager.getInstance().queryOrder(bookId, 0);
        RequestManager.getInstance().execute(new ShareInfoTask(this, (Activity) activityRef.get(), new DetailRequest(bookId)));
    }

    public final void setShareText(String shareText) {
        this.shareText = shareText;
        shareUrl = shareText.substring(shareText.lastIndexOf("http://"));
        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.settings_share_app);
        // onCreate checks this tag so the app-share title is not replaced by the book title.
        title.setTag(R.string.settings_share_app);
        findViewById(R.id.text_1).setVisibility(View.GONE);
    }

    TextView promptView;
    boolean promptHidden = false, noPrompt = false;

    final void refreshShareText() {
        shareText = String.format(promptFormat, shareTitle, bookId, getContext().getString(R.string.app_name));
        shareUrl = String.format(urlFormat, bookId);
    }

    public final void setPromptVisibility(int promptId, int promptType) {

        View promptView = findViewById(R.id.text_1);
        // Examples: (5, 0) shows the prompt, (5, 1) hides it, (0, 0) hides it.
        if (promptId > 0 && promptType <= 0) {
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }
        // Once the book is ordered, promptHidden overrides the arguments.
        if (promptHidden) {
            promptView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a map filled by parseShareParams; without prompt and url nothing changes. bookId stays
     * as it was.
     */
    public final void applyParams(HashMap params) {
        if (params == null) {
            return;
        }
        String prompt = (String) params.get("prompt");
        String url = (String) params.get("url");
        String cover = (String) params.get("cover");
        String title = (String) params.get("title");

        if (TextUtils.isEmpty(prompt) || TextUtils.isEmpty(url) || TextUtils.isEmpty(prompt) || TextUtils.isEmpty(url)) {
            return;
        }

        shareText = prompt;
        shareUrl = url;
        if (!TextUtils.isEmpty(cover)) {
            // The cover loads asynchronously, so coverData changes only when the load completes.
            loadCover(cover);
        }
        // Set even when null; shareToYixin then falls back to the app name.
        shareTitle = title;
    }

    /**
     * 加载封面
     */
    void loadCover(String cover) {
        // The load returns at once, and CoverLoadListener receives the bitmap later.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(cover, new CoverLoadListener(this));
    }


    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareController != null) {
            // Lets the controller finish third-party authorization flows.
            shareController.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        // The tag exists only after setShareText, so the book title is used unless app sharing was
        // set before the first show.
        if (title.getTag() == null) {
            title.setText(R.string.share_book);
        }
        GridView gridView = (GridView) findViewById(R.id.gridview);
        adapter = new ShareAdapter();
        adapter.setItems(shareItems);
        gridView.setAdapter(adapter);
        gridView.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.content_margin));
        gridView.setOnItemClickListener(itemClickListener);
        findViewById(R.id.button).setOnClickListener(new EditConfirmClickListener(this));
        // The dismiss handler returns the flipper to the grid page.
        setOnDismissListener(this);
    }

    /**
     * 切换到编辑页，填入分享文字
     */
    void showEditor(int index) {
        ((ViewFlipper) findViewById(R.id.view_flipper)).showNext();
        // The flipper's next child is the edit page; the edit box is prefilled with the current
        // shareText so the user can change it before confirming.
        pendingIndex = index;
        ((EditText) findViewById(R.id.edit_1)).setText(shareText);
    }

    /**
     * 分享文字到微信，toTimeline为true时分享到朋友圈
     */
    boolean shareToWechat(boolean toTimeline, String text) {
        // A plain-text message; the same text also fills the description.
        WXTextObject textObject = new WXTextObject(text);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        message.description = text;
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        // Scene 1 targets the timeline; otherwise the request keeps its default scene.
        if (toTimeline) {
            request.scene = 1;
        }
        // Returns the SDK's result for sending the request, not whether the user finished the
        // share.
        return wechatApi.sendReq(request);
    }

    /**
     * 分享网页到易信，未安装易信时打开易信官网
     */
    boolean shareToYixin(boolean toTimeline, String text) {
        // Stays false when Yixin is not installed.
        boolean sent = false;
        if (yixinApi.isYXAppInstalled()) {
            YXWebPageMessageData data = new YXWebPageMessageData();
            data.webPageUrl = shareUrl;
            YXMessage message = new YXMessage(data);
            message.title = shareTitle;
            if (TextUtils.isEmpty(message.title)) {
                message.title = getContext().getString(R.string.app_name);
            }
            message.description = text;
            // The book cover is preferred; the launcher icon is the fallback.
            if (coverData == null) {
                message.thumbData = thumbData;
            } else {
                message.thumbData = coverData;
            }
            SendMessageToYX.Req request = new SendMessageToYX.Req();
            request.transaction = "webpage" + System.currentTimeMillis();
            request.message = message;
            // 1 targets the timeline and 0 a friend chat.
            request.scene = toTimeline ? 1 : 0;
            sent = yixinApi.sendRequest(request);
        } else {
            // Without the app, a toast appears and the Yixin website opens in a browser; the
            // method returns false.
            ToastHelper.makeText(getContext(), R.string.share_no_yixin, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://www.yixin.im"));
            getContext().startActivity(intent);
        }
        return sent;
    }

    /**
     * 通过指定应用分享文字
     */
    void launchApp(String packageName) {
        // A plain-text SEND intent limited to one package and wrapped in a chooser titled with
        // share_book.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", shareText);
        intent.setPackage(packageName);
        ((Activity) activityRef.get())
                .startActivity(Intent.createChooser(intent, TytsApplication.getInstance().getString(R.string.share_book)));
    }

    /**
     * Created at field initialization, so it exists before onCreate attaches it to the grid.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ShareMenuClickListener(this);

    @Override
    public final void onBindFailed(int loginCode, String errorMsg) {
        // Codes 1 to 4 each show errorMsg when it is non-empty; any other code shows nothing.
        switch (loginCode) {
            case 1:
                if (!TextUtils.isEmpty(errorMsg))
                    ToastHelper.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                if (!TextUtils.isEmpty(errorMsg))
                    ToastHelper.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                if (!TextUtils.isEmpty(errorMsg))
                    ToastHelper.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                if (!TextUtils.isEmpty(errorMsg))
                    ToastHelper.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public final void onBindSuccess(int loginCode) {
        // Codes 1 to 4 each show login_success; any other code shows nothing.
        switch (loginCode) {
            case 1:
                ToastHelper.makeText(getContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                ToastHelper.makeText(getContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                ToastHelper.makeText(getContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                ToastHelper.makeText(getContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public final void onLoginFailed(Object data) {

    }


    void requestShare(int channel) {
        // Skipped when no book is set, as when sharing the app through setShareText. The channel
        // number is sent as a string id.
        if (!TextUtils.isEmpty(bookId)) {
            String bid = String.valueOf(channel);
            RequestManager.getInstance().execute(new AddItemCallback(this, (Activity) activityRef.get(), new AddThirdShareRequest(bid, bookId),bid));
        }
    }

    @Override
    public final void onShareSuccess(int channel) {
        // Channels 1 to 3 are recorded as is, 5 is recorded as 9, and other channels are not
        // recorded. The success toast shows in every case.
        switch (channel) {
            case 1:
                requestShare(1);
                break;
            case 2:
                requestShare(2);
                break;
            case 3:
                requestShare(3);
                break;
            case 5:
                requestShare(9);
                break;
        }

        ToastHelper.makeText(getContext(), R.string.share_success, Toast.LENGTH_SHORT).show();

    }

    String shareTitle;

    @Override
    public final void onShareFailed(int channel, String errorMsg) {
        // Channels 1 and 3 show the error message given; every other channel shows the generic
        // failure text.
        if (channel == 1) {
            ToastHelper.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        } else if (channel == 3) {
            ToastHelper.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            ToastHelper.makeText(getContext(), R.string.share_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onLoginResult(int channel, Object data) {

    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Removes the listener added in initialize; later order results no longer reach this
        // instance.
        OrderManager.getInstance().removeListener(orderListener);
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        // Returns to the grid page and clears both pages' animations, so the next show starts on
        // the grid.
        flipper.setDisplayedChild(0);
        flipper.getChildAt(0).clearAnimation();
        flipper.getChildAt(1).clearAnimation();
    }

    public final void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    public final int getItemCount() {
        // Returns 0 when the list is null.
        return shareItems != null ? shareItems.size() : 0;
    }


}
