/*
 * Upload credentials: an auth string, an address, a video id and a request id.
 */
package com.fendavio.vck.model.bean;

public class UploadAuthModel {

    public String UploadAuth;

    public String UploadAddress;

    public String VideoId;

    public String RequestId;

}
