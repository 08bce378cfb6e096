/*
 * Copies the four row views of a SimpVideoHolder, looked up by id in the source view, into the
 * holder's fields. unbind() nulls those fields and can run only once.
 */
package com.fendavio.vck.view.movie.simp_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendavio.vck.R;

/**
 * Binds one row of the simple video list into SimpVideoHolder.
 */
public class SimpVideoHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private SimpVideoHolder target;

  @UiThread
  public SimpVideoHolder_ViewBinding(SimpVideoHolder target, View source) {
    this.target = target;

    // Fails with an exception if source has no view with this id or the view has another type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpVideoHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the check above.
    this.target = null;

    target.img = null;
    target.name = null;
    target.size = null;
    target.select = null;
  }
}
