/*
 * Groups the integer constants for the exam screens: a test time limit and the codes that pick a
 * problem list.
 */
package com.fendavio.vck.app.exam;

public class ExamConst {
    public static final class COMMON{
        public static final int TEST_LIMIT_MINS = 25;
    }
    public static final class PROBLEM_LIST_TYPE{
        public static final int WRONG = 1;   //错题列表
        public static final int FAV = 2;   //收藏列表
        public static final int CATEGARY = 3;    //分类练习列表
        public static final int TESTING = 4;//模拟考试列表
    }
}
