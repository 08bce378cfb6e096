/*
 * Offers five score ranges as a single-select auth step on top of the parent fragment's layout and
 * selection handling. It writes the chosen range into the shared auth field map.
 */
package com.fendavio.vck.app.auth.page;

import com.fendavio.vck.app.auth.AuthFieldManager;
import com.fendavio.vck.model.bean.AuthOption;
import com.fendavio.vck.ui.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

public class AuthLevelFragment extends AuthRoleFragment {
    @Override
    protected String getTitle() {
        return "选择你的文化分数";
    }

    @Override
    protected List<AuthOption> getOptions() {
        List<AuthOption> options = new ArrayList<>();
        options.add(new AuthOption("500以上"));
        options.add(new AuthOption("400-500"));
        options.add(new AuthOption("300-400"));
        options.add(new AuthOption("200-300"));
        options.add(new AuthOption("300以下"));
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
                // The range label goes in unchanged, e.g. "400-500". If checkHelper is not built
                // yet or nothing is selected, the key is left untouched and null is returned.
                AuthFieldManager.fields.put("score",  ret);
            }
        }
        return ret;
    }
}
