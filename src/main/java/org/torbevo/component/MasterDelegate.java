package org.torbevo.component;

import android.app.Activity;

public class MasterDelegate {
    private Activity killer;

    public Activity getActivity(){
        return killer;
    }

    public void attach(Activity killer){
        this.killer = killer;
    }

    public void detach(){
        killer = null;
    }
}
