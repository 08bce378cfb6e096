/*
 * Contract for home-list items: a type code, string fields, and nested fast and bar lists of the
 * same interface.
 */
package com.fendavio.vck.mode.bean.response;

import java.util.List;

//首页的列表项类型
public interface IHomeVedeoBean {
    int getType();

    String getPinglun();

    String getName();

    String getImg();

    List<? extends IHomeVedeoBean> getFastList();

    List<? extends IHomeVedeoBean> getBarList();

    String getUrl();

    String getID();
}
