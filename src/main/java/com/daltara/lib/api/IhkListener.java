/*
 * Receives results that have no per-call callback: account binding from SettingDialog, and product
 * details and store connection from BillingManager.
 */
package com.daltara.lib.api;

import com.daltara.lib.bean.GoogleProductInfo;

import java.util.List;

/**
 * The game's listener for answers that come outside a call's own callback.
 */
public interface IhkListener {
    void accountBind(int code, String message);

    void googleproductInfo(int code, List<GoogleProductInfo> data);

    void googleConnection(int code, String message);
}
