/* Stand-in for GSYVideoPlayer (not served by any registry at a support-library version): turns the activity between portrait and landscape, by click or (when enabled and the player rotates automatically) by the device sensor. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private final GSYBaseVideoPlayer mVideoPlayer;
    private OrientationEventListener mOrientationEventListener;
    private boolean mEnable = true;
    /** 0 portrait, 1 landscape, 2 reverse landscape. */
    private int mIsLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        mActivity = activity;
        mVideoPlayer = videoPlayer;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (!mEnable || rotation == ORIENTATION_UNKNOWN
                        || (mVideoPlayer != null && !mVideoPlayer.isRotateViewAuto())) {
                    return;
                }
                if (rotation <= 30 || rotation >= 330) {
                    if (mIsLand > 0 && (mVideoPlayer == null || !mVideoPlayer.isLockLand())) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mIsLand = 0;
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    if (mIsLand != 1) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mIsLand = 1;
                    }
                } else if (rotation > 30 && rotation < 95) {
                    if (mIsLand != 2) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        mIsLand = 2;
                    }
                }
            }
        };
        mOrientationEventListener.enable();
    }

    /** Switches between portrait and landscape. */
    public void resolveByClick() {
        if (mIsLand == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = 1;
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
    }

    /** Goes back to portrait; returns the delay (ms) to wait before leaving full screen, 0 when already portrait. */
    public int backToProtVideo() {
        if (mIsLand > 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
            return 500;
        }
        return 0;
    }

    public int getIsLand() {
        return mIsLand;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        if (mOrientationEventListener == null) {
            return;
        }
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void releaseListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
    }
}
