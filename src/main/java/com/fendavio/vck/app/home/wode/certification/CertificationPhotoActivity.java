/*
 * Collects ID-card and other certificate photos plus an ID number, uploads the photos one at a
 * time, then posts all text and image URLs as the teacher certification request. Photo paths live
 * in two static lists that are cleared on creation and bound to two grid adapters; a flag records
 * which add button opened the image picker, so the result lands in the right list. Submitting
 * validates, shows a loading dialog and walks a combined list with ID photos first, compressing
 * each image in a background task before upload. Each success advances an index until every URL is
 * collected, then updataInfo splits the URLs into two JSON arrays, merges them into the map passed
 * from CertificationInfoActivity and posts it.
 */
package com.fendavio.vck.app.home.wode.certification;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.home.wode.certification.view.photo.OnPhotoItemClick;
import com.fendavio.vck.app.home.wode.certification.view.photo.PhotoAdapter;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.RetrofitResponse;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.UserMode;
import com.fendavio.vck.ui.prompt.ListDialog;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.ui.utils.BitmapUtils;
import com.fendavio.vck.ui.utils.ImagePicker;
import com.fendavio.vck.utils.AppUtils;
import com.fendavio.vck.view.dialog.AlertDialog;
import com.fendavio.vck.view.dialog.IOSDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.torbevo.AppCore;
import org.torbevo.core.Async;
import org.torbevo.core.Lang;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

public class CertificationPhotoActivity extends BaseActivity{
    ImagePicker imagePicker;
    RecyclerView idCardRV;
    RecyclerView otherRV;
    PhotoAdapter idCardAdapter;
    PhotoAdapter otherAdapter;
    /**
     * Static, so they outlive the activity instance; onCreate2 clears them so a new screen starts
     * empty, and the delete and picker callbacks edit them before notifying the adapters.
     */
    public static List<String> idCardPhotoList = new ArrayList<>();
    public static List<String> otherPotoList = new ArrayList<>();
    public List<String> allPhotoList = new ArrayList<>(); //用于循环上传的list
    public List<String> urlPhotoList = new ArrayList<>(); //已经上传了的url

    EditText etIdCard;
    boolean isIdCardAdd = false; //是否是上传身份证 false上传其他照片

    AlertDialog msgDialog;
    Dialog loading;


    @Override
    protected void onCreate2(View decorView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(decorView, savedInstanceState);
        imagePicker = ImagePicker.create(false, imgPickerCallback);
        idCardPhotoList.clear();
        otherPotoList.clear();
        // Both dialogs are created once and shown later; the retry button on msgDialog reruns
        // commit(), which restarts the uploads from the first photo.
        loading = IOSDialog.showLoadingDialog(this,"正在提交");
        msgDialog = IOSDialog.showMsgDialog(this, "提交失败 请重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        // Called after the lists are cleared and the dialogs exist, so the adapters bind to empty
        // lists.
        initView(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView)findViewById(R.id.title)).setText("资质认证");
        findViewById(R.id.tv_finish).setOnClickListener(onFinishClick);

        idCardRV = (RecyclerView)findViewById(R.id.rv_id_card);
        otherRV = (RecyclerView)findViewById(R.id.rv_other);

        otherAdapter = new PhotoAdapter(this);
        idCardAdapter = new PhotoAdapter(this );

        //设置最大值
        idCardAdapter.setMaxSize(3);
        otherAdapter.setMaxSize(6);
        //设置绑定数据
        otherAdapter.setList(otherPotoList);
        idCardAdapter.setList(idCardPhotoList);

        //设置点击
        idCardAdapter.setOnAddClickListener(onCardAddClick);
        otherAdapter.setOnAddClickListener(onOtherAddClick);

        // Both grids lay photos out three per row.
        idCardRV.setLayoutManager(new GridLayoutManager(this,3));
        otherRV.setLayoutManager(new GridLayoutManager(this,3));

        idCardRV.setAdapter(idCardAdapter);
        otherRV.setAdapter(otherAdapter);

        etIdCard = (EditText)findViewById(R.id.et_id_card);
    }

