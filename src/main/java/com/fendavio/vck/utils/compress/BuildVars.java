package com.fendavio.vck.utils.compress;

/**
 * Build switches of the compress package; FileLog writes only while DEBUG_VERSION is set.
 */
public class BuildVars {
    public static boolean DEBUG_VERSION = true;
}
