/*
 * Finds the profile header, menu rows and exit button under the given root and stores them in
 * WodeFragment's fields. Ten of these views send clicks to the single target.onClick, and each of
 * those views is also kept here, so unbind can detach its listener. There is no window-based
 * constructor, so the caller must pass a root view that holds every id used below.
 */
package com.fendavio.vck.app.home.wode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendavio.vck.R;
import com.fendavio.vck.view.CircleImageView;

/**
 * Binds the profile header and the menu rows of WodeFragment; the rows go to onClick.
 */
public class WodeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private WodeFragment target;

  /**
   * This field and the nine that follow are used only by unbind to remove the click listeners
   * added here.
   */
  private View viewUserHead;

  private View viewTvCertification;

  private View viewPublish;

  private View viewSubscibe;

  private View viewInfo;

  private View viewShoucang;

  private View viewHuancun;

  private View viewLishi;

  private View viewYijian;

  private View viewExit;

  @UiThread
  public WodeFragment_ViewBinding(final WodeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which is then stored both in the target and in its own field
    // here.
    View view;
    // findRequiredView fails with this description when the id is not under source.
    view = Utils.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'onClick'");
    // castView fails if the view under R.id.user_head is not a CircleImageView.
    target.userHead = Utils.castView(view, R.id.user_head, "field 'userHead'", CircleImageView.class);
    viewUserHead = view;
    // The debouncing listener drops a second click that comes in before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten clickable views call this same onClick, and the target tells them apart by the
        // id of p0.
        target.onClick(p0);
      }
    });
    // userName is shown only and gets no listener.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_certification, "field 'tvCertification' and method 'onClick'");
    target.tvCertification = Utils.castView(view, R.id.tv_certification, "field 'tvCertification'", TextView.class);
    viewTvCertification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish, "field 'publish' and method 'onClick'");
    // publish, subscibe and info are stored as plain Views, so no type check is made on them.
    target.publish = view;
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id and field are spelled subscibe, so any rename in the layout must keep the two
    // matched.
    view = Utils.findRequiredView(source, R.id.subscibe, "field 'subscibe' and method 'onClick'");
    target.subscibe = view;
    viewSubscibe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info, "field 'info' and method 'onClick'");
    target.info = view;
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shoucang, "field 'shoucang' and method 'onClick'");
    target.shoucang = Utils.castView(view, R.id.shoucang, "field 'shoucang'", LinearLayout.class);
    viewShoucang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.huancun, "field 'huancun' and method 'onClick'");
    target.huancun = Utils.castView(view, R.id.huancun, "field 'huancun'", LinearLayout.class);
    viewHuancun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lishi, "field 'lishi' and method 'onClick'");
    // This lishi is the row in this fragment's root, not HomeActivity's view of the same name;
    // each binding looks only under its own root.
    target.lishi = Utils.castView(view, R.id.lishi, "field 'lishi'", LinearLayout.class);
    viewLishi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yijian, "field 'yijian' and method 'onClick'");
    target.yijian = Utils.castView(view, R.id.yijian, "field 'yijian'", LinearLayout.class);
    viewYijian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onClick'");
    // castView fails if the view under R.id.exit is not a Button.
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", Button.class);
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imageView is bound last and has no listener, so unbind only nulls it.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  /**
   * Nulls the twelve target fields, then removes the ten listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the target reachable after the field is cleared just below.
    WodeFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are touched, so a second unbind fails at the check above.
    this.target = null;

    target.userHead = null;
    target.userName = null;
    target.tvCertification = null;
    target.publish = null;
    target.subscibe = null;
    target.info = null;
    target.shoucang = null;
    target.huancun = null;
    target.lishi = null;
    target.yijian = null;
    target.exit = null;
    // Every field set in the constructor is nulled here; a field added there also needs a line
    // here, or the fragment keeps that view.
    target.imageView = null;

    // The listeners are removed so the views no longer hold the target.
    viewUserHead.setOnClickListener(null);
    // The listener is removed before the reference is dropped, while the view can still be
    // reached.
    viewUserHead = null;
    viewTvCertification.setOnClickListener(null);
    viewTvCertification = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewSubscibe.setOnClickListener(null);
    viewSubscibe = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewShoucang.setOnClickListener(null);
    viewShoucang = null;
    viewHuancun.setOnClickListener(null);
    viewHuancun = null;
    viewLishi.setOnClickListener(null);
    viewLishi = null;
    viewYijian.setOnClickListener(null);
    viewYijian = null;
    viewExit.setOnClickListener(null);
    // After this, no view from this binding keeps a listener that refers to the fragment.
    viewExit = null;
  }
}
