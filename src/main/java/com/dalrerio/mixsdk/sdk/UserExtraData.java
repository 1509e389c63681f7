/*
 * Mutable holder of one role report for the Eagle channel. The game fills it through the setters
 * and passes it to EaglePlatform.submitExtraData, which hands it to EagleSDK. Each value is stored
 * exactly as given, and neither dataType nor any other field is checked.
 */
package com.dalrerio.mixsdk.sdk;

/**
 * The player's role data for the channel; dataType 2 is a new role, 3 entering the game.
 */
public class UserExtraData {

    /**
     * Stays 0 until set, which is neither the new-role case 2 nor the enter-game case 3.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * The level is text here, while serverID and moneyNum are ints.
     */
    private String roleLevel;
    /**
     * Both times are longs. No unit is fixed for them, and nothing checks that the level-up time
     * comes after the create time.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    private int serverID;
    private String serverName;
    private int moneyNum;
    private String vip;
    private String partyID;
    private String partyName;
    private String professionID;
    private String professionName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getVip() {
        return vip;
    }

    public String getPartyID() {
        return partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getProfessionID() {
        return professionID;
    }

    public String getProfessionName() {
        return professionName;
    }
}
