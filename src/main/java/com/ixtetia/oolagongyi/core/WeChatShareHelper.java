/*
 * Shares web pages and images to WeChat through the open SDK. Each call creates and registers an
 * IWXAPI, and if WeChat is not installed it shows a toast and returns. Otherwise it builds a
 * WXMediaMessage and sends it in a SendMessageToWX.Req with a transaction string tagged with the
 * current time and the caller's scene.
 */
package com.ixtetia.oolagongyi.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.frame.PermissionBuilder;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.util.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShareHelper implements PermissionBuilder {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static void shareWebpage(Context context, String title, String description,
                                    Bitmap thumbBitmap, String url, int scene) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        wxapi.registerApp(WECHAT_APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showShortToast("请先安装微信");
            return;
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = title;
        msg.description = description;

        // A caller bitmap is scaled and passed through compressToSize with 32. Without one, the
        // app's default share image is scaled and encoded by bitmapToPngBytes. Both branches send
        // the same kind of request.
        if (thumbBitmap != null) {
            // Scaling to a fixed 150x150 ignores aspect ratio, so a 300x200 image comes out
            // stretched.
            Bitmap bitmap = Bitmap.createScaledBitmap(thumbBitmap, 150, 150, true);
            byte[] result = BitmapUtils.compressToSize(bitmap, 32);
            msg.thumbData = result;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The millisecond suffix tells requests apart, but two requests in the same
            // millisecond get the same string.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene;
            wxapi.sendReq(req);
        } else {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ola_base_share);
            Bitmap bitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            byte[] result = BitmapUtils.bitmapToPngBytes(bitmap, true);
            msg.thumbData = result;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene;
            wxapi.sendReq(req);
        }
    }

    /**
     * 数据构造完成后调用以下方法运行微信分享
     */
    public static void shareImage(Context context, Bitmap bitmap, int scene) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        wxapi.registerApp(WECHAT_APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showShortToast("请先安装微信");
            return;
        }
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        wxapi.sendReq(req);
    }
}
