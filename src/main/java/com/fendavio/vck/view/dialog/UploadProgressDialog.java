/*
 * Progress dialog that reuses the loading layout and lets callers replace its message through
 * setTitle once the dialog has been created.
 */
package com.fendavio.vck.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.ui.prompt.BaseDialog;

import org.torbevo.view.AyoViewLib;

public class UploadProgressDialog extends BaseDialog {

    private TextView tv;

    public UploadProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with AyoViewLib.context rather than the dialog's own context.
        View view = LayoutInflater.from(AyoViewLib.context).inflate(R.layout.dialog_loading, null);
        setContentView(view);
        tv = (TextView)view.findViewById(R.id.waiting_msg);
    }

    /**
     * tv is assigned only in onCreate, so this must run after the dialog has been created; before
     * that tv is null.
     */
    public void setTitle(String msg){
        tv.setText(msg);
    }
}
