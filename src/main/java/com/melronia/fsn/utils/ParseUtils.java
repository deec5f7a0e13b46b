/*
 * Converts a number or numeric text to int, with 0 as the fallback.
 */
package com.melronia.fsn.utils;

/**
 * 数值解析.
 */
public final class ParseUtils {

    private ParseUtils() {
    }

    /** 数字或数字文本转为 int, 无法解析时为 0 */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text is trimmed first, so " 42 " gives 42; "4.2" fails parseInt and gives 0, while
            // the Double 4.2 gives 4 through intValue.
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
