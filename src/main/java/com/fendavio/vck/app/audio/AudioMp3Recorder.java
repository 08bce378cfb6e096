/*
 * Singleton that records microphone audio through MP3Recorder into a new, randomly named .mp3 file
 * in a fixed directory on external storage. Callers set an AudioStateListener and call
 * prepareAudio to start. They then call either release to keep the file or cancel to stop and
 * delete it. While recording, a 100 ms timer advances the elapsed time and posts level updates to
 * the listener on the main thread. getAudioFile and getAudioTimeMillis keep describing the last
 * recording after release, until the next prepareAudio.
 */
package com.fendavio.vck.app.audio;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.torbevo.log.Trace;

public class AudioMp3Recorder {
    private static final int REFRESH_INTERVEL_MILLIS = 100;
    private static AudioMp3Recorder mInstance;
    private MP3Recorder mMediaRecorder;
    private String mDir = Environment.getExternalStorageDirectory() + "//dingdong/audio";
    private String mCurrentFilePath;

    private boolean isPrepared = false;
    private AudioStateListener mListener;
    private Handler mHandler;
    private AudioLevelRefreshTimer timer;
    private long mTimeMillis;

    private AudioMp3Recorder(){}

    /**
     * 单例获得audio实例
     */
    public static AudioMp3Recorder getInstance()
    {
        if (mInstance == null)
        {
            synchronized (AudioMp3Recorder.class)
            {
                if (mInstance == null)
                {
                    mInstance = new AudioMp3Recorder();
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

        // Elapsed time only grows by 100 ms per timer tick, so it is a multiple of 100 and can
        // trail real time by up to one interval.
        mTimeMillis = 0;

        File dir = new File(mDir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        String fieName = generateFileName();
        File file = new File(dir, fieName);//文件绝对路径

        mCurrentFilePath = file.getAbsolutePath();

        mMediaRecorder = new MP3Recorder(file);

        try {
            mMediaRecorder.start();
            isPrepared = true;

            // Posting through the main looper makes listener calls run on the UI thread, whichever
            // thread called prepareAudio.
            mHandler = new Handler(Looper.getMainLooper());
            if (mListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onPrepared();
                    }
                });
            }

            // Cancelling an earlier timer stops a repeated prepareAudio from leaving two timers
            // adding to the same counter.
            if(timer != null){
                timer.cancel();
            }
            timer = new AudioLevelRefreshTimer(REFRESH_INTERVEL_MILLIS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTimeMillis += REFRESH_INTERVEL_MILLIS;
                    refreshAudioLevel();
                }
            };
            timer.start();

        } catch (IOException e) {
            // A failed start is only printed: isPrepared stays false, no timer runs and onPrepared
            // is never posted.
            e.printStackTrace();
        }
    }

    public void cancel(){
        release();
        if (mCurrentFilePath != null)
        {
            // The path is the one set by the last prepareAudio, so the file deleted is the one
            // just stopped.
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
                int max = mMediaRecorder.getMaxVolume();
                int ss = mMediaRecorder.getRealVolume();
                Trace.e("mp3mp3mp3", ss);
                // Uses integer arithmetic. With maxLevel 7, max 2000 and ss 1000, the level is
                // 7*1000/2000+1 = 4. Silence gives 1, and ss equal to max gives maxLevel+1.
                volumn = maxLevel * ss / max + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return volumn;

    }

    public void release() {
        mMediaRecorder.stop();
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        mMediaRecorder = null;
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".mp3";
    }

    private void refreshAudioLevel() {
        if(mListener != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The level is read when the posted runnable runs on the main thread, not at
                    // tick time.
                    int level = getVoiceLevel(DialogManager.MAX_LEVEL);
                    mListener.onLevelChange(level);
                }
            });
        }
    }
}
