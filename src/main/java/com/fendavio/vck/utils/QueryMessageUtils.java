/*
 * Fetches comment and system messages from the same HomeMode request, keeping type 1 or type 0
 * items. Each kind is merged into a list stored in UserDefault under a key plus the current user
 * id. Storing marks every saved item read, so the getters reload the stored list and mark the
 * just-fetched items unread again before passing it on. After each successful fetch,
 * setAllMessageReadDelay asks the server to mark everything read after 5 seconds. When that
 * succeeds, refreshUnreadMessage updates the user's role and posts an unread alert.
 */
package com.fendavio.vck.utils;

import android.os.Handler;
import android.os.Looper;

import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.model.HomeMode;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.UserMode;
import com.fendavio.vck.model.bean.CommentMessageModel;
import com.fendavio.vck.model.bean.UnreadMessgeCountModel;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.ui.utils.NotifyCenter;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.UserCenter;
import org.torbevo.core.Lang;
import org.torbevo.sp.UserDefault;

public class QueryMessageUtils {
    /**
     * A constant true, so the merge branch always runs; with false the callback would get only
     * this response's items.
     */
    private static final boolean needLocalStorage = true;
    /**
     * Both keys get the current user id appended, so each user has separate stored lists, and the
     * list read follows whoever is signed in at that moment.
     */
    private static final String KEY_COMMENT = "comment_read_data";
    private static final String KEY_SYSTEM = "system_read_data";
    /**
     * Only type 1 items are kept. Because needLocalStorage is true, the callback gets the full
     * stored list, not just this response; the items of this response in it stay unread.
     */
    public static void getCommentMessages(final ModeCallback<List<CommentMessageModel>> callback){
        HomeMode mode = new HomeMode();
        mode.getCommentMessages(new ModeCallback<List<CommentMessageModel>>() {
            @Override
            public void onSuccess(int code, List<CommentMessageModel> data) {
                List<CommentMessageModel> list = new ArrayList<>();
                if(Lang.isNotEmpty(data)){
                    for(CommentMessageModel c : data){
                        if(c.type == 1){
                            c.setUnRead();
                            list.add(c);
                        }
                    }
                }
                if(needLocalStorage){
                    // fresh copies the response items before addCommentMessage appends the stored
                    // items to list and marks them read, so it still knows which items are new.
                    List<CommentMessageModel> fresh = new ArrayList<>(list);
                    addCommentMessage(list);
                    list = getLocalCommentMessages();
                    for(CommentMessageModel c : list){
                        // Items reloaded from storage are different objects, so contains finds the
                        // fresh ones only if CommentMessageModel.equals compares content.
                        if(fresh.contains(c)) c.setUnRead();
                    }
                }
                callback.onSuccess(code, list);

                // The delayed server read mark is scheduled after the callback, even when the
                // response held no matching items.
                setAllMessageReadDelay();
            }

            @Override
            public void onError(int code, String errorMsg) {
                callback.onError(code, errorMsg);
            }
        });
    }

    /**
     * Sends the same request as getCommentMessages but keeps type 0 items and uses the system key.
     */
    public static void getSystemMessages(final ModeCallback<List<CommentMessageModel>> callback){
        HomeMode mode = new HomeMode();
        mode.getCommentMessages(new ModeCallback<List<CommentMessageModel>>() {
            @Override
            public void onSuccess(int code, List<CommentMessageModel> data) {
                List<CommentMessageModel> list = new ArrayList<>();
                if(Lang.isNotEmpty(data)){
                    for(CommentMessageModel c : data){
                        if(c.type == 0){
                            c.setUnRead();
                            list.add(c);
                        }
                    }
                }
                if(needLocalStorage){
                    List<CommentMessageModel> fresh = new ArrayList<>(list);
                    addSystemMessage(list);
                    list = getLocalSystemMessages();
                    for(CommentMessageModel c : list){
                        if(fresh.contains(c)) c.setUnRead();
                    }
                }
                callback.onSuccess(code, list);

                setAllMessageReadDelay();
            }

            @Override
            public void onError(int code, String errorMsg) {
                callback.onError(code, errorMsg);
            }
        });
    }

