package com.bignox.sdk.export.entity;

/** Stand-in for the Nox SDK's KSUserRoleEntity: the player's role. */
public class KSUserRoleEntity {
    private String roleId;
    private String roleName;
    private String roleGrade;
    private long roleCreateTime;
    private String serverId;
    private String serverName;
    private String vip;
    private String gender;
    private String partyId;
    private String partyName;
    private String professionId;
    private String professionName;
    private String balance;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleGrade(String roleGrade) {
        this.roleGrade = roleGrade;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}
