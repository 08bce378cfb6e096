package com.android.tedcoder.wkvideoplayer.model;

import java.util.ArrayList;

/**
 * A video with its addresses, one per format.
 */
public class Video {
    private ArrayList<VideoUrl> videoUrl;

    public ArrayList<VideoUrl> getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
        this.videoUrl = videoUrl;
    }
}
