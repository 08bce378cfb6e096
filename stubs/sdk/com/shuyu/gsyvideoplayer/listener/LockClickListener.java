/* Stand-in for GSYVideoPlayer (not served by any registry at a support-library version): the lock-button listener. */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    /** lock is the new state: true when the player has just been locked. */
    void onClick(View view, boolean lock);
}
