/*
 * Static shortcuts that pass a message to Toaster's long or short toast.
 */
package com.fendavio.vck.utils;

import com.fendavio.vck.ui.prompt.Toaster;

public class ToastMaker {

    public static void showLongToast(String msg){
        Toaster.toastLong(msg);
    }

    public static void showShortToast(String msg){
        Toaster.toastShort(msg);
    }


}
