/*
 * Supplies the personal tab of the main screen as a PageProvider: a WodeFragment, a hidden title
 * bar, and a tab item that pairs two drawables with the title string.
 */
package com.fendavio.vck.app.main;

import android.app.Activity;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.app.PageProvider;
import com.fendavio.vck.app.home.wode.WodeFragment;

import org.torbevo.component.MasterFragment;
import org.torbevo.component.indicator.TypicalPageInfo;

public class PersonalFragmentProvider implements PageProvider {
    private String title = "我的";

    @Override
    public MasterFragment createFragment(Activity activity) {
        WodeFragment frag = WodeFragment.newInstance();
        return frag;
    }

    @Override
    public void handleTitleBar(Activity activity, View titleBar) {
        // GONE rather than INVISIBLE, so the bar also gives up its layout space.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public TypicalPageInfo createTabItemView(Activity activity) {
        TypicalPageInfo itemView = new TypicalPageInfo(R.drawable.wode_normal, R.drawable.wode_selected, title);
        return itemView;
    }
}
