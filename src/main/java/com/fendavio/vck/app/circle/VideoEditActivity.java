/*
 * Collects a title, a category and an optional description for a chosen video, makes a cover
 * thumbnail, then compresses and uploads the video. onCreate2 reads the ThumbModel from the intent
 * and runs getThumbSync on a background task. That task fills in a missing duration, sets thumb
 * and posts view updates through the Handler. submit checks the thumbnail, title and category,
 * stores the form values in fields, shows a progress dialog that cannot be cancelled and calls
 * compress. Both the success and the error path of compress call upload, which sends the
 * compressed or original file with the thumbnail and closes the screen on success.
 */
package com.fendavio.vck.app.circle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.app.prompt.VideoTypeDialog;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.model.bean.TabListModel;
import com.fendavio.vck.model.bean.TabModel;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.utils.BitmapUtils;
import com.fendavio.vck.ui.utils.FormValidator;
import com.fendavio.vck.utils.UploadVideoUtils;
import com.fendavio.vck.utils.compress.BaseCompressListener;
import com.fendavio.vck.utils.compress.VideoCompress;
import com.fendavio.vck.view.dialog.UploadProgressDialog;

import java.io.File;

import org.torbevo.core.Async;
import org.torbevo.core.Lang;
import org.torbevo.fresco.Flesco;
import org.torbevo.imagepicker.ThumbModel;
import org.torbevo.log.Trace;
import org.torbevo.view.widget.TitleBar;

/**
 * 发布视频前的对视频的描述、类别等信息
 */
public class VideoEditActivity extends BaseActivity {

    @BindView(R.id.iv_cover)
    SimpleDraweeView iv_cover;

    @BindView(R.id.et_title)
    EditText et_title;

    @BindView(R.id.section_type)
    View section_type;

    @BindView(R.id.et_intro)
    EditText et_intro;

    @BindView(R.id.tv_category_title)
    TextView tv_category_title;

    @BindView(R.id.tv_category)
    TextView tv_category;

    @BindView(R.id.tv_submit)
    View tv_submit;

    @BindView(R.id.tv_waiting)
    TextView tv_waiting;

    /**
     * Created in onCreate2, so it is bound to that thread's looper; getThumbSync posts its view
     * changes through it from the background task.
     */
    Handler handler;

    public static Intent getIntent(Context c, ThumbModel video) {
        Intent i = new Intent(c, VideoEditActivity.class);
        i.putExtra("video", video);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_video_edit;
    }

    ThumbModel mVideo;
    File thumb;
    UploadProgressDialog progressDialog;

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        handler = new Handler();

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        UI.handleTitleBar(this, titleBar, "完善视频信息");
        // If the extra is missing, mVideo is null, getThumbSync does nothing, thumb stays null,
        // and submit stops at its first check.
        mVideo = (ThumbModel) Lang.rparsable(getIntent(), "video");
        TextView tv_title = (TextView) id(R.id.tv_title);
        UI.applyRequiredMark(tv_title);
        UI.applyRequiredMark(tv_category_title);

        // A student user passes a non-empty type to the dialog and everyone else passes an empty
        // string; the last chosen tab and sub-item are preselected when the dialog opens again.
        UI.setOnClick(section_type, new OnClick() {
            @Override
            public void onClick(View v) {
                UserModel user = UserManager.currentUser();
                String type = "";
                if (user.isStudent()) {
                    type = "圈子";
                }

                VideoTypeDialog dialog = new VideoTypeDialog(getActivity(), type, new VideoTypeDialog.OnTagClickCallback() {
                    @Override
                    public void onTagClicked(TabListModel tab, TabModel sub, View v) {
                        // Both levels are kept because submit requires both and sends the
                        // sub-item's id as the category.
                        mCurrentTabListModel = tab;
                        mCurrentTabModel = sub;
                        tv_category_title.setText("分类 - " + tab.title);
                        tv_category.setText(sub.title);
                    }
                });
                dialog.setDefaultItem(mCurrentTabListModel, mCurrentTabModel);
                dialog.show();
            }
        });
        UI.setOnClick(tv_submit, new OnClick() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        getThumbASync();
    }


    /**
     * Null until a category is picked in the dialog; submit will not go on while either of these
     * is null.
     */
    private TabListModel mCurrentTabListModel;
    private TabModel mCurrentTabModel;


    private String mTitle;
    private String mDesc;
    private String mCategoryId;

    /**
     * The thumbnail work runs off the main thread; the post step is empty because getThumbSync
     * posts its own view updates.
     */
    private void getThumbASync() {
        Async.newTask(new Runnable() {
            @Override
            public void run() {
                getThumbSync();
            }
        }).post(new Runnable() {
            @Override
            public void run() {
            }
        }).go();
    }

