/*
 * Holds one Activity between attach and detach; getActivity returns null before attach and after
 * detach.
 */
package org.torbevo.component;

import android.app.Activity;

public class MasterDelegate {
    private Activity activity;

    public Activity getActivity(){
        return activity;
    }

    public void attach(Activity activity){
        this.activity = activity;
    }

    public void detach(){
        activity = null;
    }
}