    @Override
    public int getViewRes() {
        return R.layout.activity_certification_pic;
    }

    View.OnClickListener onFinishClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commit();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            // Album and camera results come back here and are handed to imagePicker, which reports
            // the chosen path to imgPickerCallback.
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private String saveToSD(String filePath){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int height = options.outHeight;
        int width = options.outWidth;
        // Starts at 2; when the shorter side exceeds 100 px it becomes that side divided by 100,
        // truncated, so a 1080x1920 image gives 10.
        int inSampleSize = 2;
        int minLen = Math.min(height, width);

        if (minLen > 100) {
            inSampleSize = (int) (minLen / 100.0F);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        BitmapFactory.decodeFile(filePath, options);
        // The decoded bitmap is not kept; the result is only a name made from the current
        // millisecond time with a .jpg suffix.
        String cachePath = Long.toString(System.currentTimeMillis())+".jpg";
        return cachePath;
    }

    /**
     * 上传
     */
    private void commit(){
        // A failed check only shows the toast from checkInfo; the loading dialog appears only when
        // uploading actually begins.
        if (checkInfo()){
            loading.show();
            uploadImage();
        }
    }

    /**
     * 开始图片上传流程
     */
    private void uploadImage(){
        // Both lists are rebuilt on every attempt, so a retry uploads every photo again and URLs
        // never mix with an earlier run; ID photos are queued first, which updataInfo relies on.
        urlPhotoList.clear();
        allPhotoList.clear();
        uploadPhotoIndex = 0;
        allPhotoList.addAll(idCardPhotoList);
        allPhotoList.addAll(otherPotoList);
        startUploadPhoto();
    }

    int uploadPhotoIndex = 0; //当前图片的index
    private void startUploadPhoto(){
        // Precondition: uploadPhotoIndex is within allPhotoList, which holds because commit only
        // proceeds when checkInfo finds at least one photo in each list.
        final String path = allPhotoList.get(uploadPhotoIndex);
        final File dir = new File(AppCore.ROOT);
        // The compressed copy is written under AppCore.ROOT, named after the original with a _cps2
        // marker and the same suffix.
        final File compressFile = new File(dir, AppUtils.getFileNameWithoutSuffix(path) + "_cps2." + AppUtils.getFileSuffix(path));
        Async.newTask(new Runnable() {
            @Override
            public void run() {
                // Compression runs as the task; the posted runnable then chooses which file to
                // send.
                BitmapUtils.compress.compressBitmap(path, compressFile);
            }
        }).post(new Runnable() {
            @Override
            public void run() {
                // 压缩失败时上传原图
                File file = compressFile;
                if(!compressFile.exists()){
                    file = new File(path);
                }
                new UserMode().uploadImage(file,uploadImgCall);
            }
        }).go();
    }

    /**
     *获取到 图片url 进行下一张的上传
     */
    private ModeCallback<String> uploadImgCall = new ModeCallback<String>() {
        @Override
        public void onSuccess(int resultCode, String data) {
            // The index advances before the end check, so with 2 ID photos and 3 others the fifth
            // success makes it 5, equal to the size, and updataInfo runs instead of another
            // upload.
            uploadPhotoIndex ++;
            urlPhotoList.add(data);
            if (uploadPhotoIndex >= allPhotoList.size()){ //上传完成
               updataInfo();
            }else {
                startUploadPhoto();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // A failed photo stops the chain; retrying through the dialog starts over from the
            // first photo.
            msgDialog.show();
        }
    };

    /**
     * 上传文本信息
     */
    HashMap postServerMap;
    private void updataInfo(){
        // The map is the one built by CertificationInfoActivity.next(); the photo fields and the
        // ID number are added to it.
        postServerMap = (HashMap) getIntent().getExtras().getSerializable("value");
        JSONArray jsonArray = new JSONArray();
        int i = 0;
        // URLs arrive in queue order, so the first idCardPhotoList.size() entries belong to ID
        // photos; with 2 ID and 3 other photos, URLs 0-1 go to img_1 and 2-4 go to img_2.
        for (;i < idCardPhotoList.size();i++){
            jsonArray.put(urlPhotoList.get(i));
        }
        JSONArray otherJson = new JSONArray();
        i = idCardPhotoList.size();
        for (;i < urlPhotoList.size();i++){
            otherJson.put(urlPhotoList.get(i));
        }
        // Each group is sent as a JSON array string.
        postServerMap.put("img_1",jsonArray.toString());
        postServerMap.put("img_2",otherJson.toString());
        postServerMap.put("china_number", etIdCard.getText().toString());
        HttpSender.getInstance().send(HttpSender.getInstance().api.postTeacherInfo(postServerMap), new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A refused post (an HTTP error or a non-zero code) fails like a lost one.
                if (!response.isSuccessful() || ((RetrofitResponse) response.body()).code != 0) {
                    onFailure(call, null);
                    return;
                }
                loading.dismiss();
                Toaster.toastLong("提交成功 请您耐心等待审核!");
                finish();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Reached directly on a network failure, and from onResponse with a null Throwable
                // when the server refuses; either way the loading dialog closes and the screen
                // stays open for another try.
                loading.dismiss();
                Toaster.toastLong("上传失败");
            }
        });
    }

