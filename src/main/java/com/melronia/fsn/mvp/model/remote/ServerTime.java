/*
 * An eagerly created singleton whose now() returns the device clock in milliseconds since the
 * epoch.
 */
package com.melronia.fsn.mvp.model.remote;

/**
 * 时间来源 (没有服务端校时, 用本机时间).
 */
public class ServerTime {
    private static final ServerTime INSTANCE = new ServerTime();

    public static ServerTime getInstance() {
        return INSTANCE;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
