package com.fendavio.vck.ui.utils;

import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendavio.vck.utils.ImageLoader;

import org.torbevo.fresco.Flesco;

/**
 * Loads a URL into any ImageView: a SimpleDraweeView through Fresco, any other ImageView (e.g. a
 * CircleImageView) through ImageLoader. Null or relative URLs are tolerated.
 */
public class MyFresco {

    public static void setImageUri(ImageView iv, String url) {
        if (iv == null) {
            return;
        }
        if (iv instanceof SimpleDraweeView) {
            Flesco.setImageUri((SimpleDraweeView) iv, url);
        } else {
            ImageLoader.load(iv.getContext(), url, iv);
        }
    }
}
