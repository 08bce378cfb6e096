package com.fendavio.vck.view.movie.simp_list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Vertical RecyclerView whose linear layout manager and adapter are created and set in the
 * constructor.
 */
public class SimpVideosList extends RecyclerView {

    SimpVideosAdapter mAdapter;

    public SimpVideosList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new SimpVideosAdapter(context);
        setAdapter(mAdapter);

    }

}
