/*
 * Builds the sample films for the cover-flow demo, each a title with its poster drawable, in a
 * fixed order of six.
 */
package com.fendavio.vck.app.test.fancy_test;

import com.fendavio.vck.R;
import com.fendavio.vck.app.test.fancy_test.model.FilmInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample films for the cover-flow demo.
 */
public class FilmInfoTest {

    public static List<FilmInfo> getfilmInfo() {
        // A new list is made on each call, so a caller may change it without affecting later
        // calls.
        List<FilmInfo> list = new ArrayList<>();
        list.add(new FilmInfo("山水之间", R.drawable.film_info_1));
        list.add(new FilmInfo("青绿长卷", R.drawable.film_info_2));
        list.add(new FilmInfo("红妆", R.drawable.film_info_3));
        list.add(new FilmInfo("秋日私语", R.drawable.film_info_4));
        list.add(new FilmInfo("泥塑人生", R.drawable.film_info_5));
        list.add(new FilmInfo("碧海", R.drawable.film_info_6));
        return list;
    }
}
