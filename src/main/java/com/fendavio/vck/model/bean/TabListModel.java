/*
 * List item for a tab group with its own id, a parent id and a title, holding its child tabs as
 * TabModel entries.
 */
package com.fendavio.vck.model.bean;

import java.util.List;

import org.torbevo.list.adapter.ItemBean;

public class TabListModel implements ItemBean {

    public String pid;
    public String id;
    public String title;

    public List<TabModel> child;

    @Override
    public String getTag9527() {
        return null;
    }
}
