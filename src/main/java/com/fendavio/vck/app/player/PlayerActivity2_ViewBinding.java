package com.fendavio.vck.app.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendavio.vck.R;
import org.torbevo.list.recycler.XRecyclerView;

/**
 * Binds the video info, the action icons and the comment list into PlayerActivity2; collect,
 * share and download go to onClick. The player itself (video2) is looked up by the activity.
 */
public class PlayerActivity2_ViewBinding implements Unbinder {
  private PlayerActivity2 target;

  private View viewLisk;

  private View viewShear;

  private View viewDown;

  @UiThread
  public PlayerActivity2_ViewBinding(PlayerActivity2 target) {
    // Looks the views up from the window's decor view, so the content view must be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity2_ViewBinding(final PlayerActivity2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lisk, "field 'lisk' and method 'onClick'");
    target.lisk = Utils.castView(view, R.id.lisk, "field 'lisk'", ImageView.class);
    viewLisk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shear, "field 'shear' and method 'onClick'");
    target.shear = Utils.castView(view, R.id.shear, "field 'shear'", ImageView.class);
    viewShear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down, "field 'down' and method 'onClick'");
    target.down = Utils.castView(view, R.id.down, "field 'down'", ImageView.class);
    viewDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoHit = Utils.findRequiredViewAsType(source, R.id.writer_hit, "field 'videoHit'", TextView.class);
    target.videoUpDate = Utils.findRequiredViewAsType(source, R.id.writer_addtime, "field 'videoUpDate'", TextView.class);
    target.pinglunList = Utils.findRequiredViewAsType(source, R.id.pinglun_list, "field 'pinglunList'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity2 target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lisk = null;
    target.shear = null;
    target.down = null;
    target.videoHit = null;
    target.videoUpDate = null;
    target.pinglunList = null;

    viewLisk.setOnClickListener(null);
    viewLisk = null;
    viewShear.setOnClickListener(null);
    viewShear = null;
    viewDown.setOnClickListener(null);
    viewDown = null;
  }
}
