/*
 * Lists eleven majors, ending with a non-art choice, as a single-select auth step that inherits
 * layout, grid and radio selection from the parent. It records the pick in the shared auth field
 * map.
 */
package com.fendavio.vck.app.auth.page;

import com.fendavio.vck.app.auth.AuthFieldManager;
import com.fendavio.vck.model.bean.AuthOption;
import com.fendavio.vck.ui.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

public class AuthMajorFragment extends AuthRoleFragment {

    @Override
    protected String getTitle() {
        return "选择你感兴趣的专业或所学专业";
    }

    @Override
    protected List<AuthOption> getOptions() {
        List<AuthOption> options = new ArrayList<>();
        options.add(new AuthOption("编导"));
        options.add(new AuthOption("播音"));
        options.add(new AuthOption("表演"));
        options.add(new AuthOption("服表"));
        options.add(new AuthOption("空乘"));
        options.add(new AuthOption("音乐"));
        options.add(new AuthOption("美术"));
        options.add(new AuthOption("舞蹈"));
        options.add(new AuthOption("摄影"));
        options.add(new AuthOption("书法"));
        // Titles double as stored values and as part of the view tag the parent uses to highlight
        // items, so renaming one changes both the saved major and the tag lookup.
        options.add(new AuthOption("非艺术生"));
        return options;
    }

    @Override
    public String providerField() {
        String ret = null;
        if(checkHelper != null){
            List<CheckHelper.CheckableModel> list = checkHelper.getSelectedList();
            if(!Lang.isEmpty(list)){
                AuthOption au = (AuthOption)list.get(0);
                ret = au.title;
                AuthFieldManager.fields.put("major",  ret);
            }
        }
        return ret;
    }
}
