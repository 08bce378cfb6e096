/*
 * Each auth page reports its current choice through this; the pager reads it before moving on.
 */
package com.fendavio.vck.app.auth;

public interface AuthFieldProvider {
    /**
     * 当前页面选择的值，为空表示尚未选择
     */
    String providerField();
}
