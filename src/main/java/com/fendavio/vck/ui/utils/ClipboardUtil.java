package com.fendavio.vck.ui.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Plain-text copy and paste through the system clipboard.
 */
public class ClipboardUtil {

    private final ClipboardManager mClipboard;

    public ClipboardUtil(Context context) {
        mClipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void copy(String text) {
        mClipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The clipboard's text, or null when it holds none.
     */
    public String paste() {
        ClipData clip = mClipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }
}
