/*
 * Feeds a fixed number of photo slots. The paths in the list fill the leading slots, the slot just
 * after them shows an add button, and any later slots stay empty. Each created holder gets the
 * shared OnPhotoItemClick, so add and delete taps reach one listener.
 */
package com.fendavio.vck.app.home.wode.certification.view.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fendavio.vck.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter  extends RecyclerView.Adapter<PhotoItemView>{
    public PhotoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public PhotoItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoItemView itemView=new PhotoItemView( LayoutInflater.from(mContext).inflate(R.layout.item_photo,parent,false));
        itemView.setOnAddClickListener(onAddClickListener);
        return itemView;
    }

    @Override
    public void onBindViewHolder(PhotoItemView holder, int position) {
         holder.setPosistion(position);
        // With maxSize 3 and one path, position 0 shows that path. Position 1 equals list.size()
        // and gets the add image. Position 2 is left as an empty slot.
        if(position>list.size()-1){
            if(position==0){
                holder.setPhoto(R.drawable.add_photo);
            }else if(position==list.size()){
                holder.setPhoto(R.drawable.add_photo);
            }else{
                holder.setPhoto(null);
            }
        }else{
            String photoPath=  list.get(position);
            holder.setPhoto(photoPath);
        }
    }

    @Override
    public int getItemCount() {
        // The count is maxSize whatever the list length, so the slot count stays fixed.
        return maxSize;
    }
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
    public void setOnAddClickListener(OnPhotoItemClick onAddClickListener) {
        this.onAddClickListener = onAddClickListener;

    }
    public void setList(List<String> list) {
        this.list = list;
    }
    List<String> list=new ArrayList<>();
    int maxSize=3;
    Context mContext;
    OnPhotoItemClick onAddClickListener;
}
