/*
 * Supplies one tab of the main screen as a PageProvider: a VideoPagerFragment built with a fixed
 * label, a title bar that stays visible, and a tab item that pairs two drawables with the title
 * string.
 */
package com.fendavio.vck.app.main;

import android.app.Activity;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.app.PageProvider;
import com.fendavio.vck.app.circle.VideoPagerFragment;

import org.torbevo.component.MasterFragment;
import org.torbevo.component.indicator.TypicalPageInfo;

public class ArtFragmentProvider implements PageProvider {

    private String title = "首页";

    @Override
    public MasterFragment createFragment(Activity activity) {
        // Each call builds a new fragment instance, and the provider keeps no reference to it.
        VideoPagerFragment frag = VideoPagerFragment.newInstance("课程");
        return frag;
    }

    @Override
    public void handleTitleBar(Activity activity, View titleBar) {
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public TypicalPageInfo createTabItemView(Activity activity) {
        TypicalPageInfo itemView = new TypicalPageInfo(R.drawable.yishu_normal,
                R.drawable.yishu_selected, title);
        return itemView;
    }
}
