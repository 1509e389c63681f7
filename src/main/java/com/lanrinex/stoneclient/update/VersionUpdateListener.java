/*
 * Callbacks for update events; VersionUpdate calls the download ones from its worker thread:
 * start, progress per chunk, then complete on success.
 */
package com.lanrinex.stoneclient.update;

public interface VersionUpdateListener {
	/**
	 * 检测到新版本
	 */
	public abstract boolean onFoundNewVersion(String verNo, String verDetail);

	/**
	 * 开始下载更新包
	 */
	public abstract void onDownloadStart(String url, long size);

	/**
	 * 下载更新包进度
	 */
	public abstract void onDownloadProgress(String url, long current, long total);

	/**
	 * 更新包下载完成
	 */
	public abstract void onDownloadComplete(String url, String path);
}
