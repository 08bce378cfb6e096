/*
 * List item for a user with profile fields and an int both flag.
 */
package com.fendavio.vck.model.bean;

import org.torbevo.list.adapter.ItemBean;

public class StarUserModel implements ItemBean{
    public String id;
    public String name;
    public String avatar;
    public String desc;
    public int both;

    /**
     * True only when both is 1; the default 0 or any other value gives false.
     */
    public boolean isStarEachOther(){
        return both==1;
    }

    @Override
    public String getTag9527() {
        return null;
    }
}
