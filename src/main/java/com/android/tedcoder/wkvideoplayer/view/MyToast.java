/*
 * Shows a centred short toast built from an adjustment layout that holds a title, an icon and a
 * row of child views used as a level bar. The constructor inflates the layout, fills it with a
 * default icon and level, and then uses reflection on the toast's internal window parameters to
 * turn off its window animation. setTitle touches the views only when a value changes.
 * setPro(float) turns a fraction into a count of visible bars for setPro(int).
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.R;

import java.lang.reflect.Field;

public class MyToast extends Toast {

    /**
     * Holds the last title and icon resource passed to setTitle, so repeat calls skip view
     * updates; the constructor sets its initial title and icon without recording them here.
     */
    private String currentTitle = "";
    private int currentRes = 0;

    private TextView mTitle;
    private ImageView mImg;
    private LinearLayout mProgress;

    public MyToast(Context context, String title) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.view_adjust, null);
        mTitle = (TextView) v.findViewById(R.id.title);
        mTitle.setText(title);

        mImg = (ImageView) v.findViewById(R.id.imageView);
        mImg.setImageResource(R.drawable.vol);

        mProgress = (LinearLayout) v.findViewById(R.id.progress);

        setView(v);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(LENGTH_SHORT);

        // Overload resolution picks setPro(int) for this int literal, so the first five bar
        // children are shown rather than a fraction.
        setPro(5);

        initTN();
    }

    public void setTitle(String title, int res) {
        if (!title.equals(currentTitle)) {
            mTitle.setText(title);
            currentTitle = title;
        }
        if (res != currentRes) {
            mImg.setImageResource(res);
            currentRes = res;
        }
    }

    /**
     * Clamps percent into 0..1, then truncates total times percent; e.g. with 10 children, 0.37
     * gives 3 visible bars and 1.5 gives all 10.
     */
    public void setPro(float percent) {
        float x = percent;
        if (x >= 1) {
            x = 1;
        }
        if (x <= 0) {
            x = 0;
        }
        int total = mProgress.getChildCount();
        int n = (int) (total * x);

        setPro(n);
    }

    /**
     * Child i is shown when i+1 <= n, so the first n children are visible and the rest become
     * INVISIBLE, keeping their space; an n above the child count shows all, and an n of zero or
     * less hides all.
     */
    public void setPro(int n) {
        int total = mProgress.getChildCount();
        for (int i = 0; i < total; i++) {
            if (i + 1 <= n) {
                mProgress.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                mProgress.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Reads Toast's private mTN object and its mParams window layout params by reflection and sets
     * windowAnimations to -1. A missing field is only printed, and the toast keeps its default
     * animation.
     */
    private void initTN() {
        Class<Toast> c = Toast.class;
        Field mTN;
        try {
            mTN = c.getDeclaredField("mTN");
            mTN.setAccessible(true);
            Object mObj = mTN.get(this);
            Field field = mObj.getClass().getDeclaredField("mParams");
            if (field != null) {
                field.setAccessible(true);
                Object mParams = field.get(mObj);
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = -1;
                }
            }

        } catch (NoSuchFieldException e) {
            System.out.println(e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
