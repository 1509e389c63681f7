/*
 * Exposes the launcher icon's resource id as the default icon.
 */
package com.lanrinex.stoneclient;

public class Resources {
	public   static  int DefaultIcon = R.drawable.ic_launcher;
}
