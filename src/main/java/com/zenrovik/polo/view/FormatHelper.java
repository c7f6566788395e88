/*
 * Two string helpers for showing numbers.
 */
package com.zenrovik.polo.view;

import java.text.DecimalFormat;

public class FormatHelper {

    public static String toPersianNumber(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9') {
                // Shifts each ASCII digit onto the range U+06F0 to U+06F9, so '7' becomes U+06F7;
                // every other character stays, and a null text throws NullPointerException.
                chars[i] = (char) (chars[i] - '0' + '\u06F0');
            }
        }
        return new String(chars);
    }

    public static String formatNum(String number) {
        try {
            // Groups digits in threes with the default locale's separators, so 1234567 becomes
            // 1,234,567; input that fails to parse, null included, comes back unchanged.
            return new DecimalFormat("#,###").format(Double.parseDouble(number));
        } catch (Exception e) {
            return number;
        }
    }
}
