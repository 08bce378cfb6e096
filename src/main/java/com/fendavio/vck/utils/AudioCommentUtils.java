/*
 * Declares a static submit method that takes an id, an mp3 path and a callback.
 */
package com.fendavio.vck.utils;

import com.fendavio.vck.model.ModeCallback;

public class AudioCommentUtils {

    public static void submit(String wenid, String mp3Path, ModeCallback<String> callback) {
    }
}
