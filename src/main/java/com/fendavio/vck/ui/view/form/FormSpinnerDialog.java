/*
 * Turns a form row into a tap-to-pick selector. setItems stores the host activity, the choices,
 * the preselected index and a listener, and shows the preselected text. A tap opens a ListDialog
 * seeded with the current index. When the user picks an item, the stored index and the subtitle
 * are updated before the listener is told. Until setItems has supplied an activity and at least
 * one item, a tap does nothing.
 */
package com.fendavio.vck.ui.view.form;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fendavio.vck.ui.prompt.ListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A FormMenu that opens a ListDialog of its items on tap, shows the pick as its subtitle and
 * reports it as (position, value, true).
 */
public class FormSpinnerDialog extends FormMenu {

    private Activity mActivity;
    private List<String> mItems = new ArrayList<>();
    /**
     * Index into mItems of the current pick, where -1 means none. setItems also falls back to -1
     * for an index outside the list, e.g. 5 with 3 items.
     */
    private int mSelected = -1;
    private OnCheckChangedCallback mCallback;

    public FormSpinnerDialog(Context context) {
        this(context, null);
    }

    public FormSpinnerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    public void setItems(Activity activity, List<String> items, int selected, OnCheckChangedCallback callback) {
        mActivity = activity;
        mItems = items == null ? new ArrayList<String>() : items;
        mCallback = callback;
        mSelected = selected >= 0 && selected < mItems.size() ? selected : -1;
        // A -1 selection leaves whatever subtitle the row already shows instead of clearing it.
        if (mSelected >= 0) {
            setSubTitle(mItems.get(mSelected));
        }
    }

    private void showDialog() {
        // Without an activity or any items the tap is ignored, so the dialog is never opened with
        // an empty list.
        if (mActivity == null || mItems.isEmpty()) {
            return;
        }
        ListDialog dialog = new ListDialog(mActivity, mItems, mSelected);
        dialog.setTitle("");
        dialog.setOnItemSelectedCallback(new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String item, int position) {
                mSelected = position;
                setSubTitle(item);
                if (mCallback != null) {
                    mCallback.onCheckChanged(position, item, true);
                }
            }
        });
        dialog.show();
    }
}
