/*
 * Carries one call's answer: success text, or failure code and message.
 */
package com.daltara.lib.api;

public interface HkCallBack {
    void onSuccess(String msg);

    void onFailure(int code, String msg);
}
