package com.fendavio.vck.app.test.fancy_test.model;

/**
 * A film of the cover-flow demo: its name and its poster (drawable resource).
 */
public class FilmInfo {

    private final String filmName;
    private final int imageRes;

    public FilmInfo(String filmName, int imageRes) {
        this.filmName = filmName;
        this.imageRes = imageRes;
    }

    public String getFilmName() {
        return filmName;
    }

    public int getImageRes() {
        return imageRes;
    }
}
