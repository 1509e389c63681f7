/*
 * Share plugin contract, identified as plugin type 4, taking one ShareParams per call.
 */
package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.ShareParams;

public interface IShare extends IPlugin{
	
	public static final int PLUGIN_TYPE = 4;
	
    /**
     * 分享信息
     * @param params 见ShareParams
     */
	public abstract void share(ShareParams params);
}
