/*
 * Callbacks for compression start, progress, success with output path, or error.
 */
package com.fendavio.vck.utils.compress;

public interface CompressListener {

    public void compressStart();

    public void compressProgress(long total, long progress);

    public void compressSuccess(String outPath);

    public void compressError(String message);

}
