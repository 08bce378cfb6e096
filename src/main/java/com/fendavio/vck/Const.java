/*
 * Holds fixed values: share title, text and links, a timer identifier for the verification-code
 * flow, and the comment type codes that tell video comments (1) apart from exam problem comments
 * (2).
 */
package com.fendavio.vck;

public class Const {

    public static final class share {
        public static String shearTitle = "欢迎使用[微窗口-艺考版]";
        public static String shearContent = "欢迎使用[微窗口-艺考版 , 艺术,文化,影音 全面的视频平台!]";
        public static String downUrl = "http://www.app-site.example/ddyx.html";
        public static String shareImage = "http://www.app-site.example/share_logo.jpeg";
    }

    public static final class VerifyCode {
        public static int TIMER_ID=6942;
    }

    public static final class COMMENT_TYPE{
        public static final int VIDEO = 1;
        public static final int EXAM_PROBLEM = 2;
    }

}
