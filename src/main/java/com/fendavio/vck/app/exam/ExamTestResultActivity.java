/*
 * Shows the outcome of a finished test from a TestResultModel passed in the intent, then lets the
 * user share a screenshot of the result section. onCreate2 reads the model and picks a greeting by
 * broad score band. It also picks a rank title and message by finer bands and builds a sentence
 * with the score and title enlarged. Each share button captures R.id.ll_shot_section to an image
 * file and passes the path to SocialCenter for one platform.
 */
package com.fendavio.vck.app.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.model.bean.exam.TestResultModel;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.utils.PermissionCenter;
import com.fendavio.vck.ui.utils.ScreenShotUtils;
import com.fendavio.vck.ui.view.SpannableBuilder;

import org.torbevo.core.Lang;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.callback.ShareCallback;
import org.torbevo.social.model.SocialAccountInfo;
import org.torbevo.view.widget.TitleBar;

public class ExamTestResultActivity extends BaseActivity {
    /**
     * The model travels under the "result" key and is read back with Lang.rserializable in
     * onCreate2.
     */
    public static Intent getIntent(Context context, TestResultModel result){
        Intent i = new Intent(context, ExamTestResultActivity.class);
        i.putExtra("result", result);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_exam_result;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        UI.handleTitleBar(this, titleBar, "文艺常识考试结果");
        // White back icon and title colour are set after the shared title bar setup.
        titleBar.leftButton(R.drawable.ic_back_left_white);
        titleBar.titleColor2(Color.WHITE);

        final TestResultModel result = (TestResultModel) Lang.rserializable(getIntent(), "result");

        TextView tv_name = (TextView) id(R.id.tv_name);
        TextView tv_info = (TextView) id(R.id.tv_info);
        TextView tv_score = (TextView) id(R.id.tv_score);
        TextView tv_score2 = (TextView) id(R.id.tv_score2);
        TextView tv_count = (TextView) id(R.id.tv_count);

        // The score is displayed as given and converted with Lang.toInt only for choosing bands.
        tv_score.setText(result.score+"分");
        int score = Lang.toInt(result.score);
        // Greeting bands are 80 and above, 40 to 79, and below 40, so a score of 65 takes the
        // second.
        if(score >= 80) {
            tv_name.setText("厉害:"+ UserManager.currentUser().name);
        }else if(score >= 40){
            tv_name.setText("加油:"+UserManager.currentUser().name);
        }else{
            tv_name.setText("悲剧:"+UserManager.currentUser().name);
        }

        // Each band includes its lower bound and excludes its upper one: below 20, 20–39, 40–59,
        // 60–69, 70–79, 80–89, 90–99, and exactly 100. For 85 the title is the 80–89 one. A score
        // above 100 matches no branch, leaving title empty and tv_info unchanged.
        String title = "";
        if(score < 20){
            title = "酱油君";
            tv_info.setText("送你一首《凉凉》");
        }else if(score < 40){
            title = "专业龙套";
            tv_info.setText("你可以做得更好!");
        }else if(score < 60){
            title = "片场见习";
            tv_info.setText("下一次，飞越及格线");
        }else if(score < 70) {
            title = "初入江湖";
            tv_info.setText("向高手发起挑战!");
        }else if(score < 80){
            title = "后起之秀";
            tv_info.setText("不愧勤学苦练大半年");
        }else if(score < 90){
            title = "大艺术家";
            tv_info.setText("被你的才华撞断了腰");
        }else if(score < 100){
            title = "艺术宗师";
            tv_info.setText("只差一点就满分了！");
        }else if(score == 100){
            title = "神级Artist";
            tv_info.setText("原来你就是最强王者");
        }
        tv_count.setText("*共"+result.total+"题，错误题数"+result.wrong+"个");
        // For a score of 85 this reads "得85分，获得大艺术家称号".
        String s = "得"+result.score+"分，获得"+title+"称号";
        // The score text and the title within the sentence are given a 36dp text size.
        Spannable spannable = SpannableBuilder.from(s).textSize(result.score, Lang.dip2px(36), false).textSize(title, Lang.dip2px(36), false).build();
        tv_score2.setText(spannable);

        // The four buttons share to WeChat, WeChat Moments, QQ and QZone respectively.
        findViewById(R.id.login_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(ExamTestResultActivity.this, SocialCenter.PLATFORM_WECHAT);
            }
        });
        findViewById(R.id.login_wx2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(ExamTestResultActivity.this, SocialCenter.PLATFORM_WECHAT_MOMENTS);
            }
        });
        findViewById(R.id.login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(ExamTestResultActivity.this, SocialCenter.PLATFORM_QQ);
            }
        });
        findViewById(R.id.login_qq2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(ExamTestResultActivity.this, SocialCenter.PLATFORM_QZONE);
            }
        });
    }

    /**
     * Requests storage permission first. It shares only if granted and otherwise shows a short
     * toast.
     */
    private void shareWithPermission(final Activity activity, final int platform) {
        PermissionCenter.getDefault().checkStorage(activity, new PermissionCenter.OnPermissionResultCallback() {
            @Override
            public void onResult(boolean granted, boolean fromUser) {
                if(granted){
                    share(activity, platform);
                }else{
                    Toaster.toastShort("没有访问sd卡权限，无法继续分享");
                }
            }
        });
    }

    private void share(final Activity activity, final int platform){
        // Only the result section is captured, not the whole screen. On success the saved file
        // path is handed to shareImage for the chosen platform. The share callbacks and the
        // capture-failure callback have empty bodies, so no message follows any outcome.
        ScreenShotUtils.createScreenShot(activity, findViewById(R.id.ll_shot_section), new ScreenShotUtils.OnScreenShotCallback() {
            @Override
            public void onScreenShotOk(String path, Bitmap bitmap) {
                SocialCenter.getDefault().shareImage(platform, activity, path, new ShareCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFail(@Nullable Exception e, String message) {

                    }

                    @Override
                    public void onLoginSuccess(SocialAccountInfo info) {

                    }
                });
            }

            @Override
            public void onScreenShotFail() {

            }
        });
    }

    /**
     * No work on visibility changes or destroy. The base class hooks are implemented with empty
     * bodies.
     */
    @Override
    protected void onPageVisibleChanged(boolean isVisible, boolean fromCreate, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy2() {

    }

}
