/*
 * Supplies the circle tab of the main screen as a PageProvider: a VideoPagerFragment built with a
 * fixed label, a title bar that stays visible, and a tab item that pairs the circle menu drawables
 * with the title string.
 */
package com.fendavio.vck.app.main;

import android.app.Activity;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.app.PageProvider;
import com.fendavio.vck.app.circle.VideoPagerFragment;

import org.torbevo.component.MasterFragment;
import org.torbevo.component.indicator.TypicalPageInfo;

public class CircleFragmentProvider implements PageProvider {

    private String title = "圈子";

    @Override
    public MasterFragment createFragment(Activity activity) {
        // Each call builds a new fragment instance, and the provider keeps no reference to it.
        VideoPagerFragment frag = VideoPagerFragment.newInstance("圈子");
        return frag;
    }

    @Override
    public void handleTitleBar(Activity activity, View titleBar) {
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public TypicalPageInfo createTabItemView(Activity activity) {
        TypicalPageInfo itemView = new TypicalPageInfo(R.drawable.ic_menu_circle_normal,
                R.drawable.ic_menu_circle_selected, title);
        return itemView;
    }
}
