/*
 * Receives typed text to send and finished voice recordings from an InputBoxWrapper.
 */
package com.fendavio.vck.ui.utils.input;

import java.io.File;

public interface InputBoxCallback {
    public void onSendClick(InputBoxWrapper ibw, String text);

    public void onAudioReady(InputBoxWrapper ibw, File file, long time);
}
