/*
 * Static string and text helpers for display. They cover price and money formatting, phone number
 * spacing, masking and checking, yuan-to-fen conversion, duration text and comma joining. They
 * also provide null-or-empty checks that treat the text null as empty, and render HTML with remote
 * images into a TextView. The helpers are independent, except that several go through
 * isNullOrEmpty, defaultIfEmpty or formatMoney.
 */
package com.ixtetia.oolagongyi.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class TextFormatUtils {

    /**
     * The span covers only the appended text, e.g. appending "cd" to "ab" spans indexes 2 to 4.
     */
    public static SpannableStringBuilder appendSpan(SpannableStringBuilder spannableStringBuilder, CharSequence text, Object iStype, int flag) {
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(text);
        spannableStringBuilder.setSpan(iStype, start, spannableStringBuilder.length(), flag);
        return spannableStringBuilder;
    }

    /**
     * 格式化显示价格
     */
    public static String formatPrice(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        }
        // Non-numeric text makes Double.valueOf throw NumberFormatException; negative amounts
        // become 0.00 in formatMoney.
        return formatMoney(Double.valueOf(amount));
    }

    /**
     * 手机号格式化（344）
     */
    public static String formatPhoneSpaced(String phoneNumber) {
        // Keeps at most 11 characters and adds a space after the 3rd and 7th only when more
        // follow. E.g. 13812345678 becomes 138 1234 5678, and 1381 becomes 138 1; null throws
        // NullPointerException.
        if (phoneNumber.length() > 11) {
            phoneNumber = phoneNumber.substring(0, 11);
        }
        StringBuffer phoneSb = new StringBuffer();
        for (int i = 0; i < phoneNumber.length(); i++) {
            phoneSb.append(phoneNumber.substring(i, i + 1));
            if (i == 2 && phoneNumber.length() > 3) {
                phoneSb.append(" ");
            } else if (i == 6 && phoneNumber.length() > 7) {
                phoneSb.append(" ");
            }
        }
        return phoneSb.toString();
    }

    /**
     * 手机号隐藏中间4位
     */
    public static String maskPhone(String phoneNumber) {
        if (isNullOrEmpty(phoneNumber)) {
            return "";
        }
        // Only a valid 11-digit mobile number is masked, e.g. 13812345678 becomes 138****5678; any
        // other text is returned as is.
        if (!isMobileNumber(phoneNumber)) {
            return phoneNumber;
        }
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
    }

    public static boolean isNullOrEmpty(String str) {
        // Also true for the text null in any letter case, e.g. NULL or Null.
        return str == null ? true : (TextUtils.isEmpty(str) ? true : (TextUtils.equals(str.toUpperCase(), "NULL") ?
                true : false));
    }

    public static boolean isMobileNumber(final String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        // matches needs the whole string to fit: 11 digits, with 1 first and 3 to 9 second.
        return mobile.matches("[1][3456789]\\d{9}");
    }

    /**
     * 元转分
     *
     * @param amount 金额(元)
     */
    public static String yuanToFen(String amount) {
        amount = TextFormatUtils.defaultIfEmpty(amount, "0");
        // BigDecimal keeps the decimal exact, and intValue then drops any fraction, e.g. 12.345
        // becomes 1234. Empty or null text gives 0, and non-numeric text throws
        // NumberFormatException.
        return "" + new BigDecimal(amount).multiply(new BigDecimal("100")).intValue();
    }

    /**
     * 按默认数字格式格式化
     */
    public static String formatNumber(String numberStr) {
        // Uses the default locale pattern with grouping, e.g. 1234567 shows as 1,234,567 in an
        // English locale; text with a decimal point makes parseLong throw.
        return new DecimalFormat().format(Long.parseLong(numberStr));
    }

    /**
     * 去掉所有空格
     */
    public static String removeSpaces(String str) {
        // replaceAll takes a regex, but a single space matches only itself, so tabs and other
        // whitespace remain.
        return str.replaceAll(" ", "");
    }

    /**
     * 设置有html标签的正文
     */
    public static void setHtmlText(final TextView textView, final String html) {
        // The text is shown at once without images and is replaced once every image has settled.
        textView.setText(Html.fromHtml(defaultIfEmpty(html, "")));
        if (isNullOrEmpty(html)) {
            textView.setText("");
            return;
        }
        final Document doc = Jsoup.parse(html);
        final HashMap<String, Drawable> imageDrawables = new HashMap<>();
        final int[] loadedCount = {0};
        final Elements imgs = doc.select("img");
        for (int i = 0; i < imgs.size(); i++) {
            final String imageUrl = imgs.eq(i).attr("src");
            Glide.with(textView.getContext()).load(imageUrl).apply(RequestOptions.placeholderOf(new ColorDrawable(Color.WHITE)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            // Scales the image so its width equals the text size, or its minimum
                            // height when that exceeds its width. E.g. text size 42 and an 84x60
                            // image give scale 0.5 and bounds 42x30.
                            float scale = textView.getTextSize() / (1.0f * drawable.getIntrinsicWidth());
                            if (drawable.getIntrinsicWidth() < drawable.getMinimumHeight()) {
                                scale = textView.getTextSize() / (1.0f * drawable.getMinimumHeight());
                            }
                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));

                            imageDrawables.put(imageUrl, drawable);
                            loadedCount[0]++;

                            // Each image, loaded or failed, increments the counter, so the text is
                            // re-rendered once, after the last image; with no img tags this never
                            // runs.
                            if (loadedCount[0] == imgs.size()) {
                                textView.setText(Html.fromHtml(html, new Html.ImageGetter() {
                                    @Override
                                    public Drawable getDrawable(String source) {
                                        // Lookup is by the src string, so failed images and
                                        // unmatched sources show a white placeholder.
                                        if (imageDrawables.containsKey(source)) {
                                            return imageDrawables.get(source);
                                        } else {
                                            return new ColorDrawable(Color.WHITE);
                                        }
                                    }

                                }, null));
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            loadedCount[0]++;

                            if (loadedCount[0] == imgs.size()) {
                                textView.setText(Html.fromHtml(html, new Html.ImageGetter() {
                                    @Override
                                    public Drawable getDrawable(String source) {
                                        if (imageDrawables.containsKey(source)) {
                                            return imageDrawables.get(source);
                                        } else {
                                            return new ColorDrawable(Color.WHITE);
                                        }
                                    }

                                }, null));
                            }
                        }
                    });
        }
    }

    /**
     * Empty text, null, or the text null in any letter case gives the fallback.
     */
    public static String defaultIfEmpty(String rawString, String source) {
        String result;
        if (isNullOrEmpty(rawString)) {
            result = source;
        } else {
            result = rawString;
        }
        return result;
    }

    public static String defaultIfEmptyToBlank(String rawString) {
        return defaultIfEmpty(rawString, "");
    }

    public static String joinWithComma(List<String> conditionValues) {
        // Starts from a comma so every item adds a comma and itself, and the doubled commas at the
        // front can be removed. E.g. [a, b] gives ,,a,b and then a,b. An empty item also forms a
        // double comma and loses its commas, e.g. [a, , b] gives ab.
        String ids = ",";
        for (String id : conditionValues) {
            ids += "," + id;
        }
        if (conditionValues.size() == 0) {
            ids = "";
        } else {
            ids = ids.replace(",,", "");
        }
        return ids;
    }

    public static String joinWithComma(String... conditionValues) {
        String ids = ",";
        for (String id : conditionValues) {
            ids += "," + id;
        }
        if (conditionValues.length == 0) {
            ids = "";
        } else {
            ids = ids.replace(",,", "");
        }
        return ids;
    }

    public static String formatMoney(double money) {
        if (money < 0) {
            return "0.00";
        }
        // Always two decimals and at least one integer digit, e.g. 5 gives 5.00 and 0.5 gives
        // 0.50; negatives show as 0.00.
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(money);
    }

    public static String formatDuration(long duration) {
        // Input is in milliseconds. Whole hours come first on their own line and the remaining
        // minutes are floored. E.g. 5430000 gives 1小时, a line break, then 30分钟, and 3600000 gives
        // 1小时 then 0分钟.
        if (duration < 1000) {
            return "0分钟";
        }
        String hourStr = "";
        if (duration >= 3600000) {
            long hour = duration / 1000 / 60 / 60;
            hourStr = hour + "小时";
            duration = duration - hour * 1000 * 60 * 60;
        }

        String minutesStr = "";
        if (duration > 0) {
            minutesStr = duration / 1000 / 60 + "分钟";
        } else {
            minutesStr = "0分钟";
        }
        return hourStr + ( (!TextUtils.equals(hourStr, "")) ? "\n" : "" ) + minutesStr;
    }
}
