package org.torbevo.fresco;

import android.content.ContentResolver;
import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Loads an image into a SimpleDraweeView from a URI string: http(s), file://, a plain file path,
 * android.resource://package/id and file:///android_asset/path. A null or empty URI clears the
 * image (the placeholder shows).
 */
public class Flesco {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private Flesco() {
    }

    public static void setImageUri(SimpleDraweeView iv, String uri) {
        if (iv == null) return;
        iv.setImageURI(toFrescoUri(uri));
    }

    private static Uri toFrescoUri(String uri) {
        if (uri == null || uri.trim().length() == 0) {
            return null;
        }
        uri = uri.trim();
        if (uri.startsWith(ASSET_PREFIX)) {
            // Fresco reads assets through its own asset:/// scheme
            return Uri.parse(UriUtil.LOCAL_ASSET_SCHEME + ":///" + uri.substring(ASSET_PREFIX.length()));
        }
        if (uri.startsWith("/")) {
            return Uri.fromFile(new File(uri));
        }
        Uri parsed = Uri.parse(uri);
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(parsed.getScheme())) {
            // android.resource://<package>/<id> -> res:///<id> (read with Resources.openRawResource)
            String last = parsed.getLastPathSegment();
            if (last != null && last.matches("\\d+") && parsed.getPathSegments().size() == 1) {
                return UriUtil.getUriForResourceId(Integer.parseInt(last));
            }
        }
        return parsed;
    }
}
