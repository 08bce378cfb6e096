/*
 * Supplies a fixed list of graduation years as the choices for a single-select auth step. It
 * reuses the parent fragment's title, grid and radio-button selection, and on request records the
 * chosen year into the shared auth field map.
 */
package com.fendavio.vck.app.auth.page;

import com.fendavio.vck.app.auth.AuthFieldManager;
import com.fendavio.vck.model.bean.AuthOption;
import com.fendavio.vck.ui.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

public class AuthGraduateTimeFragment extends AuthRoleFragment {
    @Override
    protected String getTitle() {
        return "选择你的毕业年份";
    }

    @Override
    protected List<AuthOption> getOptions() {
        // Ten options, 2012 through 2021, appear in display order, and the label text itself is
        // what gets stored later.
        List<AuthOption> options = new ArrayList<>();
        options.add(new AuthOption("2012年"));
        options.add(new AuthOption("2013年"));
        options.add(new AuthOption("2014年"));
        options.add(new AuthOption("2015年"));
        options.add(new AuthOption("2016年"));
        options.add(new AuthOption("2017年"));
        options.add(new AuthOption("2018年"));
        options.add(new AuthOption("2019年"));
        options.add(new AuthOption("2020年"));
        options.add(new AuthOption("2021年"));
        return options;
    }

    @Override
    public String providerField() {
        String ret = null;
        if(checkHelper != null){
            List<CheckHelper.CheckableModel> list = checkHelper.getSelectedList();
            if(!Lang.isEmpty(list)){
                AuthOption au = (AuthOption)list.get(0);
                // The label is stored with its suffix, so picking "2015年" puts "2015年" under
                // graduation_year.
                ret = au.title;
                AuthFieldManager.fields.put("graduation_year",  ret);
            }
        }
        return ret;
    }
}
