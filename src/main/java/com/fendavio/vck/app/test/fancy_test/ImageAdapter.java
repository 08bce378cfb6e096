/*
 * Feeds the cover flow one fixed-size ImageView per film. The constructor converts 120 x 170 dp to
 * pixels once. getView reuses a recycled ImageView or creates one with those Gallery layout params
 * and centre-crop scaling, then sets the film's poster and uses its name as the content
 * description.
 */
package com.fendavio.vck.app.test.fancy_test;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fendavio.vck.app.test.fancy_test.model.FilmInfo;

import java.util.List;

/**
 * Poster covers of the films for the cover flow.
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<FilmInfo> mFilms;
    private final int mWidth;
    private final int mHeight;

    public ImageAdapter(Context context, List<FilmInfo> films) {
        mContext = context;
        mFilms = films;
        // applyDimension returns a float and the cast truncates it; for example 120 dp at density
        // 1.5 gives 180 px.
        mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the Gallery asks for no views at all.
        return mFilms == null ? 0 : mFilms.size();
    }

    /** Positions past the film count wrap: the auto-advance can ask for the count itself. */
    @Override
    public FilmInfo getItem(int position) {
        // Example: with 6 films, position 6 gives film 0 and position 13 gives film 1; the modulo
        // needs a non-empty list.
        return mFilms.get(position % mFilms.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // instanceof is false for a null convertView, so a new view is built on the first pass.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new Gallery.LayoutParams(mWidth, mHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        FilmInfo film = getItem(position);
        imageView.setImageResource(film.getImageRes());
        imageView.setContentDescription(film.getFilmName());
        return imageView;
    }
}
