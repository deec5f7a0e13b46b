/*
 * Maps the one API name used when reporting call results to its string form.
 */
package com.melronia.fsn.aspect;

/**
 * 上报接口调用结果时的接口名.
 */
public enum LogApi {
    CONFIG("config");

    private final String value;

    LogApi(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
