/*
 * Shows the certification entry screen; tapping the start button opens the basic-information form
 * and closes this screen, so pressing back from the form skips this page.
 */
package com.fendavio.vck.app.home.wode.certification;

import android.os.Bundle;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.base.BaseActivity;

public class CertificationEnterActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.start_certification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CertificationInfoActivity.class);
                finish();
            }
        });
    }

    @Override
    public int getViewRes() {
        // Layout that holds the start_certification button looked up in initView.
        return R.layout.activity_certification_enter;
    }
}
