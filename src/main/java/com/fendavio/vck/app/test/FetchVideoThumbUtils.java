/*
 * Declares an empty public class with no fields or methods.
 */
package com.fendavio.vck.app.test;

public class FetchVideoThumbUtils {
}
