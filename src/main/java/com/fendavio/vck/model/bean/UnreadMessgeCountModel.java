/*
 * Unread message count in msg, tagged with an int role code.
 */
package com.fendavio.vck.model.bean;

public class UnreadMessgeCountModel {

   // 0老师，1人
    public int role;

    public int msg;
}
