/*
 * Adapter for the video list, with a normal mode and an edit mode. In normal mode a row click
 * reports its adapter position to OnItemClick. In edit mode a click toggles the row and keeps
 * mDeleList and selectMap in step. Binding shows the shared select-all flag while isAll is set;
 * after any single tap it looks up each row's id in selectMap. Row clicks are only wired when an
 * OnItemClick has been set.
 */
package com.fendavio.vck.view.movie.simp_list;

import android.content.Context;
import android.view.View;

import com.fendavio.vck.R;
import com.fendavio.vck.view.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpVideosAdapter extends BaseAdapter<SimpVideoHolder, ISimpVideoData> {

    public SimpVideosAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(SimpVideoHolder holder, int position) {
        holder.setData(mList.get(position));
        // Without an item click listener rows get no listener or tag, so onClick, including
        // edit-mode toggling, is never reached.
        if(click!=null){
            holder.view.setOnClickListener(this);
            holder.view.setTag(holder);
        }
        editSetting(holder);
    }

    @Override
    protected int getViewRes(int viewType) {
        return R.layout.item_video_base;
    }

    @Override
    protected SimpVideoHolder createHolder(View view) {
        return new SimpVideoHolder(view ,mContext);
    }

    public ISimpVideoData getDataByIndex(int index) {
        return mList.get(index);
    }

    public boolean isEdit = false;
    private boolean isSelecAll = false;
    private boolean isAll =false ;

    // key 为选中项的 id
    private HashMap<String, Object> selectMap = new HashMap<>();
    private List<ISimpVideoData> mDeleList = new ArrayList<>();

    private void editSetting(SimpVideoHolder holder) {
        holder.setEdit(isEdit);
        if (isEdit) {
            // After selectAll every row shows the same flag; otherwise a row is selected if its id
            // is a key in selectMap.
            if (isAll) {
                holder.setSelected(isSelecAll);
            } else {
                holder.setSelected(selectMap.get(holder.getData().getID()) != null);
            }
        }
    }

    public void edit(boolean isEdit) {
        this.isEdit = isEdit;
        // Rebinds every row so markers appear or disappear together.
        notifyDataSetChanged();
    }

    /**
     * Resets per-item selection; selecting all copies every current item into the delete list and
     * its id into the map, so a later single tap leaves the other rows selected.
     */
    public void selectAll(boolean isSelec) {
        isAll = true;
        this.isSelecAll = isSelec;
        mDeleList.clear();
        selectMap.clear();
        if (isSelec) mDeleList.addAll(mList);
        for (ISimpVideoData item : mDeleList) selectMap.put(item.getID(), "");
        notifyDataSetChanged();
    }

    public void selectItem(SimpVideoHolder holder) {
        isAll = false;
        ISimpVideoData imgItem = holder.getData();
        // setSelected() toggles the marker and returns the new state, which decides whether the
        // item is added or removed.
        if (holder.setSelected()) {
            mDeleList.add(imgItem);
            selectMap.put(imgItem.getID(), "");
        } else {
            // Removes by equals from the list and by id from the map.
            mDeleList.remove(imgItem);
            selectMap.remove(imgItem.getID());
        }
    }

    public List<ISimpVideoData> getDeletList() {
        // Returns the field itself, so later selection changes appear in the list the caller
        // holds.
        return mDeleList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        SimpVideoHolder holder = (SimpVideoHolder) v.getTag();
        if(isEdit)
            selectItem(holder);
        else if (click != null)
            click.onItemClick(v,holder.getAdapterPosition());
    }

    private OnItemClick click;
    public interface OnItemClick{
        void onItemClick(View v,int index);
    }


    public void setItemClick(OnItemClick click){
        this.click = click ;
    }

}
