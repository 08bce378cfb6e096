package com.android.tedcoder.wkvideoplayer.model;

/**
 * One playable address of a video (one format / definition).
 */
public class VideoUrl {
    private String formatUrl;

    public String getFormatUrl() {
        return formatUrl;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }
}