    private boolean checkInfo(){
        boolean result = true;
        // The ID number is checked first, so at most one toast appears; each photo group needs at
        // least one entry.
        if (etIdCard.getText().toString().isEmpty()){
            result = false;
            Toaster.toastLong("请填写身份证号码");
        }else if (idCardPhotoList.size() == 0 || otherPotoList.size() == 0){
            result = false;
            Toaster.toastLong("请上传证件照片");
        }
        return result;
    }

    ImagePicker.ImagePickerCallback imgPickerCallback = new ImagePicker.ImagePickerCallback() {
        @Override
        public void onFinish(String photoPath) {
            // An empty path from the picker is ignored.
            if(Lang.isNotEmpty(photoPath)){
                // isIdCardAdd was set by whichever add button opened the chooser, so the photo
                // goes to that group's list and adapter.
                if (isIdCardAdd){
                    idCardPhotoList.add(photoPath);
                    idCardAdapter.notifyDataSetChanged();
                }else {
                    otherPotoList.add(photoPath);
                    otherAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private OnPhotoItemClick onCardAddClick = new OnPhotoItemClick() {
        @Override
        public void onAddClick() {
            isIdCardAdd = true;
            showOperateChooseDialog();
        }

        @Override
        public void onDeleClick(int position) {
            // position indexes the shared static list directly, so adapter positions must match
            // list indices.
            idCardPhotoList.remove(position);
            idCardAdapter.notifyDataSetChanged();
        }

    };

    private OnPhotoItemClick onOtherAddClick = new OnPhotoItemClick() {
        @Override
        public void onAddClick() {
            isIdCardAdd = false;
            showOperateChooseDialog();
        }

        @Override
        public void onDeleClick(int position) {
            otherPotoList.remove(position);
            otherAdapter.notifyDataSetChanged();
        }
    };


    public void showOperateChooseDialog(){
        List<String> list =new ArrayList<>();
        list.add("从相册选择");
        list.add("拍照");
        final ListDialog dialog = new ListDialog(this, list, -1);
        dialog.setTitle("");
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String item, int position) {
                // Position 0 opens the album and 1 the camera; the result arrives later through
                // onActivityResult.
                if (position == 0) {
                    imagePicker.openAlbum(getActivity());
                } else if (position == 1) {
                    imagePicker.openCamera(getActivity());
                }
            }
        });
        dialog.show();
    }
}
