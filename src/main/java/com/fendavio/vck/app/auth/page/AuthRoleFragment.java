/*
 * Base single-select page of the auth flow: it shows a title and a two-column grid of tag options,
 * tracks the choice with a radio-mode CheckHelper, and exposes the chosen label through
 * providerField. onCreate2 fixes the setup order: title, recycler, initRecyclerView (which fills
 * options from the overridable getOptions), then a CheckHelper built over those same options.
 * Subclasses override getTitle, getOptions, providerField and sometimes initRecyclerView. Each
 * shown providerField writes into the static AuthFieldManager state shared across pages when
 * something is selected.
 */
package com.fendavio.vck.app.auth.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.adapter.AuthTagItemTemplate;
import com.fendavio.vck.app.auth.AuthFieldManager;
import com.fendavio.vck.app.auth.AuthFieldProvider;
import com.fendavio.vck.base.BaseFragment2;
import com.fendavio.vck.model.bean.AuthOption;
import com.fendavio.vck.ui.recycler.RecyclerViewWrapper;
import com.fendavio.vck.ui.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.OnItemClickCallback;

public class AuthRoleFragment extends BaseFragment2 implements AuthFieldProvider{
    /**
     * This stays null until onCreate2 runs. providerField checks for that and returns null, while
     * the item click callback assumes it is already set.
     */
    CheckHelper checkHelper;
    RecyclerView recycler_view;
    protected List<AuthOption> options;
    protected RecyclerViewWrapper<AuthOption> wrapper;
    protected OnItemClickCallback<AuthOption> onItemClickCallback = new OnItemClickCallback<AuthOption>() {
        @Override
        public void onItemClick(ViewGroup listableView, View itemView, int position, AuthOption model) {
            // A tap hands the item to CheckHelper, which updates the selection and reports check
            // changes through the callback set in onCreate2.
            checkHelper.onTrigger(model);
        }
    };

    protected String getTitle(){
        return "先选择一个身份";
    }

    protected List<AuthOption> getOptions(){
        List<AuthOption> options = new ArrayList<>();
        options.add(new AuthOption("学生"));
        options.add(new AuthOption("老师"));
        options.add(new AuthOption("家长"));
        options.add(new AuthOption("机构"));
        options.add(new AuthOption("其他"));
        return options;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_auth_role;
    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        TextView tv_big_title = (TextView) id(R.id.tv_big_title);
        tv_big_title.setText(getTitle());

        recycler_view = (RecyclerView) id(R.id.recycler_view);

        // This must run before CheckHelper.from, because it is what assigns options, and any
        // subclass override must assign options too.
        initRecyclerView();

        checkHelper = CheckHelper.from(options).modeRadioButton().callback(new CheckHelper.OnCheckChangedCallback() {
            @Override
            public void onCheckChanged(boolean isChecked, CheckHelper.CheckableModel model) {
                AuthOption m = (AuthOption)model;
                // Highlighting works by finding the item view tagged "auth_tag_tv_" plus the
                // title. If no such view is currently in the recycler, the visual change is
                // skipped.
                View view = recycler_view.findViewWithTag("auth_tag_tv_"+m.title);
                if(view != null){
                    view.setSelected(isChecked);
                }
            }

            @Override
            public void onCheckTooMuch(int count, int maxCount) {

            }
        });
    }

    protected void initRecyclerView() {
        options = getOptions();
        wrapper = RecyclerViewWrapper.from(getActivity(), recycler_view)
                .adapter(new AuthTagItemTemplate(getActivity(), onItemClickCallback))
                .dividerHorizontal(Lang.dip2px(12)).dividerVertical(Lang.dip2px(12))
                .layout(RecyclerViewWrapper.newGridVertical(getActivity(), 2))
                .notifyDataSetChanged(options);

    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
    }

    @Override
    public String providerField(){
        String ret = null;
        if(checkHelper != null){
            List<CheckHelper.CheckableModel> list = checkHelper.getSelectedList();
            if(!Lang.isEmpty(list)){
                // Only the first selected entry is read, which matches the radio-mode helper.
                AuthOption au = (AuthOption)list.get(0);
                ret = au.title;
                if("老师".equals(ret)){
                    AuthFieldManager.fields.put("role",  "1");
                }else{
                    AuthFieldManager.fields.put("role",  "1");
                }

                // isStudent is recomputed on every call and is true only for the exact label "学生",
                // so it always reflects the latest selection.
                if("学生".equals(ret)){
                    AuthFieldManager.isStudent = true;
                }else{
                    AuthFieldManager.isStudent = false;
                }
            }
        }
        return ret;
    }
}
