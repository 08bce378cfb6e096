/*
 * Status provider whose status view is the empty-list layout, inflated fresh on each call using
 * the context the superclass holds.
 */
package com.fendavio.vck.view;

import android.content.Context;
import android.view.View;

import com.fendavio.vck.R;

import org.torbevo.template.status.StatusProvider;

public class MyVideoEmptyStatusView extends StatusProvider {

    public MyVideoEmptyStatusView(Context aty, String status,
                                  View working, OnStatusViewCreateCallback callback) {
        super(aty, status, working, callback);
    }
    @Override
    public View getStatusView() {
        // Inflated without a parent, so the XML root's layout params apply only once a caller
        // attaches it.
        View v = View.inflate(mContext, R.layout.layout_empty_my_video_list, null);
        return v;
    }
}
