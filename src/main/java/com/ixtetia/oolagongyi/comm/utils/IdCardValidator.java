/*
 * isValid checks in three stages and stops at the first failure: the whole string must be 17
 * digits plus a digit or X/x, characters 6 to 13 must form a real yyyyMMdd date, and the last
 * character must equal the weighted check character.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.text.TextUtils;

/**
 * Checks a mainland resident ID number: 18 characters, a valid birth date and the ISO 7064
 * check character.
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idNumber) {
        if (TextUtils.isEmpty(idNumber) || !idNumber.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates like 20230231 instead of rolling them into March.
        format.setLenient(false);
        try {
            format.parse(idNumber.substring(6, 14));
        } catch (Exception e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so only X or x passes.
        return Character.toUpperCase(idNumber.charAt(17)) == CHECK_CHARS[sum % 11];
    }
}
