/*
 * Thread that calls releaseCacheFile on its player, so closing continues without waiting.
 */
package com.tencent.qqmusicsdk.player.online;

/**
 * 播放器缓存文件资源释放线程
 */
class PlayerReleaseThread extends Thread {

	final OnlinePlayer player;
	PlayerReleaseThread(OnlinePlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void run() {
		player.releaseCacheFile();
	}
}
