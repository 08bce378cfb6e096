/*
 * Static share title and content taken from Const.share when the class loads.
 */
package com.fendavio.vck.wxapi;

import com.fendavio.vck.Const;

/**
 * 分享用的文字
 */
public class Util {
    public static String shearTitl = Const.share.shearTitle;
    public static String shearContent = Const.share.shearContent;
}
