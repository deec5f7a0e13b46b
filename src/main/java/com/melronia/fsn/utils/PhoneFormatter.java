/*
 * Masks a phone number for display.
 */
package com.melronia.fsn.utils;

/**
 * 手机号显示：隐藏中间四位，如 138****1234
 */
public final class PhoneFormatter {
    private PhoneFormatter() {
    }

    public static String format(String phone) {
        // Null and any length other than 11 come back unchanged.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
