package com.fendavio.vck.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fendavio.vck.http.HttpSender;

import java.io.File;

/**
 * Plain image loading (Glide) into views that may be recycled: a new load replaces the pending
 * one of the same view. Accepts absolute http(s) URLs, file/content/resource URIs, local file
 * paths and server-relative paths (these go through HttpSender.getUrl). A null or empty URL
 * clears the view to the placeholder colour.
 */
public class ImageLoader {

    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    public static void load(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Glide refuses to start a load for a finished activity.
            if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return;
            }
        }
        try {
            if (TextUtils.isEmpty(url)) {
                Glide.clear(imageView);
                imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
                return;
            }
            Object model = resolve(url);
            if (model instanceof File) {
                Glide.with(context).load((File) model)
                        .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                        .dontAnimate()
                        .into(imageView);
            } else {
                Glide.with(context).load((String) model)
                        .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                        .dontAnimate()
                        .into(imageView);
            }
        } catch (IllegalArgumentException e) {
            // Destroyed host: nothing to show any more.
            e.printStackTrace();
        }
    }

    private static Object resolve(String url) {
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:")
                || lower.startsWith("content:") || lower.startsWith("android.resource:")) {
            return url;
        }
        if (url.startsWith("/")) {
            File file = new File(url);
            if (file.exists()) {
                return file;
            }
        }
        return HttpSender.getUrl(url);
    }
}
