/*
 * Shares a fixed web page link through an IWXAPI client held by a lazily created singleton.
 * showShareDialog inflates a two-option dialog whose buttons dismiss it and call sendUrl. sendUrl
 * builds a webpage message with a title and description from string resources and the launcher
 * icon as thumbnail, then sends it to the chat-session scene or the timeline scene. checkWX
 * reports whether the installed client's supported API level reaches the timeline threshold.
 */
package com.velrara.weiaixing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.platformtools.Util;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.velrara.weiaixing.R;

public class ShareHelper {
    private IWXAPI api;
    private static ShareHelper instance;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * The API object is created and registered with the app id once, at the first getInstance
     * call, using the application context so that no Activity is held.
     */
    private ShareHelper() {
        api = WXAPIFactory.createWXAPI(BaseApplication.getAppContext(), "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    public static ShareHelper getInstance() {
        if (null == instance) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public boolean checkWX() {
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion >= TIMELINE_SUPPORTED_VERSION;
    }

    public void sendUrl(boolean isFriend) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://h5.example/share/index.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // When isFriend is true, the message goes to the timeline scene and share_description is
        // also used as the title; when false, it goes to the chat session with share_title.
        if (isFriend) {
            msg.title = BaseApplication.getAppContext().getString(R.string.share_description);
        } else {
            msg.title = BaseApplication.getAppContext().getString(R.string.share_title);
        }
        msg.description = BaseApplication.getAppContext().getString(R.string.share_description);

        Bitmap thumb = BitmapFactory.decodeResource(BaseApplication.getAppContext().getResources(),
                R.drawable.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, e.g. "webpage" followed by the clock
        // value, so each request gets a distinct transaction string unless two are built in the
        // same millisecond.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    public void showShareDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_share, null);
        final TextView weixin = (TextView) view.findViewById(R.id.share_weixin);
        final TextView weixinFriend = (TextView) view.findViewById(R.id.share_weixin_friend);
        final CustomDialogBuilder   dialog = new CustomDialogBuilder(context);
        dialog.content(view).build().show();
        // Listeners are attached after the dialog is shown, and each one dismisses the dialog
        // first. share_weixin sends to the chat session and share_weixin_friend sends to the
        // timeline.
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareHelper.this.sendUrl(false);
            }
        });
        weixinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareHelper.this.sendUrl(true);
            }
        });
    }

}
