package com.http.callback;

/**
 * 记录了请求失败的信息
 */
public class FailInfo {

    public int code;    //error code
    public String reason;   //error msg

    public FailInfo(int code, String message){
        this.code = code;
        this.reason = message;
    }
}
