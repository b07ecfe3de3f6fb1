/*
 * Builds the web URLs and mini-program paths the app opens, mostly by appending hash-route paths
 * and query strings to baseUrl. appendAuthToken and buildAuthQuery add login-token parameters for
 * LinkOpener. isOwnPage checks whether a URL belongs to baseUrl or AppConfig.WEB_BASE_URL. Several
 * methods return format templates still holding %d or %s, which callers must fill with
 * String.format. baseUrl is mutable shared state: setBaseUrl changes every URL built afterwards.
 */
package com.ixtetia.oolagongyi.links;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.beans.AuthToken;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;

import java.net.URLEncoder;

/**
 * <p>
 * 网址查询
 */

public class UrlBuilder {

    /**
     * Resolved once at class load through AppConfig.serverUrl, given a default host. setBaseUrl
     * can replace it later.
     */
    public static String baseUrl = com.ixtetia.oolagongyi.AppConfig.serverUrl("https://www.oola.cn");

    public static String typeIdList = "1,2,3,4";
    public static String typeIdListShort = "1,2,3";

    public static String starFansDetailUrl(String id) {
        return baseUrl + "/h5/#/star-fansdetail?id=" + id;
    }

    /**
     * Returns a relative path with no baseUrl, e.g. id 7 gives
     * "packages/subPackageC/star/fanDetail/main?id=7".
     */
    public static String fanDetailPath(int id) {
        return String.format("packages/subPackageC/star/fanDetail/main?id=%d", id);
    }

