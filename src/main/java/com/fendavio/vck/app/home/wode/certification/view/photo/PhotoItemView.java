/*
 * Holds one photo slot and switches it between three states: a loaded file image with a delete
 * button, an add placeholder, or an empty slot with no clicks. The adapter sets the position and
 * the shared listener, and taps on the photo or the delete view forward to that listener.
 */
package com.fendavio.vck.app.home.wode.certification.view.photo;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendavio.vck.R;

import java.io.File;

import org.torbevo.fresco.Flesco;

public class PhotoItemView extends RecyclerView.ViewHolder {
    public PhotoItemView(View itemView) {
        super(itemView);
        mRootView=itemView;
        photo = (SimpleDraweeView) mRootView.findViewById(R.id.photo);
        closeView = mRootView.findViewById(R.id.dele);
    }
    public void setPhoto(int drawRes){
        photo.setImageResource(drawRes);
        // Only the add image switches the slot to its add state; any other resource leaves
        // visibility and listeners as they were.
        if(drawRes==R.drawable.add_photo){
            changeUI(1);
        }
    }
    public void setPhoto(String path){
        if(path==null){
            changeUI(2);
        }else {
            changeUI(0);
            // The path is turned into a file URI string before it is passed to the image loader.
            Flesco.setImageUri(photo, Uri.fromFile(new File(path)).toString());
        }
    }
    /**
     * Type 0 is a shown photo with delete enabled. Type 1 is the add placeholder, where the photo
     * itself is clickable. Type 2 turns off both clicks.
     */
    private void changeUI(int type) {
        switch (type) {
            case 0:
                closeView.setVisibility(View.VISIBLE);
                photo.setOnClickListener(null);
                closeView.setOnClickListener(deleClick);
                break;
            case 1:
                closeView.setVisibility(View.GONE);
                photo.setOnClickListener(addClick);
                closeView.setOnClickListener(null);

                break;
            case 2:
                closeView.setVisibility(View.GONE);
                photo.setOnClickListener(null);
                closeView.setOnClickListener(null);
                break;
        }
    }
    public void setOnAddClickListener(OnPhotoItemClick onAddClickListener) {
        this.onAddClickListener = onAddClickListener;

     }
    public void setPosistion(int posistion) {
        this.posistion = posistion;
     }

    View.OnClickListener addClick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(onAddClickListener!=null)onAddClickListener.onAddClick();
        }
    },deleClick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener is read at click time, and the position is the one stored at the last
            // bind, so a delete reports the slot currently shown.
            if(onAddClickListener!=null)onAddClickListener.onDeleClick(posistion);
        }
    };
    View mRootView;
    SimpleDraweeView photo;
    View closeView;

    OnPhotoItemClick onAddClickListener;
    int posistion=0;
}
