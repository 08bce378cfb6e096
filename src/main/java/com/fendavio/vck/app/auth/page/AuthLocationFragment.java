/*
 * Builds the choices for a single-select auth step from a bundled regions JSON asset, one option
 * per province. It stores the picked province name in the shared auth field map under the city
 * key.
 */
package com.fendavio.vck.app.auth.page;

import com.fendavio.vck.app.auth.AuthFieldManager;
import com.fendavio.vck.model.bean.AuthOption;
import com.fendavio.vck.model.bean.LocationModel;
import com.fendavio.vck.ui.utils.CheckHelper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.file.IO;
import org.torbevo.http.utils.JsonUtils;

public class AuthLocationFragment extends AuthRoleFragment {
    @Override
    protected String getTitle() {
        return "选择你所在的省市";
    }

    @Override
    protected List<AuthOption> getOptions() {
        // The asset is read and parsed on every call, and the parent calls this once per
        // initRecyclerView. Option order follows the order of the regions array in the file.
        String json = IO.string(IO.fromAssets("regions.json"));
        LocationModel model = JsonUtils.getBean(json, LocationModel.class);
        List<AuthOption> ls = new ArrayList<>();
        for (LocationModel.Province p : model.regions) {
            ls.add(new AuthOption(p.province));
        }
        return ls;
    }

    @Override
    public String providerField() {
        String ret = null;
        if(checkHelper != null){
            List<CheckHelper.CheckableModel> list = checkHelper.getSelectedList();
            if(!Lang.isEmpty(list)){
                AuthOption au = (AuthOption)list.get(0);
                ret = au.title;
                AuthFieldManager.fields.put("city",  ret);
            }
        }
        return ret;
    }
}
