/*
 * Finds each view under the source root, stores it in a CacheActivity field, and routes clicks on
 * four of them to target.onClick. The clickable views are also kept here, so unbind can still
 * detach their listeners after the target's fields are nulled. The one-argument constructor uses
 * the window's decor view as the root.
 */
package com.fendavio.vck.app.cache;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendavio.vck.R;
import com.fendavio.vck.view.movie.simp_list.SimpVideosList;

/**
 * Binds the download lists and the selection bar of CacheActivity; back, action, select all
 * and delete all go to onClick.
 */
public class CacheActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until the first unbind, and null after it.
   */
  private CacheActivity target;

  /**
   * This field and the three that follow exist only so unbind can remove the click listeners it
   * added.
   */
  private View viewBack;

  private View viewAction;

  private View viewSelectAll;

  private View viewDelete;

  @UiThread
  public CacheActivity_ViewBinding(CacheActivity target) {
    // Looks the views up from the window's decor view, so the content view must be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CacheActivity_ViewBinding(final CacheActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is not under source, so a layout
    // without R.id.back cannot be bound.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView checks the found view's type and fails if it is not an ImageView.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // ButterKnife's debouncing listener drops a second click that comes in before the first one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the same onClick, and the target tells them apart by the
        // id of p0.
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
    // The field name differs from the id down_ing, so a rename in the layout must be matched here.
    target.loadingListView = Utils.findRequiredViewAsType(source, R.id.down_ing, "field 'loadingListView'", RecyclerView.class);
    target.localListView = Utils.findRequiredViewAsType(source, R.id.local_list, "field 'localListView'", SimpVideosList.class);
    // Kept as a plain View, so no type check is made.
    target.downView = Utils.findRequiredView(source, R.id.down_view, "field 'downView'");
    target.selectAllImg = Utils.findRequiredViewAsType(source, R.id.select_all_img, "field 'selectAllImg'", ImageView.class);
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'onClick'");
    target.selectAll = Utils.castView(view, R.id.select_all, "field 'selectAll'", LinearLayout.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
    viewDelete = view;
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
    CacheActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.action = null;
    target.loadingListView = null;
    target.localListView = null;
    target.downView = null;
    target.selectAllImg = null;
    target.selectIcon = null;
    target.selectAll = null;
    target.delete = null;

    // The listeners are removed so the views no longer hold the target.
    viewBack.setOnClickListener(null);
    // Each listener is detached before its reference is dropped; the reverse order would leave
    // nothing to detach.
    viewBack = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