    public static String appendAuthToken(@NonNull String url, AuthToken token, long timeOffset) {
        if (token == null) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);
        String authQuery = buildAuthQuery(token, timeOffset);
        if (TextUtils.isEmpty(authQuery)) {
            return url;
        }
        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }

        builder.append(authQuery);
        return builder.toString();
    }

    /**
     * 构建 requester,token,refreshToken,expireIn,refreshTokenExpireIn
     */
    private static String buildAuthQuery(@NonNull AuthToken token, long timeOffset) {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("requester=oolaMp")
                    .append("&token=").append(token.getToken())
                    .append("&expireIn=").append(token.getExpireIn() + timeOffset)
                    .append("&refreshToken=").append(token.getRefreshToken())
                    .append("&refreshTokenExpireIn=").append(timeOffset + token.getRefreshTokenExpireIn());
        } catch (Exception e) {
            return "";
        }
        return builder.toString();
    }

    /**
     * Affects every URL built after the call, including the isOwnPage checks.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Whether url is a page of the app's own sites, baseUrl or AppConfig.WEB_BASE_URL: the same
     * scheme, host and port.
     */
    public static boolean isOwnPage(@Nullable String url) {
        // A null url is parsed as empty, which has no scheme or authority.
        Uri page = Uri.parse(url == null ? "" : url);
        for (String site : new String[]{baseUrl, com.ixtetia.oolagongyi.AppConfig.WEB_BASE_URL}) {
            Uri own = Uri.parse(site);
            if (TextUtils.equals(own.getScheme(), page.getScheme())
                    && TextUtils.equals(own.getEncodedAuthority(), page.getEncodedAuthority())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 首页
     */
    public static String homeUrl() {
        return baseUrl + "/h5/#/base?app_channel=18_2";
    }

    //运势
    public static String fortuneUrl() {
        return baseUrl + "/h5/#/fortune?app_channel=18_2";
    }

    public static String certificateOrderUrl(String shareUrl) {
        if (shareUrl != null) {
            int queryIndex = shareUrl.indexOf("?");
            // 去掉原有参数，改为 spread 参数
            String path = queryIndex >= 0 ? shareUrl.substring(0, queryIndex) : shareUrl;
            return path + "?spread=18_2";
        }
        return baseUrl + "/h5/#/certificate/order?orderNo=%s&orderId=%d";
    }

    public static String projectDetailUrl() {
        // Template: the caller must format in an integer projectId.
        return baseUrl + "/h5/#/new-project-detail?projectId=%d&app_channel=18_2";
    }

    public static String dynamicDetailUrl(int id) {
        // baseUrl is part of the format string, so any "%" in it is read as a format specifier.
        return String.format(baseUrl + "/h5/#/social/dynamicDetail?id=%d", id);
    }

    public static String activityDetailUrl() {

        // Template: the caller must format in an integer activityId.
        return baseUrl + "/h5/#/new-activity-details?activityId=%d&app_channel=18_2";
    }


    public static String projectDetailPath(int id) {
        return String.format("packages/subPackage-love/project-detail/main?projectId=%d", id);
    }


    public static String topicDetailUrl(int id) {
        return String.format(baseUrl + "/h5/#/social/topicDetail?id=%d", id);
    }

    /**
     * 爱心证书
     */
    public static String loveCertificateUrl() {
        // Template needing two integers: orderId first, then type.
        return baseUrl + "/h5/#/certificate/love?orderId=%d&type=%d&app_channel=18_2";
    }

    public static String partnerUrl() {

        return baseUrl + "/h5/#/partner";
    }

    //用户隐私协议
    public static String userPrivacyUrl() {

        return baseUrl + "/h5/#/user-privacy";
    }

    //用户服务协议
    public static String userAgreementUrl() {
        return baseUrl + "/h5/#/user-agree";
    }


    public static String articleDetailUrl(int articleId, String title, int id) {
        // Argument order matters: id fills the path segment and articleId the id query. For
        // example, (5, "A b", 9) gives ".../article-detail/9?id=5&title=A+b". The one-argument
        // URLEncoder.encode uses the platform default charset and turns spaces into "+"; a null
        // title throws.
        return String.format(baseUrl + "/h5/#/article/article-detail/%d?id=%d&title=%s&app_channel=18_2", id, articleId, URLEncoder.encode(title));
    }

    public static String starDetailUrl(String id) {


        return baseUrl + "/h5/#/star-detail?id=" + id;
    }

    public static String starVideoPath(int id) {
        return String.format("packages/subPackage-love/star-video/detail/main?id=%d", id);
    }

    public static String articleDetailPath(int id) {

        return String.format("packages/subPackageB/article-detail/main?id=%d", id);

    }

    /**
     * Office 文档在线预览
     */
    public static String officeViewerUrl(String url) {
        // The target URL is form-encoded into the src parameter of the Office online viewer.
        return "http://view.officeapps.live.com/op/view.aspx?src=" + URLEncoder.encode(url);
    }

    public static String carbonCertUrl() {


        return baseUrl + "/h5/#/activities/carbon-cert";
    }


    public static String corgActivitiesUrl() {
        return baseUrl + "/h5/#/activities/corg";
    }

    public static String bksyEditUrl() {
        return baseUrl + "/h5/#/activities/bksy/edit?id=26";
    }


    /**
     * 粉丝隐私跳转链接
     */
    public static String fansPrivacyUrl() {
        return baseUrl + "/h5/#/fans-privacy";
    }

    public static String projectRecordUrl(int id) {
        // Record page for a project, using the same format-string pattern as dynamicDetailUrl.
        return String.format(baseUrl + "/h5/#/new-project-detail/record?id=%d", id);
    }

    public static String giftDetailPath(int giftId) {
        return String.format("packages/subPackage-love/gift/gift-detail/main?giftId=%d", giftId);
    }

    public static String giftDetailUrl() {

        // Template: the caller must format in an integer giftId.
        return baseUrl + "/h5/#/new-gift-details?giftId=%d&app_channel=18_2";
    }

    public static String recycleShareUrl(ShareRecordParent.ShareRecord shareRecord) {
        // Template types above 4 tag the link with spread=18_2, and others with app_channel=18_2;
        // e.g. type 5 gives spread, type 4 gives app_channel. Both values use %s, so any type
        // prints.
        if (shareRecord.getTemplateType() > 4) {
            return String.format(baseUrl + "/h5/#/recycle?channel=%s&srId=%s&spread=18_2", shareRecord.getChannelCode(), shareRecord.getId());
        } else {
            return String.format(baseUrl + "/h5/#/recycle?channel=%s&srId=%s&app_channel=18_2", shareRecord.getChannelCode(), shareRecord.getId());
        }
    }

    public static String projectShareUrl(@NonNull String projectId, @NonNull String srId, @Nullable String channel, int templateType) {
        // Same split on templateType as recycleShareUrl. A null channel prints as the text "null".
        if (templateType > 4) {
            return String.format(baseUrl + "/h5/#/new-project-detail?projectId=%s&srId=%s&spread=18_2&channel=%s", projectId, srId, channel);
        } else {
            return String.format(baseUrl + "/h5/#/new-project-detail?projectId=%s&srId=%s&app_channel=18_2&channel=%s", projectId, srId, channel);
        }
    }


    /**
     * 福利专题分享
     */
    public static String welfareTopicUrl(int id, String channel) {
        // id and channel are concatenated without encoding, and a null channel becomes "null".
        return baseUrl + "/h5/#/welfare-topic?id=" + id + "&channel=" + channel;
    }

}
