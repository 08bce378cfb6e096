/*
 * Remuxes a video file. startCompress stores the input, listener and duration, and compress starts
 * a named thread that runs doCompress. doCompress copies each selected audio and video sample from
 * a MediaExtractor into a MediaMuxer writing <name>_cps.mp4 in the compress folder of the phone
 * cache. Progress is reported against the caller's duration or the longest track duration, once
 * per whole percent. On any throwable, the muxer is stopped and released, the partial output is
 * deleted and compressError is sent. The extractor is released on every path.
 */
package com.fendavio.vck.utils.compress;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.fendavio.vck.utils.PathUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Rewrites a video into a fresh MP4 before upload, on a worker thread. There is no native frame
 * converter, so the audio and video samples are copied as they are (MediaExtractor ->
 * MediaMuxer): the result drops everything but the audio/video tracks and is a clean,
 * streamable MP4. If the copy is not smaller than the input, the input path is reported as the
 * result. Any failure ends in onError, and the caller then uploads the original file.
 * Usage: new VideoCompress().startCompress(path, listener, durationSec).compress().
 */
public class VideoCompress {

    private static final String TAG = "VideoCompress";
    /**
     * Starting size of the sample buffer; a track's KEY_MAX_INPUT_SIZE can only raise it.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    private String mInput;
    private CompressListener mListener;
    private long mDurationSec;

    /** Prepares a job; nothing runs until compress(). durationSec 0 = read it from the file. */
    public VideoCompress startCompress(String input, BaseCompressListener listener, long durationSec) {
        mInput = input;
        mListener = listener;
        mDurationSec = durationSec;
        return this;
    }

    /** Runs the prepared job on a worker thread. */
    public void compress() {
        // Without a listener no thread is started, which lets doCompress call mListener with no
        // null checks.
        if (mListener == null) {
            return;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                doCompress();
            }
        }, TAG);
        worker.start();
    }

    /**
     * Name derivation: /x/clip.mov -> clip_cps.mp4, while a name starting with a dot keeps its
     * full name, e.g. .tmp -> .tmp_cps.mp4. Inputs with the same base name share one output file.
     */
    private File outputFile(File input) throws IOException {
        File dir = new File(PathUtil.getPhoneCache(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        String name = input.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(dir, name + "_cps.mp4");
    }

    private void doCompress() {
        // compressStart goes out before any check, so even a missing file produces a start
        // followed by an error.
        mListener.compressStart();
        MediaExtractor extractor = null;
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        File out = null;
        try {
            if (mInput == null) {
                throw new IOException("没有视频文件");
            }
            File in = new File(mInput);
            if (!in.isFile()) {
                throw new IOException("文件不存在");
            }
            out = outputFile(in);
            // A leftover output with the same name is removed before the muxer writes.
            if (out.exists()) {
                out.delete();
            }

            extractor = new MediaExtractor();
            extractor.setDataSource(in.getAbsolutePath());
            int trackCount = extractor.getTrackCount();
            if (trackCount <= 0) {
                throw new IOException("无法读取视频轨道");
            }

            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // trackMap maps each extractor track index to its muxer track index, or to -1 for a
            // track that is not copied.
            int[] trackMap = new int[trackCount];
            int bufferSize = DEFAULT_BUFFER_SIZE;
            // Duration in microseconds. The caller's seconds are used when given, e.g. 15 s ->
            // 15000000 us. Otherwise the loop takes the longest KEY_DURATION among the kept
            // tracks, starting from 0.
            long durationUs = mDurationSec > 0 ? mDurationSec * 1000000L : 0;
            boolean anyTrack = false;
            for (int i = 0; i < trackCount; i++) {
                trackMap[i] = -1;
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null || !(mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    continue;
                }
                // Only selected tracks are returned by readSampleData, so the skipped tracks never
                // reach the copy loop.
                extractor.selectTrack(i);
                trackMap[i] = muxer.addTrack(format);
                anyTrack = true;
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (mDurationSec <= 0 && format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (mime.startsWith("video/") && format.containsKey("rotation-degrees")) {
                    // The rotation is passed on as the orientation hint so rotated recordings keep
                    // their orientation; MediaMuxer accepts this only before start().
                    muxer.setOrientationHint(format.getInteger("rotation-degrees"));
                }
            }
            if (!anyTrack) {
                throw new IOException("没有音视频轨道");
            }

            // Total in milliseconds, clamped to at least 1 so the percent division below cannot
            // divide by zero when no duration is known.
            long totalMs = Math.max(1, durationUs / 1000);
            // Every track must be added before start, and writeSampleData is only allowed after
            // it.
            muxer.start();
            muxerStarted = true;

            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long lastReported = -1;
            while (true) {
                // One buffer is reused for all samples; clear() resets position and limit before
                // each read.
                buffer.clear();
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                // The index checks keep trackMap lookups in range and skip samples from tracks
                // that were not added.
                if (track >= 0 && track < trackCount && trackMap[track] >= 0) {
                    info.offset = 0;
                    info.size = size;
                    info.presentationTimeUs = extractor.getSampleTime();
                    // Only the sync flag is carried over, translated to the key-frame flag the
                    // muxer takes.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(trackMap[track], buffer, info);

                    // Sample time is clamped to 0..totalMs. For example, a sample at 7.5 s of 10 s
                    // gives 7500 ms, which is 75 percent. With an unknown duration totalMs is 1,
                    // so after a first 0 every sample reports 1 of 1.
                    long currentMs = Math.min(totalMs, Math.max(0, info.presentationTimeUs / 1000));
                    // One report per whole percent is enough for the progress dialog.
                    long percent = currentMs * 100 / totalMs;
                    if (percent != lastReported) {
                        lastReported = percent;
                        mListener.compressProgress(totalMs, currentMs);
                    }
                }
                if (!extractor.advance()) {
                    break;
                }
            }
            // The muxer is stopped, released and nulled here, so the catch block will not stop it
            // again if a later check throws.
            muxer.stop();
            muxerStarted = false;
            muxer.release();
            muxer = null;

            // A final full report goes out even when the last sample time fell short of the total.
            mListener.compressProgress(totalMs, totalMs);
            if (!out.isFile() || out.length() == 0) {
                throw new IOException("输出文件为空");
            }
            // For example, a 20 MB input whose copy is 22 MB has its copy deleted, and the input
            // path is reported as success.
            if (out.length() >= in.length()) {
                // Nothing gained: hand back the original file.
                out.delete();
                mListener.compressSuccess(in.getAbsolutePath());
            } else {
                mListener.compressSuccess(out.getAbsolutePath());
            }
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions end in compressError.
            FileLog.e(TAG, e);
            if (muxer != null) {
                try {
                    if (muxerStarted) {
                        muxer.stop();
                    }
                } catch (Throwable ignored) {
                }
                try {
                    muxer.release();
                } catch (Throwable ignored) {
                }
                muxer = null;
            }
            if (out != null && out.exists()) {
                out.delete();
            }
            String msg = e.getMessage();
            // The listener always gets non-empty text: the exception message, or the class's
            // simple name when the message is null or empty.
            mListener.compressError(msg == null || msg.isEmpty() ? e.getClass().getSimpleName() : msg);
        } finally {
            // Runs on success and failure alike, and ignores any failure of release itself.
            if (extractor != null) {
                try {
                    extractor.release();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
