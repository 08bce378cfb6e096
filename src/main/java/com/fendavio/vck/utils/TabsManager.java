/*
 * Holds the tab tree in the public static field types and looks up entries by comparing each title
 * with Lang.isEquals. Every method except getTypes() loops over types, so the field must be
 * assigned before they are called.
 */
package com.fendavio.vck.utils;

import com.fendavio.vck.model.bean.TabListModel;
import com.fendavio.vck.model.bean.TabModel;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

public class TabsManager {
    /**
     * Shared, mutable state set from outside; every caller sees the same list.
     */
    public static List<TabListModel> types;

    /**
     * Returns the child list of the first entry whose title matches, or null when none match.
     */
    public static List<TabModel> getSecondaryTypes(String type){
        for(TabListModel tabListModel : types){
            if(Lang.isEquals(type,tabListModel.title)){
                return tabListModel.child;
            }
        }
        return null;
    }

    public static List<TabListModel> getTypes() {
        return types;
    }

    /**
     * An empty type returns the shared types list itself, not a copy; otherwise it returns a new
     * list of every match, which may be empty.
     */
    public static List<TabListModel> getTypes(String type) {
        if(Lang.isEmpty(type)){
            return types;
        }
        List<TabListModel> list=new ArrayList<TabListModel>();
        for(TabListModel tabListModel : types){
            if(Lang.isEquals(type,tabListModel.title)){
                list.add(tabListModel);
            }
        }
        return list;
    }

    /**
     * Same as getTypes with the title fixed to "课程".
     */
    public static List<TabListModel> getCourseTypes() {
        List<TabListModel> list=new ArrayList<TabListModel>();
        for(TabListModel tabListModel : types){
            if(Lang.isEquals("课程",tabListModel.title)){
                list.add(tabListModel);
            }
        }
        return list;
    }

    /**
     * Same as getTypes with the title fixed to "圈子".
     */
    public static List<TabListModel> getCircleTypes() {
        List<TabListModel> list=new ArrayList<TabListModel>();
        for(TabListModel tabListModel : types){
            if(Lang.isEquals("圈子",tabListModel.title)){
                list.add(tabListModel);
            }
        }
        return list;
    }
}
