// Stand-in for the Logan log library's upload callback (Logan is not served).
package com.dianping.logan;

public interface SendLogCallback {
    void onLogUpload(int statusCode, byte[] data);
}
