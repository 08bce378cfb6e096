package com.fendavio.vck.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The logged-in user as the server sends it (login, info) and as UserCenter stores it.
 * Role: 0 guest (phone not verified yet), 1 member, 2 teacher.
 */
public class UserModel {

    public static final int ROLE_GUEST = 0;
    public static final int ROLE_STUDENT = 1;
    public static final int ROLE_TEACHER = 2;

    public String user_id;
    public String token;
    public String name;
    public String avatar;
    public String desc;
    public int role;

    public UserModel() {
    }

    @JSONField(serialize = false)
    public boolean isGuest() {
        return role == ROLE_GUEST;
    }

    @JSONField(serialize = false)
    public boolean isStudent() {
        return role == ROLE_STUDENT;
    }

    @JSONField(serialize = false)
    public boolean isTeacher() {
        return role == ROLE_TEACHER;
    }
}
