/*
 * A compound view that inflates one home list item into itself and fills its banner image, title
 * and summary from a BarBean.DataBean. The image URL is HttpSender.BaseUrl_NO_PORT followed by the
 * item's banner path, and the image is loaded again whenever the view becomes visible.
 */
package com.fendavio.vck.app.home.yingyin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendavio.vck.R;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.mode.bean.response.BarBean;
import com.fendavio.vck.utils.ImageLoader;

public class FastView extends LinearLayout {

    private Context mContent;

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.name2)
    TextView name2;
    /**
     * Holds the last bean passed to setDate. It stays null until then, and onVisibilityAggregated
     * checks for that before reloading.
     */
    BarBean.DataBean date;

    public FastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        // attachToRoot is true, so the layout's views become children of this LinearLayout, where
        // bind can find them.
        LayoutInflater.from(context).inflate(R.layout.inc_yingyin_home, this, true);
        ButterKnife.bind(this);
    }

    public void setDate(BarBean.DataBean date) {
        this.date=date;
        ImageLoader.load(mContent, HttpSender.BaseUrl_NO_PORT + date.getBanner(), img);
        name.setText(date.getTitle());
        name2.setText(date.getSummery());
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible && date!=null){
            ImageLoader.load(mContent, HttpSender.BaseUrl_NO_PORT + date.getBanner(), img);

        }
    }

}
