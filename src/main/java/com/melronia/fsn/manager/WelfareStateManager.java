/*
 * Keeps the welfare state in LiveData for observers plus a pending flag polled separately;
 * setState raises the flag and clear lowers it.
 */
package com.melronia.fsn.manager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * 新人福利状态. 状态变化时置为待处理, 首页处理后清除.
 */
public class WelfareStateManager {
    public static final WelfareStateManager INSTANCE = new WelfareStateManager();
    private final MutableLiveData<Boolean> state = new MutableLiveData<>();
    private boolean pending;

    public LiveData<Boolean> getState() {
        return state;
    }

    /** 福利状态变化(任意线程) */
    public void setState(boolean enabled) {
        // The flag is set at once, while postValue delivers the value later on the main thread.
        pending = true;
        state.postValue(enabled);
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Lowers only the flag; the LiveData keeps its last value.
     */
    public void clear() {
        pending = false;
    }
}
