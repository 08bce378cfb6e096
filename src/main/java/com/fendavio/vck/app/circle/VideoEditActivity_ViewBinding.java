/*
 * Finds the views of a VideoEditActivity by id under a root view and stores each one in the
 * matching activity field, then sets those fields back to null on unbind. The one-argument
 * constructor uses the window's decor view as that root, so the activity's content view must
 * already be set. unbind may run only once, because a second call throws.
 */
package com.fendavio.vck.app.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendavio.vck.R;

public class VideoEditActivity_ViewBinding implements Unbinder {
  private VideoEditActivity target;

  @UiThread
  public VideoEditActivity_ViewBinding(VideoEditActivity target) {
    // The decor view is the search root, so every required id must already be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditActivity_ViewBinding(VideoEditActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field in the quoted string when the id
    // is missing, and the AsType form also checks the view's class.
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.tv_category_title = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'tv_category_title'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.et_intro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'et_intro'", EditText.class);
    // section_type and tv_submit are bound as plain View, with no class check.
    target.section_type = Utils.findRequiredView(source, R.id.section_type, "field 'section_type'");
    target.tv_submit = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", SimpleDraweeView.class);
    target.tv_waiting = Utils.findRequiredViewAsType(source, R.id.tv_waiting, "field 'tv_waiting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditActivity target = this.target;
    // The target reference doubles as the bound flag: it is null after the first unbind, so a
    // repeat call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to the released views.
    target.et_title = null;
    target.tv_category_title = null;
    target.tv_category = null;
    target.et_intro = null;
    target.section_type = null;
    target.tv_submit = null;
    target.iv_cover = null;
    target.tv_waiting = null;
  }
}
