/*
 * Builds a debug menu screen: onCreate inflates the layout, empties the container and fills it
 * with one button per test screen. addMenus calls addTest in list order, so buttons appear top to
 * bottom in that order. Each button starts its activity through UI.startActivity when clicked.
 * Entries given a null class still show a button, but clicking it does nothing.
 */
package com.fendavio.vck.app.test;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.auth.PhoneAuthActivity;
import com.fendavio.vck.app.test.wifi.TestWifiPwdActivity;
import com.fendavio.vck.ui.utils.ClipboardUtil;

import org.torbevo.core.Lang;

public class TTTTTTTTActivity extends AppCompatActivity {
    private static final String MIME_CONTACT = "vnd.android.cursor.dir/person";
    private static final String TAG = TTTTTTTTActivity.class.getSimpleName();

    LinearLayout ll_container;
    private ClipboardUtil mClipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_ttttttt);

        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        // Removes any children declared in the layout, so the container holds only the buttons
        // added below, in call order.
        ll_container.removeAllViews();

        addMenus();
    }

    /**
     * Appends one button to ll_container, so it must run after onCreate assigns that field; the
     * listener captures clazz, which fixes the target when the button is made.
     */
    private void addTest(String title, Class<?> clazz){
        Button btn = new Button(this);
        btn.setText(title);
        btn.setTextColor(Color.parseColor("#e60012"));
        btn.setBackgroundColor(Lang.rcolor(R.color.font_blue));
        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A null class gives a visible button whose click has no effect.
                if(clazz!=null){
                    UI.startActivity(TTTTTTTTActivity.this, clazz);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Converts 10 dp to pixels to leave a gap above each button.
        lp.topMargin = Lang.dip2px(10);
        ll_container.addView(btn, lp);
    }

    /**
     * Duplicate titles are allowed: the first "录音-mp3" button is inert because its class is null,
     * and the second opens the mp3 screen.
     */
    private void addMenus() {
        addTest("手机认证", PhoneAuthActivity.class);
        addTest("摇一摇", TestShakeActivity.class);
        addTest("录音-amr", TestAudioRecordActivity.class);
        addTest("录音-mp3", null);
        addTest("录音-mp3", TestAudioRecordMp3_2Activity.class);

        addTest("输入框", TestInputBoxActivity.class);
        addTest("3D画廊", null);
        addTest("3D画廊", Test3dGalleryActivity.class);

        addTest("VideoView-1", null);
        addTest("VideoView-2", TestVideoViewActivity2.class);
        addTest("VideoView-3", null);
        addTest("VideoView-4", TestVideoViewActivity4.class);

        addTest("直方图", TestGraph1Activity.class);
        addTest("剪切板", null);

        addTest("自制相机", null);

        addTest("毛玻璃", null);

        addTest("GreenDao数据库", null);
        addTest("Room数据库", null);

        addTest("Wifi扫描和连接", TestWifiPwdActivity.class);

        addTest("Form表单", TestFormActivity.class);
    }

}
