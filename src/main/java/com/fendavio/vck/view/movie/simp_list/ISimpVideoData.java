/*
 * Data that a video-list row reads; SimpVideoHolder handles a String or Bitmap image.
 */
package com.fendavio.vck.view.movie.simp_list;

public interface ISimpVideoData<I> {
    I getImage();
    String getName();
    String getCrateTime();
    String getID();
    String getSize();
}
