/*
 * A checkable list item with a title, whose checked and checkable flags are written through the
 * CheckableModel callbacks and read back by whatever renders the list.
 */
package com.fendavio.vck.model.bean;

import com.fendavio.vck.ui.utils.CheckHelper;

import org.torbevo.list.adapter.ItemBean;

public class AuthOption implements CheckHelper.CheckableModel, ItemBean {

    /**
     * Starts unchecked but checkable; onCheckChanged and setCheckable are the only writers of
     * these two flags.
     */
    private boolean isChecked = false;
    private boolean isCheckable = true;

    public String title;

    public AuthOption(String title) {
        this.title = title;
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public boolean isCheckable() {
        return isCheckable;
    }

    @Override
    public void setCheckable(boolean enable) {
        isCheckable = enable;
    }

    @Override
    public String getTag9527() {
        return null;
    }
}
