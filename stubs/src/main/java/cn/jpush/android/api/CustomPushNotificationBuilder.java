// Stand-in for the JPush / JCore push SDK, not the real SDK: there is no push server, so nothing is
// registered or delivered (no registration id, no messages, no alias or tag results).
package cn.jpush.android.api;

import android.content.Context;

/** The look of pushed notifications: a layout and where its icon, text and title go. */
public class CustomPushNotificationBuilder {
    protected final Context mContext;
    public final int layout;
    public final int layoutIconId;
    public final int layoutContentId;
    public final int layoutTitleId;
    public String developerArg0;
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public CustomPushNotificationBuilder(Context context, int layout, int iconId, int contentId, int titleId) {
        this.mContext = context;
        this.layout = layout;
        this.layoutIconId = iconId;
        this.layoutContentId = contentId;
        this.layoutTitleId = titleId;
    }
}
