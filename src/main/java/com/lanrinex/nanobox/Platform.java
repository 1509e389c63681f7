/*
 * Lists the platforms a share request can target.
 */
package com.lanrinex.nanobox;

/**
 * 可支持的分享平台
 *
 */
public enum  Platform {
    GOOGLE,
	FACEBOOK,
	WECHAT,		// 微信好友
	WECHAT_MOMENT,// 微信朋友圈
	SINA_WEIBO,
    QQ,
	QZONE
}
