/*
 * Connects a RecyclerItemNormalHolder to its video player view. The constructor looks up the
 * required player by id in the given root view, and unbind clears both the holder's field and the
 * stored target.
 */
package com.fendavio.vck.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.fendavio.vck.R;

public class RecyclerItemNormalHolder_ViewBinding implements Unbinder {
    private RecyclerItemNormalHolder target;

    @UiThread
    public RecyclerItemNormalHolder_ViewBinding(RecyclerItemNormalHolder target, View source) {
        this.target = target;

        target.gsyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'gsyVideoPlayer'", StandardGSYVideoPlayer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecyclerItemNormalHolder target = this.target;
        // A second call to unbind throws, since the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gsyVideoPlayer = null;
    }
}
