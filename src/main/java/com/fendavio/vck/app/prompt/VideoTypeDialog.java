/*
 * Shows a full-width bottom dialog listing the video categories TabsManager gives for the given
 * type. Each row has a title and a flow of chips for its child tabs. A tap on a chip, or the
 * binding of the chip that matches the default stored by setDefaultItem, goes through
 * onTagClicked. That method keeps one chip highlighted, records its category and tab, and reports
 * them with the chip view to the callback. The context must be an Activity, because the
 * constructor casts it.
 */
package com.fendavio.vck.app.prompt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.model.bean.TabListModel;
import com.fendavio.vck.model.bean.TabModel;
import com.fendavio.vck.ui.layout.flow.FlowLayout;
import com.fendavio.vck.ui.layout.flow.TagAdapter;
import com.fendavio.vck.ui.layout.flow.TagFlowLayout;
import com.fendavio.vck.ui.prompt.BaseDialog;
import com.fendavio.vck.ui.recycler.RecyclerViewWrapper;
import com.fendavio.vck.utils.TabsManager;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class VideoTypeDialog extends BaseDialog {

    /**
     * The constructor casts the given context, so a context that is not an Activity throws
     * ClassCastException.
     */
    Activity mActivity;
    /**
     * This key is passed to TabsManager.getTypes to choose which categories fill the list.
     */
    private String type;

    public interface OnTagClickCallback {
        void onTagClicked(TabListModel tabListModel, TabModel tabModel, View tagView);
    }

    private TextView mCurrentTagView;//你被点击的tag.
    private TabListModel mCurrentTabListModel;//你被点击的tag所在的分类
    private TabModel mCurrentTabModel;//你被点击的tag

    /**
     * This is called from onTagClicked only when the highlighted chip changes.
     */
    OnTagClickCallback onTagClickCallback;

    public VideoTypeDialog(Context context, String type, OnTagClickCallback onTagClickCallback) {
        super(context);
        this.mActivity = (Activity) context;
        this.type = type;
        this.onTagClickCallback = onTagClickCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video_type_choose);
        // Full screen width, wrap-content height and bottom gravity pin the dialog along the lower
        // edge of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The template gets a null click callback, so taps are handled only by each row's chip
        // listener and not by whole rows.
        RecyclerViewWrapper.from(mActivity, recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(mActivity))
                .dividerVertical(Lang.dip2px(12f))
                .adapter(new VideoTypeItemTemplate(mActivity, null))
                .notifyDataSetChanged(TabsManager.getTypes(type));
    }

    /**
     * This only stores the pair, and the highlight is applied when getView binds the matching
     * chip. A call made after the rows are bound therefore shows only on the next rebind.
     */
    public void setDefaultItem(TabListModel tabListModel, TabModel tabModel) {
        this.mCurrentTabListModel = tabListModel;
        this.mCurrentTabModel = tabModel;
    }


    private class VideoTypeItemTemplate extends AyoItemTemplate<TabListModel> {

        public VideoTypeItemTemplate(Activity activity, OnItemClickCallback<TabListModel> onItemClickCallback) {
            super(activity, onItemClickCallback);
        }

        @Override
        public boolean isForViewType(TabListModel itemBean, int position) {
            // Every category row uses the same single template.
            return true;
        }

        @Override
        public void onBindViewHolder(final TabListModel itemBean, int position, AyoViewHolder holder) {
            TagFlowLayout flow_layout = (TagFlowLayout) holder.findViewById(R.id.flow_layout);
            TextView tv_type = (TextView) holder.findViewById(R.id.tv_type);
            tv_type.setText(itemBean.title);

            // The titles keep child order, so flow position i maps to itemBean.child.get(i). Both
            // getView and the click listener depend on this mapping.
            List<String> secondaryTypes = new ArrayList<>();
            for (TabModel tab : itemBean.child) {
                secondaryTypes.add(tab.title);
            }

            flow_layout.setAdapter(new TagAdapter<String>(secondaryTypes) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    TextView tv = (TextView) inflater.inflate(R.layout.item_video_type_tag, flow_layout, false);
                    tv.setText(s);
                    // Each new chip starts unselected and black. If the stored default is category
                    // "a" with tab "b", the chip in row "a" whose child id is "b" goes to
                    // onTagClicked. That chip becomes the highlighted one and also fires the
                    // callback while binding, not only on a tap.
                    tv.setSelected(false);
                    tv.setTextColor(Lang.rcolor(R.color.font_black));
                    if (mCurrentTabListModel != null && mCurrentTabModel != null) {
                        if (Lang.isEquals(mCurrentTabListModel.id, itemBean.id)
                                && Lang.isEquals(mCurrentTabModel.id, itemBean.child.get(position).id)) {
                            onTagClicked(itemBean, itemBean.child.get(position), tv);
                        }
                    }
                    return tv;
                }
            });
            flow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The view with id tv_name inside the clicked view is passed on, and
                    // onTagClicked casts it to TextView. Returning true marks the tap as consumed.
                    onTagClicked(itemBean, itemBean.child.get(position), view.findViewById(R.id.tv_name));
                    return true;
                }
            });
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_video_type;
        }
    }

    private void onTagClicked(TabListModel tab, TabModel type, View tagView) {
        // The check compares view identity, so tapping the already highlighted chip does nothing
        // and the callback is not repeated. Otherwise the previous chip goes back to unselected
        // black before the new one takes the theme color.
        if (mCurrentTagView != tagView) {
            if (mCurrentTagView != null) {
                mCurrentTagView.setSelected(false);
                mCurrentTagView.setTextColor(Lang.rcolor(R.color.font_black));
            }
            mCurrentTagView = (TextView) tagView;
            // Kept so that a rebind of the rows highlights this pick, not an earlier one.
            mCurrentTabListModel = tab;
            mCurrentTabModel = type;
            mCurrentTagView.setSelected(true);
            mCurrentTagView.setTextColor(Lang.rcolor(R.color.theme_color));
            this.onTagClickCallback.onTagClicked(tab, type, tagView);
        }
    }
}
