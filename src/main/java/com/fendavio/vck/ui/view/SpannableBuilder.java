package com.fendavio.vck.ui.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Styles parts of a text. Each call spans the first occurrence of its part; null or absent parts
 * are skipped.
 */
public class SpannableBuilder {

    private final String mText;
    private final List<Object[]> mSpans = new ArrayList<>();

    private SpannableBuilder(String text) {
        mText = text == null ? "" : text;
    }

    public static SpannableBuilder from(String text) {
        return new SpannableBuilder(text);
    }

    /**
     * @param size text size, in dip when dip is true, else in px
     */
    public SpannableBuilder textSize(String part, int size, boolean dip) {
        add(part, new AbsoluteSizeSpan(size, dip));
        return this;
    }

    public SpannableBuilder textColor(String part, int color) {
        add(part, new ForegroundColorSpan(color));
        return this;
    }

    private void add(String part, Object span) {
        if (part == null || part.length() == 0) {
            return;
        }
        int start = mText.indexOf(part);
        if (start < 0) {
            return;
        }
        mSpans.add(new Object[]{span, start, start + part.length()});
    }

    public Spannable build() {
        SpannableString ss = new SpannableString(mText);
        for (Object[] s : mSpans) {
            ss.setSpan(s[0], (Integer) s[1], (Integer) s[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
