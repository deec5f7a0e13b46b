/*
 * Computes MD5 digests of UTF-8 text as lowercase hex; BookUtil builds its chapter cache keys from
 * it.
 */
package com.melronia.fsn.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /**
     * MD5, 32位小写十六进制.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits, so the 16 digest bytes always give 32
                // characters; a negative byte such as -1 prints as ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch isn't expected to run.
            throw new IllegalStateException(e);
        }
    }
}
