/*
 * Maps a reported API call outcome, success or failure, to the string sent with it.
 */
package com.melronia.fsn.aspect;

/**
 * 接口调用结果.
 */
public enum LogApiStatus {
    SUCCESS("success"),
    FAILED("failed");

    private final String value;

    LogApiStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
