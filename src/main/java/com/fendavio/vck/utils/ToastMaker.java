package com.fendavio.vck.utils;

import android.widget.Toast;

import com.fendavio.vck.App;

public class ToastMaker {

    /**
     * Uses the application context, so no activity is needed.
     */
    public static void showLongToast(String msg){
        Toast.makeText(App.AppContext, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(String msg){
        Toast.makeText(App.AppContext, msg, Toast.LENGTH_SHORT).show();
    }


}
