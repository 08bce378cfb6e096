/*
 * Shows a full-width bottom dialog that reuses the category layout. It fills a single flow layout
 * with a fixed list of label chips and has no click handling, selection or callback.
 */
package com.fendavio.vck.app.prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.ui.layout.flow.FlowLayout;
import com.fendavio.vck.ui.layout.flow.TagAdapter;
import com.fendavio.vck.ui.layout.flow.TagFlowLayout;
import com.fendavio.vck.ui.prompt.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class VideoTypeDialog2 extends BaseDialog {


    public VideoTypeDialog2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video_type_choose);
        // These are the same window settings as VideoTypeDialog: screen width, wrap-content height
        // and bottom gravity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);

        // Each entry becomes its own chip, duplicates included, so nine chips appear in this
        // order.
        final List<String> types = new ArrayList<>();
        types.add("111");
        types.add("11122");
        types.add("11133");
        types.add("11122");
        types.add("11133");
        types.add("111444444");
        types.add("11122");
        types.add("11133");
        types.add("11133");
        // The flow layout is looked up directly in the dialog content rather than through a
        // recycler row.
        TagFlowLayout flow_layout = (TagFlowLayout) findViewById(R.id.flow_layout);
        flow_layout.setAdapter(new TagAdapter<String>(types) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // flow_layout is given as the parent only for layout parameters. With attachToRoot
                // false, the inflater returns the chip without adding it, and the adapter places
                // it.
                LayoutInflater inflater = LayoutInflater.from(getContext());
                TextView tv = (TextView) inflater.inflate(R.layout.item_video_type_tag, flow_layout, false);
                tv.setText(s);
                return tv;
            }
        });
    }
}
