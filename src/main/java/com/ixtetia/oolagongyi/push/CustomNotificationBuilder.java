/*
 * Builds the RemoteViews for a push notification from a custom layout, filling the title, content,
 * icon and current time. The constructor passes four view ids to the JPush base builder and stores
 * them, plus the time view id, in public fields. iconRes is not set by the constructor, so callers
 * assign it before buildContentView runs.
 */
package com.ixtetia.oolagongyi.push;

import android.content.Context;
import android.widget.RemoteViews;

import cn.jpush.android.api.CustomPushNotificationBuilder;

import com.ixtetia.oolagongyi.comm.utils.DateUtils;

/**
 * 自定义通知栏
 */

public class CustomNotificationBuilder extends CustomPushNotificationBuilder {

    public int layoutId;
    /**
     * 图标 ImageView 在 layout 中的id。
     */
    public int imageViewId;

    /**
     * ImageView 显示的图标资源。
     */
    public int iconRes;

    /**
     * 定义标题在 layout 中的id。
     */
    public int titleViewId;

    /**
     * 定义内容在 layout 中的id。
     */
    public int contentViewId;
    /**
     * Not passed to the base constructor; only buildContentView uses it.
     */
    public int timeViewId;



    /**
     * 设置这个 style 的必选参数
     */
    public CustomNotificationBuilder(Context context, int layoutId, int imageViewId, int contentViewId, int titleViewId, int timeViewId) {
        super(context, layoutId, imageViewId, contentViewId, titleViewId);
        this.layoutId = layoutId;
        this.imageViewId = imageViewId;
        this.contentViewId = contentViewId;
        this.titleViewId = titleViewId;
        this.timeViewId = timeViewId;
    }

    /**
     * 构造layout。
     *
     * @param contentTitle 通知栏的标题
     * @param contentText  通知栏的内容
     * @return RemoteViews
     */
    RemoteViews buildContentView(String contentTitle, String contentText) {
        // mContext comes from the JPush base builder and provides the package name the RemoteViews
        // needs.
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), layoutId);
        rv.setTextViewText(contentViewId, contentText);
        rv.setImageViewResource(imageViewId, iconRes);
        rv.setTextViewText(titleViewId, contentTitle);
        // The time is formatted as two-digit month and day followed by 24-hour hours and minutes.
        rv.setTextViewText(timeViewId, DateUtils.formatNow("MM/dd HH:mm"));
        return rv;
    }
}