    /**
     * 获取本地保存的评论消息
     * @return
     */
    public static List<CommentMessageModel> getLocalCommentMessages(){
        List<CommentMessageModel> list = UserDefault.getList(KEY_COMMENT+ UserManager.currentUserId(), CommentMessageModel.class);
        return list;
    }

    /**
     * 获取本地保存的系统消息
     * @return
     */
    public static List<CommentMessageModel> getLocalSystemMessages(){
        UserModel user = UserManager.currentUser();
        List<CommentMessageModel> list = UserDefault.getList(KEY_SYSTEM+ UserManager.currentUserId(), CommentMessageModel.class);
        return list;
    }

    /**
     * Extends the given list in place with stored items it does not already contain, so new items
     * come first and older ones follow. For example, new [C, D] with stored [A, C] gives [C, D,
     * A]. Empty input returns early and leaves storage untouched.
     */
    public static void addCommentMessage(List<CommentMessageModel> list){
        //需要去重
        if(Lang.isEmpty(list)){return;}

        //去掉重复的
        List<CommentMessageModel> data = getLocalCommentMessages();
        if(Lang.isNotEmpty(data)){
            for(CommentMessageModel c : data){
                if(!list.contains(c)){
                    list.add(c);
                }
            }
        }

        //设置为已读
        for(CommentMessageModel c  : list){
            // Every stored item ends up marked read, including those the caller just marked
            // unread; the getters mark this response's items unread again in what they hand on.
            c.setIsRead();
        }
        UserDefault.putObject(KEY_COMMENT+UserManager.currentUserId(),list);
    }

    /**
     * Same merge as addCommentMessage, under the system key, and every item in the saved list is
     * again marked read.
     */
    public static void addSystemMessage(List<CommentMessageModel> list){
        //需要去重
        if(Lang.isEmpty(list)){return;}
        List<CommentMessageModel> data = getLocalSystemMessages();
        if(Lang.isNotEmpty(data)){
            for(CommentMessageModel c : data){
                if(!list.contains(c)){
                    list.add(c);
                }
            }
        }

        //设置为已读
        for(CommentMessageModel c  : list){
            c.setIsRead();
        }
        UserDefault.putObject(KEY_SYSTEM+UserManager.currentUserId(),list);
    }

    /**
     * Overwrites the current user's stored list with an empty list instead of removing the key.
     */
    public static void clearCommentMessage(){
        UserDefault.putObject(KEY_COMMENT+UserManager.currentUserId(), new ArrayList<CommentMessageModel>());
    }

    public static void clearSystemMessage(){
        UserDefault.putObject(KEY_SYSTEM+UserManager.currentUserId(), new ArrayList<CommentMessageModel>());
    }


    /**
     * On success this copies the response's role into the current user, so a signed-in user is
     * needed here. It pushes the user to UserCenter, then alerts NotifyCenter under "2" with the
     * server's msg. Errors are ignored.
     */
    public static void refreshUnreadMessage(){
        UserMode mode = new UserMode();
        mode.getUnreadMessageCount(new ModeCallback<UnreadMessgeCountModel>() {
            @Override
            public void onSuccess(int code, UnreadMessgeCountModel data) {
                UserModel user = UserManager.currentUser();
                user.role = data.role;
                UserCenter.getDefault().refreshUserInfo(user);

                //通知刷新未读提示
                NotifyCenter.getDefault().alert("2", data.msg);
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    /**
     * 延时5秒设置所有消息为已读
     */
    public static void setAllMessageReadDelay(){
        // Posts to the main looper, so the request starts on the main thread 5000 ms later; each
        // call schedules its own request, so two quick fetches send two.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置所有消息为已读
                UserMode mode = new UserMode();
                mode.setAllMessageRead(new ModeCallback<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        QueryMessageUtils.refreshUnreadMessage();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {

                    }
                });
            }
        }, 5000);
    }

    /**
     * Same request and refresh as setAllMessageReadDelay, but sent at once without the 5-second
     * wait.
     */
    public static void setAllMessageRead(){
        //设置所有消息为已读
        UserMode mode = new UserMode();
        mode.setAllMessageRead(new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                QueryMessageUtils.refreshUnreadMessage();
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

}
