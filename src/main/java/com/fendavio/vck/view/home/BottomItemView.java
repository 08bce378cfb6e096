/*
 * Bottom tab button that inflates an icon and a label into itself and reads both from XML
 * attributes. setSele switches the icon's selected state and moves the label between the highlight
 * color and the default color.
 */
package com.fendavio.vck.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.R;

public class BottomItemView extends LinearLayout {
    ImageView mIcon;
    TextView mText;
    boolean isSelected = false;

    public BottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.item_tab_home_btn, this);
        mIcon = (ImageView) view.findViewById(R.id.icon);
        mText = (TextView) view.findViewById(R.id.text);
        
        // Indexes 0 and 1 are the first two BottomItemView styleable attributes. A missing icon
        // falls back to the launcher icon, and missing text gives null. The array is recycled only
        // after both values are read out.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomItemView);
        int img = ta.getResourceId(0, R.mipmap.ic_launcher);
        String text = ta.getString(1);
        ta.recycle();

        mIcon.setImageResource(img);
        mText.setText(text);
        mText.setTextColor(getResources().getColor(R.color.textColor_black));
    }

    /**
     * Does nothing when the state is unchanged. The view starts unselected with black text, so the
     * first setSele(false) changes nothing.
     */
    public void setSele(boolean isSelecte){
        if(isSelected != isSelecte){
            mIcon.setSelected(isSelecte);
            if(isSelecte){
                mText.setTextColor(getResources().getColor(R.color.hong));
            }else{
                mText.setTextColor(getResources().getColor(R.color.textColor_black));
            }
            isSelected = isSelecte;
        }

    }

}
