package com.fendavio.vck.app.exam;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pager of the exam reader with a page-turn effect: the page on the right slides in over the
 * current one, which stays in place and dims slightly as it is covered (the activity moves a
 * shadow along the edge of the incoming page).
 */
public class ReaderViewPager extends ViewPager {

    public ReaderViewPager(Context context) {
        super(context);
        init();
    }

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position <= -1 || position >= 1) {
                    // Off screen.
                    page.setTranslationX(0);
                    page.setAlpha(1);
                } else if (position <= 0) {
                    // The current page, being covered: pin it in place.
                    page.setTranslationX(-position * page.getWidth());
                    page.setAlpha(1 + position * 0.3f);
                } else {
                    // The incoming page slides in normally, drawn above the current one.
                    page.setTranslationX(0);
                    page.setAlpha(1);
                }
            }
        });
    }
}
