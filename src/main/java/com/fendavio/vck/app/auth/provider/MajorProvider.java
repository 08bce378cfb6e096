/*
 * Supplies the major step of the auth flow as a PageProvider: createFragment makes a new
 * AuthMajorFragment on every call, handleTitleBar writes "下一步" (next step) into the title bar's
 * tv_next_step view, and createTabItemView returns null in place of a tab item.
 */
package com.fendavio.vck.app.auth.provider;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.PageProvider;
import com.fendavio.vck.app.auth.page.AuthMajorFragment;

import org.torbevo.component.MasterFragment;
import org.torbevo.component.indicator.TypicalPageInfo;

public class MajorProvider implements PageProvider{
    @Override
    public MasterFragment createFragment(Activity activity) {
        return new AuthMajorFragment();
    }

    @Override
    public void handleTitleBar(Activity activity, View titleBar) {
        TextView btn = (TextView) titleBar.findViewById(R.id.tv_next_step);
        btn.setText("下一步");
    }

    @Override
    public TypicalPageInfo createTabItemView(Activity activity) {
        return null;
    }
}
