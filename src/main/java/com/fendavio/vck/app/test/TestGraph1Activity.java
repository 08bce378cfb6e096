/*
 * Shows the ac_test_graph_1 layout. onCreate inflates it and casts the rect_graph view to
 * BaseView, so a view of another type there would throw ClassCastException.
 */
package com.fendavio.vck.app.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.fendavio.vck.R;
import com.fendavio.vck.app.test.graph.BaseView;

public class TestGraph1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_graph_1);

        final BaseView view  = (BaseView) findViewById(R.id.rect_graph);
    }
}
