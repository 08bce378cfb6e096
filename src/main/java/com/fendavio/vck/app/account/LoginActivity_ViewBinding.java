package com.fendavio.vck.app.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendavio.vck.R;

/**
 * Binds the account login form and the social login buttons into LoginActivity. Each
 * required view must exist in the layout.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Looks the views up from the window's decor view, so the content view must be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.rl_user = Utils.findRequiredView(source, R.id.rl_user, "field 'rl_user'");
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    target.tv_regist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tv_regist'", TextView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.login_wx = Utils.findRequiredView(source, R.id.login_wx, "field 'login_wx'");
    target.login_qq = Utils.findRequiredView(source, R.id.login_qq, "field 'login_qq'");
    target.tv_forget_password = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tv_forget_password'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_user = null;
    target.et_pwd = null;
    target.btn_login = null;
    target.tv_regist = null;
    target.et_account = null;
    target.login_wx = null;
    target.login_qq = null;
    target.tv_forget_password = null;
  }
}
