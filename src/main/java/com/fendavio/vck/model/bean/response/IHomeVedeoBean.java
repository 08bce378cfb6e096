/*
 * Read-only contract for a home video entry; getBarList returns nested entries of the same type.
 */
package com.fendavio.vck.model.bean.response;

import java.util.List;

public interface IHomeVedeoBean {
    String getID();
    String getImg();
    String getUrl();
    String getName();
    int getType();
    String getPinglun();
    List<? extends IHomeVedeoBean> getBarList();
}
