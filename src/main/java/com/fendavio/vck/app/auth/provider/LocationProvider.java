/*
 * Supplies the location step of the auth flow as a PageProvider: createFragment returns a new
 * AuthLocationFragment, and handleTitleBar sets tv_next_step to "完成" (done), not "next step" as
 * the other auth providers here do. createTabItemView returns null.
 */
package com.fendavio.vck.app.auth.provider;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.PageProvider;
import com.fendavio.vck.app.auth.page.AuthLocationFragment;

import org.torbevo.component.MasterFragment;
import org.torbevo.component.indicator.TypicalPageInfo;

public class LocationProvider implements PageProvider {
    @Override
    public MasterFragment createFragment(Activity activity) {
        return new AuthLocationFragment();
    }

    @Override
    public void handleTitleBar(Activity activity, View titleBar) {
        TextView btn = (TextView) titleBar.findViewById(R.id.tv_next_step);
        btn.setText("完成");
    }

    @Override
    public TypicalPageInfo createTabItemView(Activity activity) {
        return null;
    }
}
