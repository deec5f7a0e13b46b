/*
 * Ad platforms, each tied to a fixed integer code; a static SparseArray filled once at class load
 * indexes every constant by that code.
 */
package com.melronia.fsn.ad;

import android.util.SparseArray;

public enum AdPlatformEnum {


    GOOGLE(1),
    GDT(2),
    ADVIEW(3),
    TOUTIAO(4),

    ;

    private final int code;

    AdPlatformEnum(int code) {
        this.code = code;
    }

    private static final SparseArray<AdPlatformEnum> platformsByCode;

    static {
        platformsByCode = new SparseArray<>();
        for (AdPlatformEnum platform : values()){
            platformsByCode.put(platform.code, platform);
        }
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Yields the code as text, for example "2" for GDT, rather than the constant name.
        return String.valueOf(code);
    }
}
