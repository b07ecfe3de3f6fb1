/*
 * String helpers for copying to the clipboard, for formatting, checking and masking 11-digit
 * mobile numbers, and for displaying numbers. The number helpers cover plain decimals, thousands
 * grouping, money with two decimals and compact counts. They build on toPlainDecimal and two
 * shared static DecimalFormat instances. maskPhoneNumber relies on isPhoneNumber to guarantee the
 * length its substrings need.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

public class StringUtils {

    public static boolean copyToClipboard(String text) {
        boolean result = true;
        //获取剪贴板管理器
        try {
            // Uses the application context from AppHolder. Any Throwable, including a missing
            // clipboard service, turns into a false result.
            ClipboardManager cmb = (ClipboardManager) AppHolder.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        }catch (Throwable throwable) {
            result = false;
            throwable.printStackTrace();
        }
        return result;
    }

    public static String formatPhoneNumber(String str) {
        // Only the first 11 characters are kept; a null input throws.
        if(str.length()>11){
            str =  str.substring(0, 11);
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            sb.append(str.substring(i,i+1));
            // A space goes after the 3rd and the 7th character, but only when more characters
            // follow. 12345678901 becomes 123 4567 8901, and 1234 becomes 123 4.
            if((i==2&&str.length()>3)||(i==6&&str.length()>7)){
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    public static String toPlainDecimal(String number) {
        // Throws NumberFormatException for non-numeric text. 1.2300 gives 1.23 and 1E+3 gives
        // 1000. 100 stays 100, because toPlainString expands the 1E+2 that stripTrailingZeros
        // produces.
        BigDecimal bd = new BigDecimal(number);
        return bd.stripTrailingZeros().toPlainString();
    }

    public static String appendDecimalZero(String text) {
        text = toPlainDecimal(text);
        // Whole numbers gain .0, so 5.00 becomes 5 and then 5.0.
        if (!text.contains(".")) {
            return text + ".0";
        }

        return text;
    }

    /**
     * Grouping pattern for the integer part only; the fraction is appended by hand afterwards.
     */
    private static DecimalFormat INTEGER_FORMAT = new DecimalFormat("#,###");
    /**
     * Always two decimal places, with at least one integer digit.
     */
    private static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#0.00");

    public static String formatThousandsPlain(String text) {
        if (!TextUtils.isEmpty(text)) {
            // 转化为非科学计数字符串
            text = toPlainDecimal(text);

            // The integer part goes through DecimalFormat and the fraction is reattached as text,
            // so 1234567.50 normalises to 1234567.5 and ends as 1,234,567.5.
            String[] parts = text.split("\\.");
            for (int i = 0; i < parts.length; i++) {
                if (i == 0) {
                    text = INTEGER_FORMAT.format(Double.parseDouble(parts[i]));
                } else if (i == 1) {
                    text = text + "." + parts[i];
                }
            }
        }
        return text;
    }

    /**
     * Same grouping without normalising first, so the fraction keeps its trailing zeros: 1234.50
     * gives 1,234.50. Null or empty input comes back as is.
     */
    public static String formatThousands(String text) {
        if (!TextUtils.isEmpty(text)) {
            String[] parts = text.split("\\.");
            for (int i = 0; i < parts.length; i++) {
                if (i == 0) {
                    text = INTEGER_FORMAT.format(Double.parseDouble(parts[i]));
                } else if (i == 1) {
                    text = text + "." + parts[i];
                }
            }
        }
        return text;
    }

    public static String maskPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        if (!isPhoneNumber(phoneNumber)) {
            return phoneNumber;
        }
        // isPhoneNumber guarantees exactly 11 digits, so characters 4 to 7 are replaced and
        // 13000001234 becomes 130****1234.
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
    }

    /**
     *  @param mobTel 要验证的手机号码
     * */
    public static boolean isPhoneNumber(String mobTel) {
        if (TextUtils.isEmpty(mobTel)) {
            return false;
        }
        // matches requires the whole string to fit: 11 digits, starting with 1, with a second
        // digit from 3 to 9.
        String telRegex = "[1][3456789]\\d{9}";
        return mobTel.matches(telRegex);
    }

    /**
     * 移除数字末尾无效的0
     */
    public static String trimTrailingZeros(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        // Strings without a decimal point are returned as they are, so the zeros in a whole number
        // such as 100 stay.
        if (!number.contains(".")) {
            return number;
        }
        // Removes trailing zeros and then a bare trailing point, so 12.500 gives 12.5 and 12.00
        // gives 12.
        return number.replaceAll("\\.?0*$", "");
    }

    /**
     * 删除字符串中的所有空格
     */
    public static String removeSpaces(String input) {
        return input.replaceAll(" ", "");
    }

    /**
     * 格式化金额
     */
    public static String formatMoney(Double money) {
        // Null, zero and negative amounts all display as 0.00.
        if (money == null || money <= 0) {
            return "0.00";
        }
        return DECIMAL_FORMAT.format(money);
    }

    public static String formatCount(int count) {
        if (count > 0) {
            //大于1w保留一位小数，超过1w单位直接叫万
            if (count >= 10000) {
                // The count is rounded to one decimal with a US locale so that the dot parses
                // back. 12345 gives 1.2w and 20000 gives 2w; 99999 rounds to 10.0 and shows as
                // 10w.
                float wan =
                    Float.parseFloat(String.format(Locale.US, "%.1f", count * 1.0f / 10000.0f));
                if (wan % 1 == 0) {
                    return ((int) wan) + "w";
                } else {
                    return wan + "w";
                }
            }
            return count + "";
        } else {
            return "0";
        }
    }

    public static String formatNumber(double num) {
        // Zero and negative values skip formatting, so 0 prints as 0.0.
        if (num <= 0) {
            return String.valueOf(num);
        }
        // Whole values drop the fraction, so 5.0 gives 5; other values get two decimals, so
        // 3.14159 gives 3.14.
        if (num % 1 == 0) {
            return String.valueOf((int) num);
        } else {
            return DECIMAL_FORMAT.format(num);
        }
    }
}
