/*
 * Finds PhoneAuthActivity's views in a root view and connects the get-code and submit views to the
 * activity's click methods through debouncing listeners. The two clickable views are also kept in
 * fields so unbind can clear their listeners. unbind undoes all of this and can be called only
 * once.
 */
package com.fendavio.vck.app.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendavio.vck.R;

public class PhoneAuthActivity_ViewBinding implements Unbinder {
  private PhoneAuthActivity target;

  private View view2131624130;

  private View view2131624132;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  @UiThread
  public PhoneAuthActivity_ViewBinding(PhoneAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneAuthActivity_ViewBinding(final PhoneAuthActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the view is missing from the
    // layout.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'clickVeryCode'");
    target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    view2131624130 = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so one tap sends one code
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVeryCode();
      }
    });
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'clickSubmit'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view2131624132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneAuthActivity target = this.target;
    // target is set to null before the views are cleared, so a second unbind is detected and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.tv_get_code = null;
    target.et_code = null;
    target.et_invite_code = null;
    target.tv_submit = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener objects.
    view2131624130.setOnClickListener(null);
    view2131624130 = null;
    view2131624132.setOnClickListener(null);
    view2131624132 = null;
  }
}
