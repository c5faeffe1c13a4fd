/*
 * A mutable description of the game's current role. HuaweiPlatform.reportData sends it to the
 * server. SettingDialog and CustomerServiceActivity read the copy kept in GameCore.roleParams for
 * display and page parameters. Any String field left unset is null, and the role report then omits
 * it, because form encoding skips null values.
 */
package com.daltara.lib.bean;

/**
 * The game's role, as reported to the SDK server and shown in the SDK's screens.
 */
public class RoleParams {
    /**
     * Sent as decimal text in the role report's type field, e.g. 3 goes as "3".
     */
    private int reportId;
    /**
     * Goes to the role report as role_id and to the customer service page as a query parameter.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private long roleCreateTime;
    private String roleVipLevel;
    private String roleUnionName;
    /**
     * Sent through Java float-to-text conversion, so 12 goes as "12.0" and 12.5 as "12.5".
     */
    private float roleBalance;
    /**
     * Goes to the role report and, as server_id, to the customer service page.
     */
    private String serverId;
    private String serverName;
    private String extraInfo;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleUnionName() {
        return roleUnionName;
    }

    public void setRoleUnionName(String roleUnionName) {
        this.roleUnionName = roleUnionName;
    }

    public float getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(float roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
