/*
 * Looks up the two discover tiles under the given root and stores them in DiscoverFragment's
 * fields. unbind nulls those fields. There is no window-based constructor, so the caller must pass
 * a root view that holds both ids.
 */
package com.fendavio.vck.app.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendavio.vck.R;

/**
 * Binds the two discover tiles into DiscoverFragment.
 */
public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    // Both tiles are stored as plain Views, with no type check and no click listener.
    target.iv_knowledge = Utils.findRequiredView(source, R.id.iv_knowledge, "field 'iv_knowledge'");
    target.iv_audio = Utils.findRequiredView(source, R.id.iv_audio, "field 'iv_audio'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_knowledge = null;
    // Nulling these fields stops the fragment from keeping its old views after unbind.
    target.iv_audio = null;
  }
}
