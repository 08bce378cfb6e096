/*
 * Connects LikeActivity's fields to the views of its window and sends clicks on four of them to
 * the activity's single onClick, which must tell them apart by view id. The constructor must run
 * after the content view is set and before the activity reads any bound field. unbind undoes it
 * once: it clears the activity's fields, then detaches the listeners through the views kept in
 * this object.
 */
package com.fendavio.vck.app.like;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendavio.vck.R;

/**
 * Binds the favourites list and its selection bar into LikeActivity; back, action, select all
 * and delete go to onClick.
 */
public class LikeActivity_ViewBinding implements Unbinder {
  private LikeActivity target;

  /**
   * Each clickable view is also held here, apart from the activity's field, so that unbind can
   * still reach it to detach its listener after the activity's fields have been nulled.
   */
  private View viewAction;

  private View viewBack;

  private View viewSelectAll;

  private View viewDele;

  @UiThread
  public LikeActivity_ViewBinding(LikeActivity target) {
    // Looks the views up from the window's decor view, so the content view must be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikeActivity_ViewBinding(final LikeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found, cast into the activity's field, kept for
    // unbind, and given its listener, in that order.
    View view;
    // If the layout lacks this id, or holds a view of another type, binding stops with an error
    // that names the quoted field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", TextView.class);
    viewAction = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap on
    // action reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.likeList = Utils.findRequiredViewAsType(source, R.id.like_list, "field 'likeList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'onClick'");
    target.selectAll = Utils.castView(view, R.id.select_all, "field 'selectAll'", LinearLayout.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dele, "field 'dele' and method 'onClick'");
    target.dele = Utils.castView(view, R.id.dele, "field 'dele'", Button.class);
    viewDele = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled first; after this, only the views kept in this object can still be
    // reached for the listener removal below.
    target.title = null;
    target.action = null;
    target.likeList = null;
    target.back = null;
    target.selectAll = null;
    target.selectIcon = null;
    target.dele = null;

    // The listeners are removed so the views no longer hold the target.
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewDele.setOnClickListener(null);
    viewDele = null;
  }
}
