/*
 * List item holding a score string, timestamps, a user id, a progress value and a list of category
 * models.
 */
package com.fendavio.vck.model.bean.exam;

import java.util.List;

import org.torbevo.list.adapter.ItemBean;

/**
 * 考试，练习的私人模型
 * value 为首页分数   ：25. 60，91.88
 */
public class ExamHomeModel implements ItemBean {
    public String value;
    public String time;
    public String created_at;
    public String id;
    public String user_id;

    public int progress;

    public List<ExamCategoryModel> categories;

    @Override
    public String getTag9527() {
        return null;
    }
}
