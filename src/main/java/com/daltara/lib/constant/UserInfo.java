/*
 * Shared account state that LoginManager fills and HttpUtils attaches to requests.
 */
package com.daltara.lib.constant;

/**
 * The logged-in account.
 */
public class UserInfo {
    public static String uid = "";
    public static String token = "";
}
