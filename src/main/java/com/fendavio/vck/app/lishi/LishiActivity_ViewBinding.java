package com.fendavio.vck.app.lishi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendavio.vck.R;

/**
 * Binds the history list and its title bar into LishiActivity; back and action go to onClick.
 */
public class LishiActivity_ViewBinding implements Unbinder {
  private LishiActivity target;

  private View viewBack;

  private View viewAction;

  @UiThread
  public LishiActivity_ViewBinding(LishiActivity target) {
    // Looks the views up from the window's decor view, so the content view must be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LishiActivity_ViewBinding(final LishiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", TextView.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.nullMsg = Utils.findRequiredViewAsType(source, R.id.null_msg, "field 'nullMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LishiActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.action = null;
    target.list = null;
    target.nullMsg = null;

    // The listeners are removed so the views no longer hold the target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
  }
}
