package com.fendavio.vck.app.audio;

/**
 * 录音监听器
 */
public interface AudioStateListener {
	/**
	 * 录音准备完成
	 */
	public void onPrepared();

	/**
	 * 音量变化
	 * @param level
	 */
	public void onLevelChange(int level);
}
