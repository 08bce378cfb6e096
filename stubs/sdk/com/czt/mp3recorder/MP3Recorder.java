/*
 * Stand-in for the czt MP3 recorder (not served by any registry): records mono 16-bit PCM with AudioRecord on
 * a worker thread and writes it to the file as MP3, encoded by jump3r (de.sciss:jump3r, pure Java).
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private static final int SAMPLE_RATE = 44100;
    private static final int MP3_BIT_RATE = 32;
    /** getRealVolume() is at most this. */
    private static final int MAX_VOLUME = 2000;

    private final File mRecordFile;
    private Thread mThread;
    private volatile boolean mIsRecording;
    private volatile int mVolume;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    /**
     * Starts recording into the file (created or truncated). Throws IOException when the microphone cannot be
     * opened or the file cannot be written.
     */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // One tenth of a second of samples, or more when the device needs it.
        int bufferSamples = Math.max(SAMPLE_RATE / 10, minBuffer > 0 ? minBuffer / 2 : 0);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSamples * 2);
        } catch (RuntimeException e) {
            throw new IOException("AudioRecord cannot be created", e);
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            throw new IOException("AudioRecord is not initialized");
        }
        final FileOutputStream out;
        try {
            out = new FileOutputStream(mRecordFile);
        } catch (IOException e) {
            audioRecord.release();
            throw e;
        }
        final LameEncoder encoder = new LameEncoder(
                new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                MP3_BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_LOW, false);
        try {
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            audioRecord.release();
            encoder.close();
            out.close();
            throw new IOException("AudioRecord cannot start", e);
        }
        mIsRecording = true;
        mVolume = 0;
        final short[] pcm = new short[bufferSamples];
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(audioRecord, encoder, out, pcm);
            }
        }, "MP3Recorder");
        mThread.start();
    }

    private void record(AudioRecord audioRecord, LameEncoder encoder, FileOutputStream out, short[] pcm) {
        int chunkBytes = encoder.getPCMBufferSize();
        byte[] pcmBytes = new byte[pcm.length * 2];
        byte[] mp3 = new byte[Math.max(encoder.getMP3BufferSize(), 7200 + pcmBytes.length)];
        long startedAt = System.nanoTime();
        long samples = 0;
        try {
            while (mIsRecording) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read <= 0) {
                    pause(10);
                    continue;
                }
                long sum = 0;
                for (int i = 0; i < read; i++) {
                    short s = pcm[i];
                    sum += s * s;
                    pcmBytes[2 * i] = (byte) s;
                    pcmBytes[2 * i + 1] = (byte) (s >> 8);
                }
                mVolume = (int) Math.min(MAX_VOLUME, Math.sqrt((double) sum / read));
                int length = read * 2;
                for (int offset = 0; offset < length; offset += chunkBytes) {
                    int n = encoder.encodeBuffer(pcmBytes, offset, Math.min(chunkBytes, length - offset), mp3);
                    if (n > 0) {
                        out.write(mp3, 0, n);
                    }
                }
                // A source that answers faster than real time (no microphone) is paced to wall-clock time.
                samples += read;
                long ahead = samples * 1000 / SAMPLE_RATE - (System.nanoTime() - startedAt) / 1000000;
                if (ahead > 0) {
                    pause(ahead);
                }
            }
            int n = encoder.encodeFinish(mp3);
            if (n > 0) {
                out.write(mp3, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            encoder.close();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            audioRecord.release();
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops recording; when this returns the MP3 file is complete. */
    public void stop() {
        mIsRecording = false;
        Thread thread = mThread;
        mThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mVolume = 0;
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }

    /** Root mean square of the last recorded buffer, at most getMaxVolume(). */
    public int getRealVolume() {
        return mVolume;
    }
}
