/*
 * Singleton that records microphone audio with the platform MediaRecorder as AMR narrowband into a
 * new, randomly named .amr file in a fixed directory on external storage. Callers set an
 * AudioStateListener and call prepareAudio to start. They then call release to keep the file or
 * cancel to delete it. A 100 ms timer advances the elapsed time and posts level updates to the
 * listener on the main thread. The file path and duration stay readable after release until the
 * next prepareAudio.
 */
package com.fendavio.vck.app.audio;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {
    private static final int REFRESH_INTERVEL_MILLIS = 100;
    private static AudioRecorder mInstance;
    private MediaRecorder mMediaRecorder;
    private String mDir = Environment.getExternalStorageDirectory() + "//dingdong/audio";
    private String mCurrentFilePath;

    private boolean isPrepared = false;
    private AudioStateListener mListener;
    private Handler mHandler;
    private AudioLevelRefreshTimer timer;
    private long mTimeMillis;

    private AudioRecorder(){}

    /**
     * 单例获得audio实例
     */
    public static AudioRecorder getInstance()
    {
        if (mInstance == null)
        {
            synchronized (AudioRecorder.class)
            {
                if (mInstance == null)
                {
                    mInstance = new AudioRecorder();
                }
            }
        }
        return mInstance;
    }

    public long getAudioTimeMillis(){
        return mTimeMillis;
    }

    public File getAudioFile(){
        return new File(mCurrentFilePath);
    }

    public void setOnAudioStateListener(AudioStateListener l){
        mListener = l;
    }

    public void prepareAudio() {
        isPrepared = false;

        mTimeMillis = 0;

        File dir = new File(mDir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        String fieName = generateFileName();
        File file = new File(dir, fieName);//文件绝对路径

        mCurrentFilePath = file.getAbsolutePath();

        // A new MediaRecorder is built for each recording, since release frees the previous one
        // and a released instance cannot be reused.
        mMediaRecorder = new MediaRecorder();

        mMediaRecorder.setOutputFile(mCurrentFilePath);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // AMR narrowband output and encoder match the .amr name produced by generateFileName.
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            // prepare must succeed before start. A prepare IOException is only printed: isPrepared
            // stays false, no timer runs and onPrepared is never posted.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;

            mHandler = new Handler(Looper.getMainLooper());
            if (mListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onPrepared();
                    }
                });
            }

            if(timer != null){
                timer.cancel();
            }
            timer = new AudioLevelRefreshTimer(REFRESH_INTERVEL_MILLIS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Elapsed time is counted in whole 100 ms ticks, so it can trail real time by
                    // up to one interval.
                    mTimeMillis += REFRESH_INTERVEL_MILLIS;
                    refreshAudioLevel();
                }
            };
            timer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void cancel(){
        release();
        if (mCurrentFilePath != null)
        {
            File file = new File(mCurrentFilePath);
            if(file.exists()){
                file.delete();
            }
        }
    }

    public int getVoiceLevel(int maxLevel) {
        int volumn = 1;
        if (isPrepared) {
            try {
                int ss = mMediaRecorder.getMaxAmplitude();
                // getMaxAmplitude gives the peak since the previous call, from 0 to 32767, so each
                // 100 ms poll sees its own window. With maxLevel 7, a peak of 16384 gives
                // 7*16384/32768+1 = 4, full scale 32767 gives 6+1 = 7, and silence gives 1. Levels
                // therefore run from 1 to maxLevel.
                volumn =  maxLevel * ss / 32768 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return volumn;

    }

    public void release() {
        try {
            mMediaRecorder.stop();//stop()放在release()之前
        } catch (RuntimeException e) {
            // A recorder that never started, or got no data yet, throws here; it is released all
            // the same.
            e.printStackTrace();
        }
        // Releasing after stop frees the native recorder. The reference is then dropped, so
        // prepareAudio must build a new one.
        mMediaRecorder.release();
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        mMediaRecorder = null;
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    private void refreshAudioLevel() {
        if(mListener != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int level = getVoiceLevel(DialogManager.MAX_LEVEL);
                    mListener.onLevelChange(level);
                }
            });
        }
    }
}
