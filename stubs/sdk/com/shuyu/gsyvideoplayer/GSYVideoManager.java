/* Stand-in for GSYVideoPlayer (not served by any registry at a support-library version): tracks started players for releaseAllVideos() and closes full-screen copies. */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {

    private static final Set<GSYBaseVideoPlayer> sPlayers =
            Collections.newSetFromMap(new WeakHashMap<GSYBaseVideoPlayer, Boolean>());

    public static void register(GSYBaseVideoPlayer player) {
        sPlayers.add(player);
    }

    public static void unregister(GSYBaseVideoPlayer player) {
        sPlayers.remove(player);
    }

    /** Stops every player that has started playback. */
    public static void releaseAllVideos() {
        for (GSYBaseVideoPlayer player : new ArrayList<>(sPlayers)) {
            player.release();
        }
        sPlayers.clear();
    }

    /** Closes the full-screen player shown in this activity; false when there is none. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = GSYBaseVideoPlayer.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View full = content.findViewWithTag(GSYBaseVideoPlayer.FULLSCREEN_TAG);
        if (full instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) full).getSourcePlayer() != null) {
            ((GSYBaseVideoPlayer) full).getSourcePlayer().clearFullscreenLayout();
            return true;
        }
        return false;
    }
}