    private void getThumbSync() {
        if (Lang.isNotNull(mVideo)) {
            // A duration of 0 counts as unknown, so it is read from the file and divided by 1000;
            // for example 95000 is stored as 95.
            if (mVideo.duration == 0) {
                mVideo.duration = BitmapUtils.getVideoDuration(mVideo.getPath()) / 1000;
            }
            // A frame taken from the video itself is tried first, and the picker's cover path is
            // used only when this returns null.
            thumb = BitmapUtils.getLocalVideoThumb(mVideo.getPath(), 40);
            if (thumb != null) {
                final String uri = Uri.fromFile(thumb).toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Flesco.setImageUri(iv_cover, uri);
                        tv_waiting.setVisibility(View.GONE);
                    }
                });
            } else if (Lang.isNotEmpty(mVideo.getThumb())) {//无法从视频生成缩略图时，用传入的封面
                thumb = new File(mVideo.getThumb());
                final String uri = Uri.fromFile(thumb).toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Flesco.setImageUri(iv_cover, uri);
                        tv_waiting.setVisibility(View.GONE);
                    }
                });
            } else {
                // With neither source, thumb stays null and the waiting text shows the failure, so
                // submit will refuse to run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.toastShort("无法获取封面图");
                        tv_waiting.setText("无法获取封面图");
                    }
                });
            }
        }
    }


    /**
     * Checks run in order: thumbnail, then title, then category, and each stops with its own
     * message; the description is optional and a blank one is sent as an empty string.
     */
    private void submit() {
        if (thumb == null || !thumb.exists()) {
            Toaster.toastShort("无法获取缩略图");
            return;
        }

        mTitle = et_title.getText().toString().trim();
        mDesc = et_intro.getText().toString().trim();

        if (!FormValidator.isNotEmpty(mTitle, "请输入标题")) {
            return;
        }

        if (mCurrentTabListModel == null || mCurrentTabModel == null) {//分类必选
            Toaster.toastShort("请选择分类");
            return;
        } else {
            mCategoryId = mCurrentTabModel.id;
        }

        if (Lang.isEmpty(mDesc)) {
            mDesc = "";
        }

        // Back presses and outside taps cannot close the dialog, so it stays until upload's
        // onFinish dismisses it.
        progressDialog = new UploadProgressDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        //打开对视频的压缩
        boolean needComporess = true;
        // The compressed output goes to upload, and if compression fails the original file goes
        // instead.
        if (needComporess) {
            String path = mVideo.getPath();
            compress(path, mVideo.duration);
        } else {
            upload(mVideo.getPath());
        }
    }

    private void upload(String videoPath) {
        // The thumbnail path, title, category id and description set by submit go with the file.
        // Every outcome dismisses the dialog; on failure the screen stays open with its fields
        // intact, so submit can be pressed again.
        UploadVideoUtils.uploadOss(this, videoPath, thumb.getAbsolutePath(), mTitle, mCategoryId, mDesc, new UploadVideoUtils.OnUploadCallback() {
            @Override
            public void onFinish(boolean isSuccess, String info, String errorReason) {
                progressDialog.dismiss();
                if (isSuccess) {
                    Toaster.toastShort("上传成功，请您耐心等待视频审核！");
                    finish();
                } else {
                    Toaster.toastShort(errorReason);
                }
            }

            @Override
            public void onUploading(String percent) {
                // The percent text from the upload callback becomes the dialog title as given.
                progressDialog.setTitle(percent);
            }
        });
    }

    /**
     * duration is passed to VideoCompress, and here it only picks the starting title: two dots
     * when it is 0, three otherwise.
     */
    private void compress(String inputFile, final long duration) {
        VideoCompress mCompress = new VideoCompress();
        mCompress.startCompress(inputFile, new BaseCompressListener() {
            @Override
            public void onStart() {
                if (duration == 0) {
                    progressDialog.setTitle("正在压缩..");
                } else {
                    progressDialog.setTitle("正在压缩...");
                }
            }

            @Override
            public void onSuccess(String outputPath) {
                Trace.e("compress", "压缩成功：" + outputPath);
                VideoEditActivity.this.upload(outputPath);
            }

            // A compression error still uploads, using the original uncompressed file.
            @Override
            public void onError(String error) {
                VideoEditActivity.this.upload(mVideo.getPath());
                Toaster.toastShort("压缩视频出错：" + error);
            }

            @Override
            public void onProgress(long total, long current) {
                // Multiplied by 100 before dividing, so 250 of 1000 gives 25, while 5 of 1000
                // gives 0 and shows the wait message instead of 0%.
                long percent = current * 100 / total;
                Trace.e("compress", "进度：" + percent + "-----" + current + "/" + total);
                if (percent == 0) {
                    progressDialog.setTitle("请稍后...");
                } else {
                    progressDialog.setTitle("压缩：" + percent + "%");
                }
            }
        }, duration).compress();
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
    }

}
