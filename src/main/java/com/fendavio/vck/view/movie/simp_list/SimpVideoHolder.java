/*
 * Binds one video-list row: name, size or creation-time text, thumbnail and a selection marker.
 * The marker view's selected state is the source of truth, and isSelect mirrors the last value
 * set. The adapter drives edit mode and selection through setEdit and setSelected.
 */
package com.fendavio.vck.view.movie.simp_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendavio.vck.R;
import com.fendavio.vck.utils.ImageLoader;

public class SimpVideoHolder extends RecyclerView.ViewHolder {

    public boolean isSelect = false;
    public boolean isEdit;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.size)
    TextView size;
    @BindView(R.id.select)
    ImageView select;
    public View view;
    private ISimpVideoData data;
    private Context context;

    public SimpVideoHolder(View itemView, Context context) {
        super(itemView);
        view = itemView;
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public void setData(ISimpVideoData data) {
        this.data = data;
        name.setText(data.getName());
        // Shows the size when it is non-null, otherwise the creation time; if both are null the
        // text is left as it was, which in a recycled row is the previous item's text.
        if (data.getCrateTime() != null || data.getSize() != null)
            size.setText(data.getSize() == null ? data.getCrateTime() : "" + data.getSize());
        // A String is loaded through ImageLoader and a Bitmap is set directly; any other type
        // leaves the previous image in place.
        Object imgObj = data.getImage();
        if (imgObj instanceof String)
            ImageLoader.load(context, (String) data.getImage(), img);
        else if (imgObj instanceof Bitmap)
            img.setImageBitmap((Bitmap) imgObj);
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        if (isEdit) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the state read back from the marker view.
     */
    public boolean setSelected(boolean isSelect) {
        select.setSelected(isSelect);
        this.isSelect = isSelect;
        return select.isSelected();
    }

    /**
     * Toggles the marker and returns the new state, for example unselected to true.
     */
    public boolean setSelected() {
        setSelected(!select.isSelected());
        return select.isSelected();
    }
    public ISimpVideoData getData(){
        return data;
    }
}
