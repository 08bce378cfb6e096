package com.fendavio.vck.app.audio;

import java.io.File;

/**
 * Receives the recorded audio file and its duration once recording has finished.
 */
public interface OnAudioRecoredCallback {
    /**
     * 录音完成
     * @param audioFile 音频文件
     * @param duration 录音时长
     */
    public void onAudioRecordFinish(File audioFile, long duration);
}
