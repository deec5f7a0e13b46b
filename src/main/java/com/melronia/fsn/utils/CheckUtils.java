/*
 * Checks a phone number against an 11-digit pattern that starts with 1 and has 3 to 9 as its
 * second digit.
 */
package com.melronia.fsn.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public final class CheckUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private CheckUtils() {
    }

    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean isPhoneNumber(String phone) {
        // Null or empty input returns false before matching; 12812345678 fails on its second
        // digit.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }
}
