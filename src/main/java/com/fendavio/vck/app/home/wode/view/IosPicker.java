package com.fendavio.vck.app.home.wode.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.fendavio.vck.R;
import com.fendavio.vck.model.bean.LocationModel;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.file.IO;
import org.torbevo.http.utils.JsonUtils;

/**
 * Bottom wheel picker: a dialog at the bottom of the screen with 取消 / 确定 and a wheel of
 * items. 确定 reports the item under the wheel's centre and closes; 取消 or a tap outside only
 * closes. The region picker lists the provincial-level regions of the asset regions.json.
 */
public class IosPicker {

    public interface OnSelectCallback {
        void onSelect(int index, String itemStr);
    }

    public IosPicker() {
    }

    /** A picker over the given items; call show() on the result. */
    public Dialog getSinglePicker(Activity activity, ArrayList<String> items, OnSelectCallback callback) {
        return createPicker(activity, items, callback);
    }

    /** A picker over the provinces of regions.json; call show() on the result. */
    public Dialog getRegionPicker(Activity activity, OnSelectCallback callback) {
        return createPicker(activity, loadRegions(), callback);
    }

    private static List<String> loadRegions() {
        List<String> list = new ArrayList<>();
        try {
            String json = IO.string(IO.fromAssets("regions.json"));
            LocationModel model = JsonUtils.getBean(json, LocationModel.class);
            if (model != null && model.regions != null) {
                for (LocationModel.Province p : model.regions) {
                    if (p != null && p.province != null) {
                        list.add(p.province);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private Dialog createPicker(Activity activity, List<String> items, final OnSelectCallback callback) {
        final List<String> data = items == null ? new ArrayList<String>() : items;
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_ios_picker, null);
        final NumberPicker wheel = (NumberPicker) view.findViewById(R.id.ios_picker_wheel);
        if (!data.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(data.size() - 1);
            wheel.setDisplayedValues(data.toArray(new String[0]));
            wheel.setValue(0);
        }
        wheel.setWrapSelectorWheel(false);

        view.findViewById(R.id.ios_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ios_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null && !data.isEmpty()) {
                    int index = wheel.getValue();
                    callback.onSelect(index, data.get(index));
                }
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }
}
