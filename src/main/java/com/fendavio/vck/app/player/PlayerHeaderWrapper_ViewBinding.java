/*
 * Assigns PlayerHeaderWrapper's bound view fields from a root view and clears them again on
 * unbind. The constructor fills every field at once. unbind may run only once per binding.
 */
package com.fendavio.vck.app.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendavio.vck.R;

public class PlayerHeaderWrapper_ViewBinding implements Unbinder {
  private PlayerHeaderWrapper target;

  @UiThread
  public PlayerHeaderWrapper_ViewBinding(PlayerHeaderWrapper target, View source) {
    this.target = target;

    target.tuijianList = Utils.findRequiredViewAsType(source, R.id.tuijian_list, "field 'tuijianList'", RecyclerView.class);
    target.pinglun_edit = Utils.findRequiredViewAsType(source, R.id.pinglun_edit, "field 'pinglun_edit'", TextView.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.writer_bclass, "field 'videoName'", TextView.class);
    target.tv_video_desc = Utils.findRequiredViewAsType(source, R.id.tv_video_desc, "field 'tv_video_desc'", TextView.class);
    target.pinglunStart = Utils.findRequiredView(source, R.id.pinglun_start, "field 'pinglunStart'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerHeaderWrapper target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tuijianList = null;
    target.pinglun_edit = null;
    target.videoName = null;
    target.tv_video_desc = null;
    target.pinglunStart = null;
  }
}
