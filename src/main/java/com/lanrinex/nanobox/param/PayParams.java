/*
 * Mutable purchase description that the game fills and NaNoPay.pay hands to the pay plugin. The
 * setters store each value as given, with no range or null check, so a negative price or a null id
 * reaches the plugin unchanged.
 */
package com.lanrinex.nanobox.param;

/**
 * A purchase for the pay plugin; the price is in fen.
 */
public class PayParams {

	private int coinNum;
	private String orderNo;
	/**
	 * An int in fen: 600 is 6.00 yuan, and the largest value, 2147483647, is 21474836.47 yuan.
	 */
	private int price;
	private String productId;
	private String productName;
	private String productDesc;
	private String roleId;
	private String roleLevel;
	private String roleName;
	/**
	 * The server id is text here, while the NaNo UserExtraData keeps serverID as an int.
	 */
	private String serverId;
	private String serverName;
	/**
	 * The VIP level is an int here and stays 0 until set.
	 */
	private int vip;

	public int getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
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

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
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

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
}
