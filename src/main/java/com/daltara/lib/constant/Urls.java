/*
 * Holds the SDK server's endpoint addresses as public static fields shared by every caller.
 */
package com.daltara.lib.constant;

/**
 * The SDK server's addresses, built on the SDK_SERVER setting.
 */
public class Urls {
    public static String initUrl;
    public static String loginUrl;
    public static String orderUrl;
    public static String channelPayUrl;
    public static String verifyUrl;
    public static String bindUrl;
    public static String roleUrl;
    public static String serviceUrl;
    public static String privacyUrl;

    /**
     * Until this runs, every address is null. It appends fixed paths to the given text as is, e.g.
     * server "S" gives loginUrl "S/login" and roleUrl "S/role".
     */
    public static void setServer(String server) {
        initUrl = server + "/init";
        loginUrl = server + "/login";
        orderUrl = server + "/order";
        channelPayUrl = server + "/channel_pay";
        verifyUrl = server + "/verify";
        bindUrl = server + "/bind";
        roleUrl = server + "/role";
        serviceUrl = server + "/service";
        privacyUrl = server + "/privacy";
    }
}
