/*
 * List item for an exam or practice category holding its id, name, icon, progress and count.
 */
package com.fendavio.vck.model.bean.exam;

import org.torbevo.list.adapter.ItemBean;

/**
 * （考试的，练习的）分类模型
 */
public class ExamCategoryModel implements ItemBean {
    public int progress;
    public int count;
    public String icon;
    public String id;
    public String name;

    @Override
    public String getTag9527() {
        return null;
    }
}
