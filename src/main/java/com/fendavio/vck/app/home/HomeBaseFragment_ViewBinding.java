package com.fendavio.vck.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendavio.vck.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the pager and the tab strip of HomeBaseFragment. ButterKnife finds this binding for
 * every subclass that has none of its own.
 */
public class HomeBaseFragment_ViewBinding implements Unbinder {
  private HomeBaseFragment target;

  @UiThread
  public HomeBaseFragment_ViewBinding(HomeBaseFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBaseFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tab = null;
  }
}
