/*
 * Lets the logged-in user edit their avatar, nickname and signature. Each field starts from the
 * cached user and is then overwritten by a fresh server copy. Editing a text row opens an input
 * dialog, and picking an image uploads it. Either path ends in submit, which compares the screen
 * values with the cached user and returns early if nothing changed. Otherwise it updates the cache
 * first, then asks the server to save. If the save fails, the old values are put back.
 */
package com.fendavio.vck.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.UserMode;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.ui.prompt.ListDialog;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.utils.ImagePicker;
import com.fendavio.vck.utils.ItemUserFieldWrapper;
import com.fendavio.vck.view.dialog.InputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.UserCenter;
import org.torbevo.core.Lang;
import org.torbevo.fresco.Flesco;
import org.torbevo.log.Trace;
import org.torbevo.view.widget.TitleBar;

public class UserInfoEditActivity extends BaseActivity {

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        return intent;
    }

    SimpleDraweeView head_img;
    ItemUserFieldWrapper wrapperName, wrapperSign;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_user_info;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);

        TitleBar title_bar = id(R.id.title_bar);
        UI.handleTitleBar(this, title_bar, "个人信息");

        // Without a logged-in user there is nothing to edit, so the screen closes before any views
        // are bound.
        final UserModel user = UserCenter.getDefault().getCurrentUser(UserModel.class);
        if (user == null) {
            Toaster.toastShort("未登录");
            finish();
            return;
        }
        // Starts the avatar field equal to the cached avatar, so submit sees no avatar change
        // until a new image is uploaded.
        this.avatar = user.avatar;

        head_img = id(R.id.head_img);
        Flesco.setImageUri(head_img, user.avatar);
        ViewGroup item_avatar = id(R.id.item_avatar);
        item_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is created on each tap and kept in a field. onActivityResult needs
                // it to pass the album or camera result back.
                imagePicker = ImagePicker.create(true, new ImagePicker.ImagePickerCallback() {
                    @Override
                    public void onFinish(String path) {
                        // The preview uses a file URI built from the local path, while the upload
                        // gets the raw path.
                        String uri = Uri.fromFile(new File(path)).toString();
                        Flesco.setImageUri(head_img, uri);
                        uploadImage(path);
                    }
                });
                showOperateChooseDialog(getActivity());
            }
        });

        //name
        ViewGroup item_name = id(R.id.item_name);
        wrapperName = ItemUserFieldWrapper.bind(this, item_name);
        wrapperName.setTitle("昵称").setValue(user.name)
                .setArrowEnable(true)
                .setOnItemClickCallback(new ItemUserFieldWrapper.OnItemClickCallback() {
                    @Override
                    public void onItemClick() {
                        // The nickname is capped at 10 characters in the input dialog, and the
                        // signature at 100 (below).
                        clickToInput(wrapperName, 10);
                    }
                });

        ViewGroup item_sign = id(R.id.item_sign);
        wrapperSign = ItemUserFieldWrapper.bind(this, item_sign);
        wrapperSign.setTitle("个性签名").setValue(user.desc)
                .setArrowEnable(true)
                .setOnItemClickCallback(new ItemUserFieldWrapper.OnItemClickCallback() {
                    @Override
                    public void onItemClick() {
                        clickToInput(wrapperSign, 100);
                    }
                });

        // The cached user object, the avatar and the rows on screen are updated from the server,
        // so a later save compares with and keeps its values. Errors are ignored.
        new UserMode().getUserInfo(new ModeCallback<UserModel>() {
            @Override
            public void onSuccess(int code, UserModel data) {
                user.avatar = data.avatar;
                user.desc = data.desc;
                user.name = data.name;

                UserCenter.getDefault().refreshUserInfo(user);
                avatar = data.avatar;
                Flesco.setImageUri(head_img, data.avatar);
                wrapperName.setValue(data.name);
                wrapperSign.setValue(data.desc);
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    /**
     * Avatar URL the screen intends to save. It is set from the cache, the server refresh and each
     * finished upload, and submit compares it with the cached user.
     */
    private String avatar;

    private void uploadImage(String path) {
        new UserMode().uploadImage(new File(path), new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Trace.e("upload", data);
                // The upload result is turned into a full URL before use. Since it now differs
                // from the cached avatar, the following submit counts it as a change.
                avatar = HttpSender.getUrl(data);
                Flesco.setImageUri(head_img, avatar);

                submit();
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }

    private ImagePicker imagePicker;

    /**
     * Offers the two image sources. Index 0 opens the album and index 1 opens the camera through
     * the picker made in the avatar click handler.
     */
    public void showOperateChooseDialog(Activity activity) {
        List<String> options = new ArrayList<>();
        options.add("从相册选择");
        options.add("拍照");
        ListDialog dialog = new ListDialog(activity, options, -1);
        dialog.setTitle("");
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String item, int position) {
                if (position == 0) {
                    imagePicker.openAlbum(getActivity());
                } else if (position == 1) {
                    imagePicker.openCamera(getActivity());
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
    }

    InputDialog inputDialog;

    /**
     * The dialog is kept in a field so that submit can close it. Empty input is ignored, which
     * leaves the dialog open and the value unchanged.
     */
    private void clickToInput(final ItemUserFieldWrapper wrapper, final int limit) {
        inputDialog = new InputDialog(this, wrapper.value(), limit, new InputDialog.OnSubmitClickCallback() {
            @Override
            public void onSubmitClicked(String content) {
                if (Lang.isNotEmpty(content)) {
                    wrapper.setValue(content);

                    submit();
                }
            }
        });
        inputDialog.show();
    }

    /**
     * Each field is compared with the cached user and copied over when it differs. For example, a
     * new signature with the same name and avatar sets needUpload once, and only desc changes.
     */
    private void submit() {
        final UserModel user = UserCenter.getDefault().getCurrentUser(UserModel.class);

        boolean needUpload = false;
        // Kept to put back in the cache if the save fails, so that a retry is seen as a change.
        final String oldName = user.name, oldDesc = user.desc, oldAvatar = user.avatar;
        if (!user.name.equals(wrapperName.value())) {
            user.name = wrapperName.value();
            needUpload = true;
        }
        if (!user.desc.equals(wrapperSign.value())) {
            user.desc = wrapperSign.value();
            needUpload = true;
        }
        if (!user.avatar.equals(this.avatar)) {
            user.avatar = this.avatar;
            needUpload = true;

        }
        // With no differences no request is made, and only the input dialog is closed.
        if (!needUpload) {
            if (inputDialog != null && inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            return;
        }

        //先更新本地数据
        UserCenter.getDefault().refreshUserInfo(user);
        UserManager.refreshUserInfo();//通知登录模块

        //请求服务器
        mWaiting.show();
        new UserMode().saveUserInfo(new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // The input dialog is closed only after a successful save. On error it stays open
                // with the typed text, ready for another try.
                if (inputDialog != null && inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
                mWaiting.dismiss();
                Toaster.toastShort("保存成功");
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Putting the old values back lets the next submit see the same edit as a change
                // again and resend it.
                user.name = oldName;
                user.desc = oldDesc;
                user.avatar = oldAvatar;
                UserCenter.getDefault().refreshUserInfo(user);
                UserManager.refreshUserInfo();
                mWaiting.dismiss();
                Toaster.toastShort(errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker stays null until the avatar row has been tapped, so results from other
        // requests are not forwarded.
        if (imagePicker != null) {
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }

}
