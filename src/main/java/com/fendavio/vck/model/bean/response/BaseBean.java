/*
 * Holds the status pair shared by reply beans; HistoryListBean, LikeListBean and SearchListBean
 * extend it with a data list.
 */
package com.fendavio.vck.model.bean.response;

/**
 * A bare reply {code, message}; code 0 means success.
 */
public class BaseBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
