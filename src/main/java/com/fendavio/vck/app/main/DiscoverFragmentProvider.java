/*
 * Supplies the discover tab of the main screen as a PageProvider: a DiscoverFragment, a title bar
 * that stays visible, and a tab item that pairs two drawables with the title string.
 */
package com.fendavio.vck.app.main;

import android.app.Activity;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.app.PageProvider;
import com.fendavio.vck.app.discover.DiscoverFragment;

import org.torbevo.component.MasterFragment;
import org.torbevo.component.indicator.TypicalPageInfo;

public class DiscoverFragmentProvider implements PageProvider {

    private String title = "发现";

    @Override
    public MasterFragment createFragment(Activity activity) {
        // Unlike the video tabs, this fragment's factory takes no label, and each call returns a
        // new instance.
        DiscoverFragment frag = DiscoverFragment.newInstance();
        return frag;
    }

    @Override
    public void handleTitleBar(Activity activity, View titleBar) {
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public TypicalPageInfo createTabItemView(Activity activity) {
        TypicalPageInfo itemView = new TypicalPageInfo(R.drawable.wenhua_normal,
                R.drawable.wenhua_selected, title);
        return itemView;
    }
}
