/*
 * Reports a check-state change with the item's position and code.
 */
package com.fendavio.vck.ui.view.form;

public interface OnCheckChangedCallback {
    public void onCheckChanged(int pos, String code, boolean isChecked) ;
}
