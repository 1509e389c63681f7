/*
 * Mutable role report that the game fills and NaNoUser.submitExtraData hands to the user plugin.
 * Values are stored as given, so a dataType outside 1 to 5 passes through unchanged.
 */
package com.lanrinex.nanobox.param;

/**
 * The player's role data; dataType 1 to 5 (2 a new role, 3 entering the game, 4 a level change, 5 leaving).
 */
public class UserExtraData {

	/**
	 * Stays 0 until set, which lies outside the documented 1 to 5.
	 */
	private int dataType;
	private int moneyNum;
	private long roleCreateTime;
	private String roleID;
	private String roleName;
	private String roleLevel;
	/**
	 * An int here, while PayParams carries the server id as a String.
	 */
	private int serverID;
	private String serverName;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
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
}
