/*
 * Collects a teacher's basic certification details as eight item views added to one root layout,
 * then hands them to the photo step. Five items are built with false, and three are built with
 * true and open pickers on click for region, major and education status. The next button runs each
 * item's check in list order and stops at the first one that reports a missing value. Once all
 * pass, next() packs the values with the user's token into a map and passes it as a serializable
 * extra to CertificationPhotoActivity.
 */
package com.fendavio.vck.app.home.wode.certification;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.home.wode.certification.view.CertificationItemView;
import com.fendavio.vck.app.home.wode.view.IosPicker;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.ui.prompt.Toaster;

import java.util.ArrayList;
import java.util.HashMap;

public class CertificationInfoActivity extends BaseActivity {
    /**
     * Validation list; its order decides which missing field is reported first.
     */
    ArrayList<CertificationItemView> mItemList = new ArrayList<>();
    ArrayList<String> mProList;
    ArrayList<String> mStateList;
    CertificationItemView mName;
    CertificationItemView mPhone;
    CertificationItemView mEmail;
    CertificationItemView mSchool;
    CertificationItemView mTarget;
    CertificationItemView mPro;
    CertificationItemView mState;
    CertificationItemView mRgion;



    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView)findViewById(R.id.title)).setText("基本信息");
        LinearLayout root = (LinearLayout)findViewById(R.id.ll_root);
        mName = new CertificationItemView(this
                ,false
                ,root).initKeyValue("真实姓名","姓名");
        mPhone = new CertificationItemView(this
                                        ,false
                                        ,root).initKeyValue("常用手机号码","手机号");
        mEmail = new CertificationItemView(this
                                        ,false
                                        ,root).initKeyValue("邮箱","E-mail");
        mSchool = new CertificationItemView(this
                                        ,false
                                        ,root).initKeyValue("毕业院校","院校");
        // Region, major and status items open pickers on click; their values are set only by the
        // picker callbacks below.
        mRgion = new CertificationItemView(this
                                        ,true
                                        ,root).initKeyValue("地区","").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionPicker();
            }
        });
        mPro = new CertificationItemView(this
                                        ,true
                                        ,root).initKeyValue("专业","").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProPicker();
            }
        });
        mState = new CertificationItemView(this
                                        ,true
                                        ,root).initKeyValue("学历","").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatePicker();
            }
        });

        mTarget = new CertificationItemView(this
                                    ,false
                                    ,root).initKeyValue("教学方向","");
        // Validation walks this order, so a blank name is reported before a blank phone even when
        // both are missing.
        mItemList.add(mName);
        mItemList.add(mPhone);
        mItemList.add(mEmail);
        mItemList.add(mSchool);
        mItemList.add(mRgion);
        mItemList.add(mPro);
        mItemList.add(mState);
        mItemList.add(mTarget);

        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String res;
                for (int i = 0; i < mItemList.size();i++){
                    // check() returns null when the item passes; any other string is appended to
                    // the prompt, and the click ends without going on.
                    res = mItemList.get(i).check();
                    if (res != null){
                        Toaster.toastLong("请输入" + res);
                        return;
                    }
                }
                next();
            }
        });
        // The lists are read only when a picker opens, which needs a click, so filling them after
        // the listeners are set is in time.
        initPicker();
    }

    /**
     * 组装参数 并 转跳提交页面
     */
    private void next(){
        // A raw HashMap is Serializable, so it fits in the Bundle; the photo screen reads it back
        // under the key "value".
        HashMap params = new HashMap();
        params.put("token",UserManager.getUserInfo().token);
        // role is fixed at "2", and feedback is sent empty for every submission from this form.
        params.put("role","2");
        params.put("feedback","");
        params.put("edu_major",mTarget.getValue());
        params.put("person_status",mState.getValue());
        params.put("major",mPro.getValue());
        params.put("city",mRgion.getValue());
        params.put("college",mSchool.getValue());
        params.put("real_name",mName.getValue());
        params.put("phone",mPhone.getValue());
        params.put("email",mEmail.getValue());
        Bundle bundle = new Bundle();
        bundle.putSerializable("value",params);
        startActivity(CertificationPhotoActivity.class,bundle);
        // Finishing here means back from the photo screen does not return to this form; the field
        // values travel only in the map.
        finish();
    }

    /**
     * 配置数据
     */
    private void initPicker(){
        // Fixed options for the major and status pickers; the region picker supplies its own data.
        mProList = new ArrayList<>();
        mProList.add("播音");
        mProList.add("美术");
        mProList.add("音乐");

        mStateList = new ArrayList<>();
        mStateList.add("毕业");
        mStateList.add("未毕业");
    }

    @Override
    public int getViewRes() {
        return R.layout.activity_certification_info;
    }

    /**
     * 选择学业状态
     */
    private void showStatePicker(){
        new IosPicker().getSinglePicker(this, mStateList, new IosPicker.OnSelectCallback() {
            @Override
            public void onSelect(int index, String itemStr) {
                // Only the chosen text is stored and the index is ignored, so the map later
                // carries the label itself.
                mState.setValue(itemStr);
            }
        }).show();
    }

    /**
     * 选择专业
      */
    private void showProPicker(){
        new IosPicker().getSinglePicker(this, mProList, new IosPicker.OnSelectCallback() {
            @Override
            public void onSelect(int index, String itemStr) {
                mPro.setValue(itemStr);
            }
        }).show();
    }

    /**
     * 选择区域
     */
    private void showRegionPicker(){
        new IosPicker().getRegionPicker(this, new IosPicker.OnSelectCallback() {
            @Override
            public void onSelect(int index, String itemStr) {
                mRgion.setValue(itemStr);
            }

        }).show();
    }
}
