/*
 * A mutable holder for one purchase that the game fills in before paying. The payment paths shown
 * here read only the product id and the money amount. Every other field passes through unchanged,
 * and each stays null until it is set.
 */
package com.daltara.lib.bean;

/**
 * What the game buys, and for which role.
 */
public class PayParams {
    /**
     * The product id: BillingManager starts the Google Play flow with it, and HuaweiPlatform
     * passes it to the channel pay call.
     */
    private String productID;
    private String productName;
    private String productDesc;
    /**
     * The role and server fields say who buys, and each stays null until its setter runs.
     */
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String vip;
    private String serverID;
    private String serverName;
    /**
     * An int amount with no unit conversion. HuaweiPlatform gives it unchanged to the channel pay
     * call and as decimal text to the later server call, e.g. 600 becomes "600".
     */
    private int money;
    private String country;
    private String currency;
    private String extension;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
