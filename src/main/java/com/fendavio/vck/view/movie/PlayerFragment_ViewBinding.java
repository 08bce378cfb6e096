/*
 * Butter Knife binding for PlayerFragment. The constructor finds the three required views in
 * source, assigns them to the fragment's fields, and sends play-button clicks to onClick through a
 * debouncing listener. unbind nulls those fields and removes the listener, and it can succeed only
 * once.
 */
package com.fendavio.vck.view.movie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.fendavio.vck.R;

public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  private View playBtnView;

  @UiThread
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    target.writer = Utils.findRequiredViewAsType(source, R.id.writer, "field 'writer'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtnView' and method 'onClick'");
    target.mPlayBtnView = Utils.castView(view, R.id.play_btn, "field 'mPlayBtnView'", ImageView.class);
    // Kept so unbind can detach the click listener from the same view.
    playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mSuperVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mSuperVideoPlayer'", SuperVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.writer = null;
    target.mPlayBtnView = null;
    target.mSuperVideoPlayer = null;

    playBtnView.setOnClickListener(null);
    playBtnView = null;
  }
}
