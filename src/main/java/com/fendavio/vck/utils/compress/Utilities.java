/*
 * Declares a native routine converting a video frame between byte buffers.
 */
package com.fendavio.vck.utils.compress;

import java.nio.ByteBuffer;

public class Utilities {

    public native static int convertVideoFrame(ByteBuffer src, ByteBuffer dest, int destFormat, int width, int height, int padding, int swap);


}
