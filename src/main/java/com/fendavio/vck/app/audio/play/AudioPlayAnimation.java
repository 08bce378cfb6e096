/*
 * Keeps one shared AnimationDrawable for audio playback, reached through getDefault. bind replaces
 * it and stops the old one first if it is still running. play starts whichever drawable is bound,
 * and stop rewinds it to frame 0 before halting. Each call returns the same instance, so calls can
 * be chained.
 */
package com.fendavio.vck.app.audio.play;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

public class AudioPlayAnimation {
    private static AudioPlayAnimation instance = new AudioPlayAnimation();
    private AnimationDrawable anim;
    private View target;

    private AudioPlayAnimation() {

    }

    public static AudioPlayAnimation getDefault() {
        return instance;
    }

    public AudioPlayAnimation bind(AnimationDrawable animatableDrawable) {
        if (anim != null && anim.isRunning()) {
            anim.stop();
        }
        anim = animatableDrawable;
        return this;
    }

    public AudioPlayAnimation play() {
        if (anim != null) {
            anim.start();
        }
        return this;
    }

    public AudioPlayAnimation stop() {
        if (anim != null && anim.isRunning()) {
            anim.selectDrawable(0);
            anim.stop();
        }
        return this;
    }
}
