/*
 * Tracks which models in a list are checked, while the checked flag itself lives in each model.
 * onTrigger is the only method that changes state: every change goes through setChecked, which
 * updates the model first and then the callback. The current selection is counted again on each
 * trigger from getSelectedList rather than stored, so models changed elsewhere are seen at the
 * next tap. Settings are read at each trigger, so calling modeRadioButton or callback later
 * affects only later taps.
 */
package com.fendavio.vck.ui.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the checked state of a list of models (the state lives in the models). Radio mode: the
 * triggered model becomes checked and the previously checked one unchecked, with a callback for
 * each change. Default mode: a trigger toggles the model, up to maxCount checked models.
 */
public class CheckHelper {

    public interface CheckableModel {
        void onCheckChanged(boolean isChecked);

        boolean isChecked();

        boolean isCheckable();

        void setCheckable(boolean checkable);
    }

    public interface OnCheckChangedCallback {
        void onCheckChanged(boolean isChecked, CheckableModel model);

        void onCheckTooMuch(int count, int maxCount);
    }

    private final List<? extends CheckableModel> mModels;
    private boolean mRadio = false;
    private int mMaxCount = Integer.MAX_VALUE;
    private OnCheckChangedCallback mCallback;

    private CheckHelper(List<? extends CheckableModel> models) {
        // A null list becomes empty, so getSelectedList returns nothing and triggers never uncheck
        // other models.
        mModels = models == null ? new ArrayList<CheckableModel>() : models;
    }

    public static CheckHelper from(List<? extends CheckableModel> models) {
        return new CheckHelper(models);
    }

    public CheckHelper modeRadioButton() {
        mRadio = true;
        mMaxCount = 1;
        return this;
    }

    public CheckHelper callback(OnCheckChangedCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * A tap on a model.
     */
    public void onTrigger(CheckableModel model) {
        // Null or non-checkable models cause no change and no callback.
        if (model == null || !model.isCheckable()) {
            return;
        }
        if (mRadio) {
            // In radio mode a second tap on the checked model does nothing, so the tap alone never
            // empties the group.
            if (model.isChecked()) {
                return;
            }
            // Every other checked model is unchecked, not just the first one found, so a list that
            // starts with several checked ends with only the tapped one.
            for (CheckableModel m : mModels) {
                if (m != model && m.isChecked()) {
                    setChecked(m, false);
                }
            }
            setChecked(model, true);
            return;
        }
        if (model.isChecked()) {
            setChecked(model, false);
        } else {
            // With a limit of 3 and 3 checked, a fourth tap reports onCheckTooMuch(3, 3) and
            // leaves the model unchecked; the default limit of Integer.MAX_VALUE never triggers
            // this.
            int count = getSelectedList().size();
            if (count >= mMaxCount) {
                if (mCallback != null) {
                    mCallback.onCheckTooMuch(count, mMaxCount);
                }
                return;
            }
            setChecked(model, true);
        }
    }

    private void setChecked(CheckableModel model, boolean checked) {
        model.onCheckChanged(checked);
        if (mCallback != null) {
            mCallback.onCheckChanged(checked, model);
        }
    }

    public List<CheckableModel> getSelectedList() {
        List<CheckableModel> list = new ArrayList<>();
        for (CheckableModel m : mModels) {
            if (m.isChecked()) {
                list.add(m);
            }
        }
        return list;
    }
}
