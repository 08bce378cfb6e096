package com.fendavio.vck.app.audio.play;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one audio clip at a time through a shared MediaPlayer. Starting a clip stops the one
 * playing. The listener is called when the clip ends, and also when it cannot be played, so
 * callers can always stop their playing animation there.
 */
public class AudioPlayer {

    private static MediaPlayer sPlayer;

    public static synchronized void play(String path, final MediaPlayer.OnCompletionListener listener) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release(player);
                    if (listener != null) listener.onCompletion(mp);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release(player);
                    if (listener != null) listener.onCompletion(mp);
                    return true;
                }
            });
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            release(player);
            if (listener != null) listener.onCompletion(player);
        }
    }

    /** Stops and releases the clip that is playing, if any. */
    private static synchronized void stop() {
        if (sPlayer != null) {
            MediaPlayer p = sPlayer;
            sPlayer = null;
            try {
                p.stop();
            } catch (Exception ignored) {
            }
            p.release();
        }
    }

    private static synchronized void release(MediaPlayer player) {
        if (sPlayer == player) {
            sPlayer = null;
        }
        try {
            player.release();
        } catch (Exception ignored) {
        }
    }
}
