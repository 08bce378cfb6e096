/*
 * Wraps one list-row view so a screen can fill it in and react to taps. bind looks up a title
 * text, a value text and an arrow image inside the given container. The setters each return the
 * wrapper so calls can be chained, and taps on the whole container go to an optional callback.
 */
package com.fendavio.vck.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.R;

import org.torbevo.core.Lang;

/**
 * 属性项
 */
public class ItemUserFieldWrapper {
    private Activity mActivity;
    private ViewGroup mItemContainer;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private ImageView mIvArrow;

    private ItemUserFieldWrapper(){}

    /**
     * The container must hold views with ids tv_title, tv_sub_title and iv_arrow; findViewById
     * returns null for any that are missing, and the setters then throw NullPointerException.
     */
    public static ItemUserFieldWrapper bind(Activity activity, ViewGroup container){
        ItemUserFieldWrapper wrapper = new ItemUserFieldWrapper();
        wrapper.mActivity = activity;
        wrapper.mItemContainer = container;
        wrapper.init();
        return wrapper;
    }

    /**
     * Runs only after mItemContainer is set, which the private constructor plus bind guarantee.
     */
    private void init(){
        mTvTitle = (TextView) mItemContainer.findViewById(R.id.tv_title);
        mTvSubTitle = (TextView) mItemContainer.findViewById(R.id.tv_sub_title);
        mIvArrow = (ImageView) mItemContainer.findViewById(R.id.iv_arrow);
    }

    public ItemUserFieldWrapper setTitle(String title){
        mTvTitle.setText(title);
        return this;
    }

    public String title() {
        return mTvTitle.getText().toString();
    }

    /**
     * value为null或""时，隐藏值并清空文字
     * 为非空时，按常规显示值
     */
    public ItemUserFieldWrapper setValue(String val){
        if(Lang.isEmpty(val)){
            mTvSubTitle.setVisibility(View.GONE);
            mTvSubTitle.setText("");
        }else{
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setText(val);
        }
        return this;
    }

    /**
     * After an empty setValue this returns "", since the text was cleared rather than left at its
     * previous value.
     */
    public String value() {
        return mTvSubTitle.getText().toString();
    }

    public ItemUserFieldWrapper setArrowEnable(boolean enable){
        // GONE rather than INVISIBLE, so a hidden arrow also gives up its space in the layout.
        mIvArrow.setVisibility(enable?View.VISIBLE:View.GONE);
        return this;
    }

    /**
     * Replaces any earlier listener on the container; a null callback still installs a listener
     * that does nothing, so the row stays clickable.
     */
    public ItemUserFieldWrapper setOnItemClickCallback(final OnItemClickCallback clickCallback){
        mItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallback != null){
                    clickCallback.onItemClick();
                }
            }
        });
        return this;
    }

    public static interface OnItemClickCallback{
        void onItemClick();
    }
}
