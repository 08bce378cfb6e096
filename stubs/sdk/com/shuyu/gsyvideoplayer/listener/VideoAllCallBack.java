/* Stand-in for GSYVideoPlayer (not served by any registry at a support-library version): player events. */
package com.shuyu.gsyvideoplayer.listener;

/** objects[0] is the title, objects[1] the player that raised the event. */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
