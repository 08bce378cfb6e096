/*
 * Declares a public class in the player package with no fields or methods.
 */
package com.fendavio.vck.view.player;

public class VideoMananger {
}
