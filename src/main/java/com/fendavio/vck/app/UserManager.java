package com.fendavio.vck.app;

import com.fendavio.vck.model.bean.UserModel;

import org.torbevo.UserCenter;
import org.torbevo.sp.UserDefault;

/**
 * Static facade over the login state: the token and user id the requests send, the saved profile
 * (id, avatar, name) and the auto-login flag. The user object itself lives in UserCenter.
 */
public class UserManager {

    private static final String KEY_USER_ID = "user_manager_user_id";
    private static final String KEY_AVATAR = "user_manager_avatar";
    private static final String KEY_NAME = "user_manager_name";
    private static final String KEY_AUTO_LOGIN = "user_manager_auto_login";

    /**
     * What requests send: the token of the stored user and the saved user id. Empty strings when
     * absent, never null.
     */
    public static class Info {
        public String token = "";
        public String userID = "";
    }

    private UserManager() {
    }

    /**
     * Never null. token comes from the stored UserModel (empty after the older login, which stores
     * none); userID is the id given to saveUserInfo, else the stored user's user_id.
     */
    public static Info getUserInfo() {
        Info info = new Info();
        UserModel user = currentUser();
        UserDefault ud = UserDefault.getInstance();
        info.userID = ud.get(KEY_USER_ID, "");
        if (user != null) {
            if (user.token != null) info.token = user.token;
            if (isEmpty(info.userID) && user.user_id != null) info.userID = user.user_id;
        }
        return info;
    }

    /** The stored user, or null when nobody is logged in. */
    public static UserModel currentUser() {
        return UserCenter.getDefault().getCurrentUser(UserModel.class);
    }

    /** The current user_id (for per-user preference keys); empty when nobody is logged in. */
    public static String currentUserId() {
        return getUserInfo().userID;
    }

    /**
     * Saves id, avatar and name, and writes them into UserCenter's stored user (a token already there
     * is kept). The login state stays as it is: the older login stores a user without a token, and
     * that is no session for the current app.
     */
    public static void saveUserInfo(String userId, String avatar, String name) {
        UserDefault ud = UserDefault.getInstance();
        ud.put(KEY_USER_ID, userId == null ? "" : userId);
        ud.put(KEY_AVATAR, avatar == null ? "" : avatar);
        ud.put(KEY_NAME, name == null ? "" : name);

        UserCenter center = UserCenter.getDefault();
        UserModel user = center.getCurrentUser(UserModel.class);
        if (user == null) {
            user = new UserModel();
        }
        user.user_id = userId;
        user.avatar = avatar;
        user.name = name;
        center.refreshUserInfo(user);
    }

    public static void setAutoLogin(boolean autoLogin) {
        UserDefault.getInstance().put(KEY_AUTO_LOGIN, autoLogin);
    }

    public static boolean isAutoLogin() {
        return UserDefault.getInstance().get(KEY_AUTO_LOGIN, false);
    }

    /**
     * Copies id, avatar and name from UserCenter's stored user (after it was edited there).
     */
    public static void refreshUserInfo() {
        UserModel user = currentUser();
        if (user == null) return;
        UserDefault ud = UserDefault.getInstance();
        ud.put(KEY_USER_ID, user.user_id == null ? "" : user.user_id);
        ud.put(KEY_AVATAR, user.avatar == null ? "" : user.avatar);
        ud.put(KEY_NAME, user.name == null ? "" : user.name);
    }

    /**
     * Clears the saved profile and the auto-login flag (the caller tells UserCenter about the logout).
     */
    public static void cleanUserInfo() {
        UserDefault ud = UserDefault.getInstance();
        ud.put(KEY_USER_ID, "");
        ud.put(KEY_AVATAR, "");
        ud.put(KEY_NAME, "");
        ud.put(KEY_AUTO_LOGIN, false);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
