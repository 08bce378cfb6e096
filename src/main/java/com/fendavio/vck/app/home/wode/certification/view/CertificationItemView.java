/*
 * Builds one labelled row of a certification form and appends it to a container. The row is either
 * a tappable selection row that shows a value or an editable text row that shows a hint.
 * initKeyValue fills the row, getValue and setValue read or replace its content, and check reports
 * whether it still holds only its initial value.
 */
package com.fendavio.vck.app.home.wode.certification.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendavio.vck.R;

public class CertificationItemView {
    public CertificationItemView(Context context, boolean isSelect, ViewGroup root) {
        this.isSelect = isSelect;
        if (isSelect) {
            // Inflating with attachToRoot false and then calling addView lets the row take the
            // container's layout params while adding it only once. mRootView must be assigned
            // before the init method looks up its children.
            mRootView = LayoutInflater.from(context)
                    .inflate(R.layout.include_item_certification_select, root,false);
            initSelectView();
        } else {
            mRootView = LayoutInflater.from(context)
                    .inflate(R.layout.include_item_certification_edit, root, false);
            initEditView();
        }
        root.addView(mRootView);
    }
    private void initEditView(){
        tvEditKey = (TextView) mRootView.findViewById(R.id.key);
        tvEditValue=(EditText) mRootView.findViewById(R.id.value);
    }
    private void initSelectView(){
        tvSelectKey = (TextView) mRootView.findViewById(R.id.key);
        tvSelectValue = (TextView) mRootView.findViewById(R.id.value);
    }
    public CertificationItemView  initKeyValue(String key, String value) {
        this.mKey=key;
         // A null value falls back to the key. So initKeyValue("X", null) shows "X" in the value
         // slot of a select row, or as the hint of an edit row.
         this.mValue = value==null?key:value;
        if (isSelect) {
            tvSelectKey.setText(key );
            tvSelectValue.setText(mValue);
        } else {
            tvEditKey.setText(key);
            tvEditValue.setHint(mValue);
        }
        return this;
    }
    public CertificationItemView setOnClickListener(View.OnClickListener click) {
        mRootView.setOnClickListener(click);
        return this;
    }
    public String getValue() {
        return isSelect ? tvSelectValue.getText().toString()
                : tvEditValue.getText().toString();
    }
    public void setValue(String value){
        if(isSelect)tvSelectValue.setText(value);
    }
    /**
     * Returns null when the row holds real input, and the key otherwise, so callers can name the
     * unfilled field. A select row still showing its initial mValue counts as unfilled, as does an
     * edit row whose text is empty or equals the hint.
     */
    public String check() {
        String hintValue=mValue;
        String textValue = isSelect ? tvSelectValue.getText().toString()
                : tvEditValue.getText().toString();
        if (!TextUtils.isEmpty(textValue) && !textValue.equals(hintValue))
            return null;
        return mKey;
    }
    String mKey = "", mValue = "";
    boolean isSelect;
    View mRootView;
    TextView tvSelectKey, tvSelectValue,tvEditKey;
    EditText tvEditValue;

}
