/*
 * Instance-based user and account requests on the shared HttpSender, covering history, likes,
 * profile, phone verification, messages and image upload. Responses that are bare beans go through
 * OddRetrofitCallback and the rest through RetrofitCallback, both wrapping the caller's
 * ModeCallback. Most methods read the token from UserManager at call time. getHistory, cleanLishi,
 * deleLikeList and submitAuthInfo send no token, and getLikes sends the user ID instead.
 */
package com.fendavio.vck.model;

import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.OddRetrofitCallback;
import com.fendavio.vck.http.RetrofitCallback;
import com.fendavio.vck.model.bean.UnreadMessgeCountModel;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.response.BaseBean;
import com.fendavio.vck.model.bean.response.HistoryListBean;
import com.fendavio.vck.model.bean.response.LikeListBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.torbevo.UserCenter;


public class UserMode {

    HttpSender mSender = HttpSender.getInstance();

    /** 获取历史记录 */
    public void getHistory(String userId, final ModeCallback<HistoryListBean> callback) {
        // The body is the bean itself (no envelope): it is passed on as is with task code 0, and an
        // error status goes to onError.
        mSender.send(mSender.api.getHistory(userId), new OddRetrofitCallback<HistoryListBean>(callback));
    }

    /** 获取喜欢 */
    public void getLikes(final ModeCallback<LikeListBean> callback) {
        // The numbers 10 and 0 are fixed, so every call asks for the same slice of the like list.
        mSender.send(mSender.api.getLikeList(UserManager.getUserInfo().userID,10, 0), new OddRetrofitCallback<LikeListBean>(callback));
    }

    /** 清理历史记录 */
    public void cleanLishi(String id, final ModeCallback<BaseBean> callback) {
        mSender.send(mSender.api.cleanHistory(id), new OddRetrofitCallback<BaseBean>(callback));
    }

    public void deleLikeList(String userID, List<String> ids, final ModeCallback<BaseBean> callback) {
        // Builds a bracketed, comma-separated list by hand, with no quotes added: ids "3" and "5"
        // give "[3,5]".
        String idsJson = "[";
        for (String s : ids) {
            idsJson += s + ",";
        }
        // This trims the trailing comma; with no ids the loop adds nothing, and the result is
        // "[]".
        if (!ids.isEmpty()) {
            idsJson = idsJson.substring(0, (idsJson.length()-1));
        }
        idsJson += "]";
        mSender.send(mSender.api.deleLikeList(userID, idsJson), new OddRetrofitCallback<BaseBean>(callback));
    }

    /** 提交认证信息 */
    public void submitAuthInfo(Map<String, String> fields, ModeCallback<String> callback) {
        // The fields are passed through as given, with no token added here.
        mSender.send(mSender.api.submitAuthInfo(fields), new RetrofitCallback<String>(callback));
    }

    //获取验证码
    public void getCode(String phone,  ModeCallback<String> callback){
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.getCode(phone, token), new RetrofitCallback<String>(callback));
    }

    public void getUnreadMessageCount(final ModeCallback<UnreadMessgeCountModel> callback) {
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.getUnreadMessageCount(token), new OddRetrofitCallback<UnreadMessgeCountModel>(callback));
    }

    //消息改成已读
    public void setAllMessageRead(ModeCallback<String> callback){
        String token = UserManager.getUserInfo().token;
        // 1 is always passed as the second argument.
        mSender.send(mSender.api.setAllMessageRead(token, 1), new RetrofitCallback<String>(callback));
    }

    //提交验证码
    public void submitPhone(String phone, String code, String inviteCode, ModeCallback<String> callback){
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.submitPhone(token, phone, code, inviteCode), new RetrofitCallback<String>(callback));
    }

    public void getUserInfo(ModeCallback<UserModel> callback) {
        String token = UserManager.getUserInfo().token;
        mSender.send(mSender.api.getUserInfo(token), new RetrofitCallback<UserModel>(callback));
    }

    public void saveUserInfo(ModeCallback<String> callback) {
        String token = UserManager.getUserInfo().token;
        // Profile values are read from the user stored in UserCenter, so local edits must be saved
        // there before this call.
        UserModel user = UserCenter.getDefault().getCurrentUser(UserModel.class);
        mSender.send(mSender.api.saveUserInfo(token, user.avatar, user.name, user.desc), new RetrofitCallback<String>(callback));
    }

    public void uploadImage(File file, final ModeCallback<String> callback) {
        String token = UserManager.getUserInfo().token;

        // The file is always labelled image/jpeg, whatever its real format, and is sent as the
        // form part "file" under its own file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // The token goes as a separate text/plain body next to the file part.
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("text/plain"), token);
        MultipartBody.Part.createFormData("token", null, requestBody);

        mSender.send(mSender.api.uploadFile(part, requestBody2), new RetrofitCallback<String>(callback));
    }
}
