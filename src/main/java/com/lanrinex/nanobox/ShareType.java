package com.lanrinex.nanobox;

/**
 * 可支持的分享类型
 *
 */
public enum ShareType {
	/**
	 * Kind of content to share: an image alone or a web page with pictures and text.
	 */
	SHARE_IMAGE, // 分享单纯的图片
	SHARE_WEBPAGE, // 分享带图文的网页
}
