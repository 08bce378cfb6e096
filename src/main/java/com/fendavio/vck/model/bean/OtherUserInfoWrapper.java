/*
 * Wrapper holding one other-user profile in its user field.
 */
package com.fendavio.vck.model.bean;

public class OtherUserInfoWrapper {

    public OtherUserInfo user;
}
