package com.melronia.fsn.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Text helpers (and JSON helpers).
 */
public final class JsonUtils {
    private static final String SYMBOLS = "，。！？、；：“”‘’（）《》〈〉【】「」…—～·,.!?;:'\"()[]<>-~";

    private JsonUtils() {
    }

    /** The items' texts joined with the separator. */
    public static String join(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }

    public static String toJson(Object object) {
        return new com.google.gson.Gson().toJson(object);
    }

    /** Whitespace between words. */
    public static boolean isSeparator(String c) {
        return c != null && c.length() > 0 && (Character.isWhitespace(c.charAt(0)) || c.charAt(0) == '\u3000');
    }

    /** A punctuation mark. */
    public static boolean isSymbolChar(String c) {
        return c != null && c.length() > 0 && SYMBOLS.indexOf(c.charAt(0)) >= 0;
    }

    /** The end of a paragraph. */
    public static boolean isBreakChar(String c) {
        return "\n".equals(c) || "\r".equals(c);
    }

    /** 缩进: the leading half-width spaces become full-width ones, one character wide each. */
    public static String indent(String text) {
        int i = 0;
        while (i < text.length() && text.charAt(i) == ' ') {
            i++;
        }
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < i; k++) {
            sb.append('\u3000');
        }
        return sb.append(text.substring(i)).toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
