/*
 * Serializable test outcome: a score string, a defeat text, and int total and wrong values.
 */
package com.fendavio.vck.model.bean.exam;

import java.io.Serializable;

public class TestResultModel implements Serializable {

   public String score;

   //2 正确    3错误
   public int total;

   //如：目前同属于学员中超过96%的朋友哦~
   public String defeat;

   public int wrong;
}
