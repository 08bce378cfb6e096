/*
 * Callback for photo slot taps: adding a photo, or deleting one by position.
 */
package com.fendavio.vck.app.home.wode.certification.view.photo;

public interface OnPhotoItemClick {
    void onAddClick();
    void onDeleClick(int position);
}
