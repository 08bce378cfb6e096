package com.fendavio.vck.app;

import android.app.Activity;
import android.view.View;

import org.torbevo.component.MasterFragment;
import org.torbevo.component.indicator.TypicalPageInfo;

/**
 * One page of a pager screen: its fragment, how it sets the shared title bar, and its tab.
 */
public interface PageProvider {

    MasterFragment createFragment(Activity activity);

    /** Called on the shared title bar each time this page becomes the current one. */
    void handleTitleBar(Activity activity, View titleBar);

    /** The tab of this page (icons and title), or null when the pager shows no tabs. */
    TypicalPageInfo createTabItemView(Activity activity);
}
