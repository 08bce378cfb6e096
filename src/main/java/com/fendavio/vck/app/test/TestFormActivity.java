/*
 * Demonstrates the app's form widgets on one screen. onCreate looks up each widget in the layout,
 * sets its title, value or items, and attaches a listener or callback. Most callbacks toast what
 * they receive: the checked flag, the position, or the position and value. The menu's click
 * handler instead resets its notify value. The widgets share no state with each other.
 */
package com.fendavio.vck.app.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.view.form.FormCheckBoxButton;
import com.fendavio.vck.ui.view.form.FormCheckBoxItem;
import com.fendavio.vck.ui.view.form.FormInput;
import com.fendavio.vck.ui.view.form.FormMenu;
import com.fendavio.vck.ui.view.form.FormRadioGroup;
import com.fendavio.vck.ui.view.form.FormRadioGroupRows;
import com.fendavio.vck.ui.view.form.FormSpinnerDialog;
import com.fendavio.vck.ui.view.form.FormText;
import com.fendavio.vck.ui.view.form.OnCheckChangedCallback;

import org.torbevo.core.Lang;

public class TestFormActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_form);

        final FormMenu form_menu1 = (FormMenu) findViewById(R.id.form_menu1);
        form_menu1.setTitle("FormMenu");
        form_menu1.setSubTitle("subtitle");
        form_menu1.setArrowEnable(true);
        // Passes 10 to setNotify; the click handler below passes 0, so the first click replaces
        // this starting value.
        form_menu1.setNotify(10);
        form_menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                form_menu1.setNotify(0);
            }
        });

        final FormText form_text = (FormText) findViewById(R.id.form_text);
        form_text.setTitle("FormText");
        form_text.setValue("Value");


        FormInput form_input = (FormInput) findViewById(R.id.form_input);
        form_input.setTitle("FormInput");
        // Sets both a hint and a value, so the field opens already holding the value.
        form_input.setHint("请输入用户名");
        form_input.setValue("则不打");

        final FormCheckBoxButton form_check_btn = (FormCheckBoxButton) findViewById(R.id.form_check_btn);
        // setChecked runs before the callback is attached, so this starting state cannot trigger
        // the toast; only later changes reach it.
        form_check_btn.setChecked(true);
        form_check_btn.setTitle("性别男女");
        form_check_btn.setOnCheckedChangedCallback(new OnCheckChangedCallback() {
            @Override
            public void onCheckChanged(int position, String value, boolean isChecked) {
                Toaster.toastShort("选中："+isChecked);
            }
        });

        final FormCheckBoxItem form_check_item = (FormCheckBoxItem) findViewById(R.id.form_check_item);
        // As with the button above, the callback is registered after setChecked(true), so the
        // starting state is not reported.
        form_check_item.setChecked(true);
        form_check_item.setTitle("是否选中");
        form_check_item.setOnCheckedChangedCallback(new OnCheckChangedCallback() {
            @Override
            public void onCheckChanged(int position, String value, boolean isChecked) {
                Toaster.toastShort("选中："+isChecked);
            }
        });

        final FormRadioGroup form_radio_group = (FormRadioGroup) findViewById(R.id.form_radio_group);
        form_radio_group.setTitle("选一个");
        // Passes three items plus an int argument of 2; on a change, the callback toasts the
        // position it receives.
        form_radio_group.setItems(Lang.newArrayList("11", "22", "33"), 2);
        form_radio_group.setOnCheckedChangedCallback(new OnCheckChangedCallback() {
            @Override
            public void onCheckChanged(int position, String value, boolean isChecked) {
                Toaster.toastShort("选中："+position);
            }
        });

        final FormRadioGroupRows form_radio_group_rows = (FormRadioGroupRows) findViewById(R.id.form_radio_group_rows);
        form_radio_group_rows.setTitle("选一个");
        // Same call as the group above, but with five items of very different lengths, including
        // one long Chinese string and one long Latin string.
        form_radio_group_rows.setItems(Lang.newArrayList("11", "22", "33333333", "大法师放松放松的发送", "dsasdfasfsafsfsd"), 2);
        form_radio_group_rows.setOnCheckedChangedCallback(new OnCheckChangedCallback() {
            @Override
            public void onCheckChanged(int position, String value, boolean isChecked) {
                Toaster.toastShort("选中："+position);
            }
        });

        final FormSpinnerDialog form_spinner_dialog = (FormSpinnerDialog) findViewById(R.id.form_spinner_dialog);
        form_spinner_dialog.setTitle("FormMenu");
        form_spinner_dialog.setSubTitle("已选的值");
        form_spinner_dialog.setArrowEnable(true);
        // Starts this widget's notify value at 0, unlike the menu above, which starts at 10.
        form_spinner_dialog.setNotify(0);

        // This setItems also takes the activity as its first argument and the callback as its
        // last; the toast shows both the position and the value.
        form_spinner_dialog.setItems(this, Lang.newArrayList("11", "22", "33333333", "大法师放松放松的发送", "dsasdfasfsafsfsd"), 2, new OnCheckChangedCallback() {
            @Override
            public void onCheckChanged(int position, String value, boolean isChecked) {
                Toaster.toastShort("选中："+position+", "+value);
            }
        });

    }
}
