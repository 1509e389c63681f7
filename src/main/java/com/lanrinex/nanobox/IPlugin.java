package com.lanrinex.nanobox;

/**
 * A NaNo plugin, created by PluginFactory from the class that the NaNo config names for its type.
 */
public interface IPlugin {

	/**
	 * Asked by name; the NaNoUserAdapter base answers false for every method.
	 */
	public abstract boolean isSupportMethod(String methodName);
}
