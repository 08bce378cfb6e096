/*
 * Finds the top bar, content frame and bottom tabs under the source root and stores them in
 * HomeActivity's fields. Clicks on seven of these views go to the single target.onClick. The
 * clickable views are kept here as well, so unbind can detach their listeners after the target's
 * fields are nulled. The one-argument constructor uses the window's decor view, so the content
 * view must already be set.
 */
package com.fendavio.vck.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendavio.vck.R;
import com.fendavio.vck.view.home.BottomItemView;

/**
 * Binds the top bar, the content frame and the bottom tabs of HomeActivity; the search,
 * history, download and tab views go to onClick.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private HomeActivity target;

  /**
   * This field and the six that follow are used only by unbind to remove the click listeners added
   * here.
   */
  private View viewSousuo;

  private View viewLishi;

  private View viewXiazai;

  private View viewYishu;

  private View viewWenhua;

  private View viewYingshi;

  private View viewWode;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Looks the views up from the window's decor view, so the content view must be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is then stored both in the target and in its own field
    // here.
    View view;
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
    target.neirong = Utils.findRequiredViewAsType(source, R.id.neirong, "field 'neirong'", FrameLayout.class);
    // findRequiredView fails with this description when the id is not under source.
    view = Utils.findRequiredView(source, R.id.sousuo, "field 'sousuo' and method 'onClick'");
    // Stored as a plain View, so any view type under this id works.
    target.sousuo = view;
    viewSousuo = view;
    // The debouncing listener drops a second click that comes in before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here calls the same onClick, and the target tells them apart by the
        // id of p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lishi, "field 'lishi' and method 'onClick'");
    target.lishi = Utils.castView(view, R.id.lishi, "field 'lishi'", ImageView.class);
    viewLishi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiazai, "field 'xiazai' and method 'onClick'");
    target.xiazai = Utils.castView(view, R.id.xiazai, "field 'xiazai'", ImageView.class);
    viewXiazai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tou and leixing are bound without listeners.
    target.tou = Utils.findRequiredViewAsType(source, R.id.tou, "field 'tou'", LinearLayout.class);
    target.leixing = Utils.findRequiredViewAsType(source, R.id.leixing, "field 'leixing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yishu, "field 'yishu' and method 'onClick'");
    // castView fails if the view under R.id.yishu is not a BottomItemView; the same holds for the
    // other three tabs.
    target.yishu = Utils.castView(view, R.id.yishu, "field 'yishu'", BottomItemView.class);
    viewYishu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wenhua, "field 'wenhua' and method 'onClick'");
    target.wenhua = Utils.castView(view, R.id.wenhua, "field 'wenhua'", BottomItemView.class);
    viewWenhua = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yingshi, "field 'yingshi' and method 'onClick'");
    target.yingshi = Utils.castView(view, R.id.yingshi, "field 'yingshi'", BottomItemView.class);
    viewYingshi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wode, "field 'wode' and method 'onClick'");
    target.wode = Utils.castView(view, R.id.wode, "field 'wode'", BottomItemView.class);
    viewWode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the eleven target fields, then removes the seven listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The nulling order here has no effect, but each field bound in the constructor needs a line,
    // or the activity keeps that view.
    target.activityMain = null;
    target.neirong = null;
    target.sousuo = null;
    target.lishi = null;
    target.xiazai = null;
    target.tou = null;
    target.leixing = null;
    target.yishu = null;
    target.wenhua = null;
    target.yingshi = null;
    target.wode = null;

    // The listeners are removed so the views no longer hold the target.
    viewSousuo.setOnClickListener(null);
    // The listener is removed before the reference is dropped, while the view can still be
    // reached.
    viewSousuo = null;
    viewLishi.setOnClickListener(null);
    viewLishi = null;
    viewXiazai.setOnClickListener(null);
    viewXiazai = null;
    viewYishu.setOnClickListener(null);
    viewYishu = null;
    viewWenhua.setOnClickListener(null);
    viewWenhua = null;
    viewYingshi.setOnClickListener(null);
    viewYingshi = null;
    viewWode.setOnClickListener(null);
    // After this, a second unbind fails on the null target check instead of touching these fields.
    viewWode = null;
  }
}
