/*
 * Stand-in for the share agent (outside code, not served). Its channel panel is not shown: the
 * user's pick is automatic, the channel in `channel` (default WEIXIN_FRIEND). The WeChat channels go
 * to the WeChat stand-in as a web-page message (title = text, thumbnail = the image file, the link),
 * under the app's WeChat id, and the listener hears 0 if WeChat took it, 1 if not. The other
 * channels' apps are not here: the listener hears 1. The sign is the key for the maker's share
 * service, which is not here either; it is not checked. Tests set `channel`.
 */
package com.vipshop.purchase.shareagent.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.platformtools.Util;
import com.vipshop.purchase.shareagent.Listener.IShareListener;

public class ShareController {

    public static final int WEIXIN_FRIEND = 1;
    public static final int WEIXIN_TIMELINE = 2;
    public static final int QQ = 4;
    public static final int QZONE = 8;
    public static final int WEIBO = 16;

    /** The app's WeChat id, the one ShareHelper registers. */
    static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static int channel = WEIXIN_FRIEND;

    public void startShare(Context context, String sign, String text, String imagePath, String url,
                           IShareListener listener) {
        int id = channel;
        boolean sent = false;
        if (id == WEIXIN_FRIEND || id == WEIXIN_TIMELINE) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(page);
            msg.title = text;
            Bitmap thumb = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
            if (thumb != null) {
                msg.thumbData = Util.bmpToByteArray(thumb, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = id == WEIXIN_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
            api.registerApp(WX_APP_ID);
            sent = api.sendReq(req);
        }
        if (listener != null) {
            listener.onShareCB(id, sent ? 0 : 1, sent ? "ok" : "not sent");
        }
    }
}
