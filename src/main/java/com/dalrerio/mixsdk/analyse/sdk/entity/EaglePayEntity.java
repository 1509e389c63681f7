/*
 * Mutable bean for one payment report, holding the paying user, the order and product, the price,
 * and the role and server the purchase was made for. Setters store their values unchanged with no
 * checks, so an unset String stays null and an unset price stays 0.
 */
package com.dalrerio.mixsdk.analyse.sdk.entity;

/**
 * A paid order, for the payment report; the price is in yuan.
 */
public class EaglePayEntity {

	private String userID;
	private String orderID;
	/**
	 * An int holds whole units only, so a price such as 6.5 cannot be stored here.
	 */
	private int price;
	private String productId;
	private String productName;
	private String roleId;
	/**
	 * The level is kept as a String, the same type PayParams uses for it, so no numeric conversion
	 * happens on the way in.
	 */
	private String roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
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
}
