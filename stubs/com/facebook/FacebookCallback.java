// Stand-in for the Facebook SDK's result callback.
package com.facebook;

/**
 * Takes strings, unlike the SDK's generic FacebookCallback, whose onError gets a
 * FacebookException.
 */
public interface FacebookCallback {
    void onSuccess(String result);

    void onCancel();

    void onError(String message);
}
