/*
 * Turns an incoming link into in-app navigation. The last path segment of a URI names one Action
 * constant, whose handler reads query parameters and opens the matching screen. Before that, the
 * constructor rewrites two kinds of https "/h5/" links, whose route sits in the URI fragment, into
 * app-scheme URIs, so execute dispatches on the stored intentUri. createUri builds such a URI from
 * an Action and a parameter map. Handlers also get a second URI as currentUri; execute passes its
 * own argument for it, not the field kept by setUri.
 */
package com.ixtetia.oolagongyi.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.event.SyncEvent;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.Logger;
import com.ixtetia.oolagongyi.frame.PermissionBuilder;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.oolabeans.OlaBeansIntroActivity;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.task.TaskCenterListActivity;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Objects;

public class IntentUriHelper implements PermissionBuilder {

    /**
     * Read from string resources when each instance is built. They are used to rewrite web links
     * and, for the scheme, to answer isAppScheme.
     */
    private final String appScheme;
    private final String appHost;
    private final String httpsScheme = "https";

    public enum Action {
        projectDetail(new ActionHandler() {

            // A missing projectId makes requireNonNull throw a NullPointerException. A non-numeric
            // one throws NumberFormatException out of doAction.
            private final String queryKey = "projectId";

            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                WelfareProjectDetailActivity.open(context, Integer.parseInt(Objects.requireNonNull(intentUri.getQueryParameter(queryKey))));
            }
        }), activityDetail(new ActionHandler() {

            private final String queryKey = "activityId";

            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                // Integer.valueOf throws NumberFormatException for a missing or non-numeric
                // activityId; giftDetail below follows the same rule.
                LoveActivityDetailActivity.startActivity(context, Integer.valueOf(intentUri.getQueryParameter(queryKey)));
            }
        }), giftDetail(new ActionHandler() {

            private final String queryKey = "giftId";

            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                LoveGoodsDetailActivity.startWithGiftId(context, Integer.valueOf(intentUri.getQueryParameter(queryKey)));
            }
        }), oolaCenter(new ActionHandler() {
            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                // When hasInstitution is true, the agreement dialog comes first. Accepting then
                // opens the task center if logged in, or one-key login otherwise. Refusing does
                // nothing.
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            if (UserHelper.isLoggedIn()) {
                                TaskCenterListActivity.startActivity(context);
                            } else {
                                LoginLauncher.startOneKeyLogin(context, true);
                            }
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else if (UserHelper.isLoggedIn()) {
                    TaskCenterListActivity.startActivity(context);
                } else {
                    LoginLauncher.startOneKeyLogin(context, true);
                }
            }
        }), dailyCheckIn(new ActionHandler() {
            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                WebViewActivity.startWithTitleRes(context, UrlBuilder.fortuneUrl(), R.string.oola_sign);
            }
        }), orderByChannel(new ActionHandler() {
            private final String queryKey = "channelCode";
            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                // Opens the channel page with channelCode as given, which may be null, then posts
                // a SyncEvent.
                RecycleTaskNavigator.openChannelRecycle(context, intentUri.getQueryParameter(queryKey), null);
                EventBusCompat.post(new SyncEvent());
            }
        }), UN_KNOW(new ActionHandler() {
            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {

            }
        }), @Deprecated
        share(new ActionHandler() {
            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                Logger.error(IntentUriHelper.class.getCanonicalName(), share + "已经被废弃");
            }
        }), @Deprecated
        shareImage(new ActionHandler() {
            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                Logger.error(IntentUriHelper.class.getCanonicalName(), shareImage + "已经被废弃");
            }
        }), browser(new ActionHandler() {
            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                // Links whose uri parameter fails the own-page check are dropped silently.
                String url = intentUri.getQueryParameter("uri");
                // Only the app's own pages open in its web view.
                if (UrlBuilder.isOwnPage(url)) {
                    WebViewActivity.startWithTitleRes(context, url, R.string.title_loading);
                }
            }
        }), userLogin(new ActionHandler() {
            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                if (currentUri != null) {
                    if (currentUri.getQueryParameter("c") == null) {
                        currentUri.getQueryParameter("channel");
                    }
                    currentUri.getQueryParameter("referrerId");
                }

                // Login opens only when hasInstitution is false; otherwise this action opens
                // nothing.
                if (!UserAgreementHelper.hasInstitution()) {
                    LoginLauncher.startLogin(context);
                }
            }
        }), oolaCreditRecord(new ActionHandler() {
            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                // Same flow as oolaCenter except for the final case: without an institution and
                // not logged in, it calls startLogin instead of one-key login.
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            if (UserHelper.isLoggedIn()) {
                                OlaBeansIntroActivity.start(context);
                            } else {
                                LoginLauncher.startOneKeyLogin(context, true);
                            }
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else if (UserHelper.isLoggedIn()) {
                    OlaBeansIntroActivity.start(context);
                } else {
                    LoginLauncher.startLogin(context);
                }
            }
        }), userCenter(new ActionHandler() {
            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                MainNewActivity.startUser(context);
            }
        }), articleDetail(new ActionHandler() {
            @Override
            public void handle(Context context, Uri intentUri, @Nullable Uri currentUri) {
                // The id must be numeric or parseInt throws. InformationDetailActivity receives
                // only that number and false.
                String id = intentUri.getQueryParameter("id");
                final String title = intentUri.getQueryParameter("title");
                final String category = intentUri.getQueryParameter("category");
                final int parseInt = Integer.parseInt(id);
                final ArticleDetail articleDetail = new ArticleDetail();
                articleDetail.setId(Integer.valueOf(id));
                articleDetail.setTitle(title);
                InformationDetailActivity.start(context, parseInt, false);
            }
        });

        Action(ActionHandler onDoAction) {
            this.onDoAction = onDoAction;
        }

        /**
         * The handler each constant was built with; doAction calls it.
         */
        private ActionHandler onDoAction;

        /**
         * Example: a URI ending in /giftDetail?giftId=12 runs giftDetail and opens gift 12.
         * valueOf needs an exact, case-sensitive name, so a null segment or any other name runs
         * UN_KNOW instead.
         */
        public static void doAction(Context context, Uri intentUri, @Nullable Uri currentUri) {
            final String name = intentUri.getLastPathSegment();
            Action action = null;
            if (name != null) {
                try {
                    action = valueOf(name);
                } catch (IllegalArgumentException e) {
                    // 未知的 action 按 UN_KNOW 处理
                    action = null;
                }
            }
            (action == null ? UN_KNOW : action).onDoAction.handle(context, intentUri, currentUri);
        }

    }

    /**
     * Only setUri and getUri touch this field.
     */
    private Uri currentUri;

    public void setUri(Uri uri) {
        currentUri = uri;
    }

    public Uri getUri() {
        return currentUri;
    }

    public IntentUriHelper(Uri uri) {
        appScheme = App.getApplication().getString(R.string.app_uri_scheme);
        appHost = App.getApplication().getString(R.string.app_uri_host);
        // Only https URIs are examined, and their path must be exactly "/h5/". The fragment is
        // parsed as its own URI. Example: fragment /new-project-detail?projectId=7 becomes an
        // app-scheme URI for projectDetail with projectId=7. Fragment /base becomes oolaCenter.
        // Anything else is kept unchanged.
        if (uri != null && httpsScheme.equals(uri.getScheme())) {
            String fragment = uri.getFragment();
            Uri route = Uri.parse(fragment == null ? "" : fragment);
            boolean isH5 = TextUtils.equals(uri.getPath(), "/h5/");
            if (isH5 && TextUtils.equals(route.getPath(), "/base")) {
                uri = Uri.parse(appScheme + "://" + appHost + "/" + Action.oolaCenter);
            } else if (isH5 && TextUtils.equals(route.getPath(), "/new-project-detail")) {
                String projectId = route.getQueryParameter("projectId");
                // The project id comes from the fragment's query first, then from the outer URI's
                // query.
                uri = Uri.parse(appScheme + "://" + appHost + "/" + Action.projectDetail + "?projectId=" + (projectId != null ? projectId : uri.getQueryParameter("projectId")));
            }
        }
        intentUri = uri;
    }

    public IntentUriHelper(Intent intent) {
        // Uses the intent's data URI as the link to handle.
        this(intent.getData());
    }

    public boolean isAppScheme() {
        // False for a null URI and for any link left in another scheme, such as https links the
        // constructor did not rewrite.
        return intentUri != null && intentUri.getScheme() != null && appScheme.equals(intentUri.getScheme());
    }

    private Uri intentUri;

    /**
     * The second argument is handed to the handler as currentUri; the field set by setUri is not
     * used here.
     */
    public void execute(Context context, @Nullable Uri currenUri) {
        Action.doAction(context, intentUri, currenUri);
    }

    public interface ActionHandler {

        /**
         * 处理跳转
         *
         * @param context
         * @param intentUri  默认构造函数传入的uri
         * @param currentUri 可能是和 intentUri 同一个，也可能是传入的一个新的 uri
         * @see Action
         */
        void handle(Context context, Uri intentUri, @Nullable Uri currentUri);
    }

    /**
     * Values are URL-encoded but keys are not, and every pair ends with "&". For example, {giftId:
     * 12} yields ".../giftDetail?giftId=12&". The order of several pairs follows HashMap
     * iteration.
     */
    public static IntentUriHelper createUri(Action action, HashMap<String, String> params) {
        String baseUri = App.getApplication().getString(R.string.app_uri_scheme) + "://" + App.getApplication().getString(R.string.app_uri_host) + "/" + action.name();

        if (params != null && params.size() > 0) {
            baseUri += "?";
            for (String key : params.keySet()) {
                baseUri += key + "=" + URLEncoder.encode(params.get(key)) + "&";
            }
        }
        return new IntentUriHelper(Uri.parse(baseUri));
    }

}
