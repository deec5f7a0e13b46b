/*
 * Delivers either the phone number with its access token, or a failure reason and code.
 */
package com.melronia.fsn.callback;

/**
 * 取本机号码的结果
 */
public interface SmsCallback {
    void onSuccess(String phoneNumber, String accessToken);

    void onFailure(String reason, String code);
}
