package com.fendavio.vck.app.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendavio.vck.R;

/**
 * Binds the QQ and WeChat login buttons of LoginV1Activity; both go to onClick.
 */
public class LoginV1Activity_ViewBinding implements Unbinder {
  private LoginV1Activity target;

  private View viewLoginQq;

  private View viewLoginWx;

  @UiThread
  public LoginV1Activity_ViewBinding(LoginV1Activity target) {
    // Looks the views up from the window's decor view, so the content view must be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginV1Activity_ViewBinding(final LoginV1Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_qq, "field 'loginQq' and method 'onClick'");
    target.loginQq = Utils.castView(view, R.id.login_qq, "field 'loginQq'", ImageView.class);
    viewLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx, "field 'loginWx' and method 'onClick'");
    target.loginWx = Utils.castView(view, R.id.login_wx, "field 'loginWx'", ImageView.class);
    viewLoginWx = view;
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
    LoginV1Activity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginQq = null;
    target.loginWx = null;

    // The listeners are removed so the views no longer hold the target.
    viewLoginQq.setOnClickListener(null);
    viewLoginQq = null;
    viewLoginWx.setOnClickListener(null);
    viewLoginWx = null;
  }
}
