/*
 * Asks whether the user has attended training through a two-option single-select step that uses a
 * different item template than the parent. When providerField is called, it turns the chosen label
 * into a 0/1 flag in the shared auth field map.
 */
package com.fendavio.vck.app.auth.page;

import com.fendavio.vck.app.adapter.AuthTagLearningItemTemplate;
import com.fendavio.vck.app.auth.AuthFieldManager;
import com.fendavio.vck.model.bean.AuthOption;
import com.fendavio.vck.ui.recycler.RecyclerViewWrapper;
import com.fendavio.vck.ui.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

public class AuthLearningFragment extends AuthRoleFragment {
    @Override
    protected String getTitle() {
        return "是否参加过培训";
    }

    @Override
    protected List<AuthOption> getOptions() {
        List<AuthOption> options = new ArrayList<>();
        options.add(new AuthOption("已参加"));
        options.add(new AuthOption("未参加"));
        return options;
    }

    @Override
    protected void initRecyclerView() {
        // Only the item template differs from the parent's version. options must be assigned here
        // because the parent builds its CheckHelper from this field right after this method
        // returns.
        options = getOptions();
        wrapper = RecyclerViewWrapper.from(getActivity(), recycler_view)
                .adapter(new AuthTagLearningItemTemplate(getActivity(), onItemClickCallback))
                .dividerHorizontal(Lang.dip2px(12)).dividerVertical(Lang.dip2px(12))
                .layout(RecyclerViewWrapper.newGridVertical(getActivity(), 2))
                .notifyDataSetChanged(options);
    }

    @Override
    public String providerField() {
        String ret = null;
        if(checkHelper != null){
            List<CheckHelper.CheckableModel> list = checkHelper.getSelectedList();
            if(!Lang.isEmpty(list)){
                AuthOption au = (AuthOption)list.get(0);
                ret = au.title;
                // Only the exact label "已参加" yields "1", and any other selected label, here the
                // second option, yields "0". With no selection nothing is written and null is
                // returned.
                if("已参加".equals(ret)){
                    AuthFieldManager.fields.put("is_train",  "1");
                }else{
                    AuthFieldManager.fields.put("is_train",  "0");
                }
            }
        }
        return ret;
    }
}
