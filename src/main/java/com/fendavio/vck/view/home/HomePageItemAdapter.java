package com.fendavio.vck.view.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.GalleryItemModel;
import com.fendavio.vck.model.bean.GalleryModel;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.utils.AppUtils;
import com.fendavio.vck.utils.ImageLoader;
import com.fendavio.vck.view.looper_bar.LoopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one home category page: a banner row (uiType 0, a GalleryModel) and video rows. Type 1
 * pages (影音) use compact rows with the poster on the left, other pages a large poster. Every
 * clickable view carries the video id String as its tag when the item listener is called.
 */
@Deprecated
public class HomePageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BAR = 0;
    private static final int TYPE_VIDEO = 1;

    private final Context mContext;
    private final String mTab;
    private final int mType;
    private final List<VideoInfoModel> mList = new ArrayList<>();
    private View.OnClickListener mOnItemListener;

    /** The banner row's holder once it has been created; PageView starts and stops it. */
    public BarHolder barHolder;

    public HomePageItemAdapter(Context context, String tab, int type) {
        mContext = context;
        mTab = tab;
        mType = type;
    }

    public void setOnItemListener(View.OnClickListener listener) {
        mOnItemListener = listener;
    }

    /** Copies the rows; the caller notifies. A null list keeps the current rows. */
    public void setData(List<VideoInfoModel> list) {
        if (list == null) return;
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        VideoInfoModel m = mList.get(position);
        return (m instanceof GalleryModel || m.uiType == 0) ? TYPE_BAR : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_BAR) {
            barHolder = new BarHolder(inflater.inflate(R.layout.item_home_banner, parent, false));
            return barHolder;
        }
        int layout = mType == 1 ? R.layout.item_home_video_small : R.layout.item_home_video;
        return new VideoHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoInfoModel model = mList.get(position);
        if (holder instanceof BarHolder) {
            List<GalleryItemModel> items = model instanceof GalleryModel ? ((GalleryModel) model).items : null;
            ((BarHolder) holder).bind(items);
        } else {
            ((VideoHolder) holder).bind(model);
        }
    }

    private void performClick(View view, String videoId) {
        // An empty video id (e.g. a banner with no video) is not clickable.
        if (TextUtils.isEmpty(videoId) || mOnItemListener == null) return;
        view.setTag(videoId);
        mOnItemListener.onClick(view);
    }

    public class BarHolder extends RecyclerView.ViewHolder {
        final LoopBarView loopBar;

        BarHolder(View itemView) {
            super(itemView);
            loopBar = (LoopBarView) itemView.findViewById(R.id.home_loop_bar);
            loopBar.setOnClickCallback(new LoopBarView.OnItemClickCallback() {
                @Override
                public void onItemClick(View view, GalleryItemModel model) {
                    performClick(view, model == null ? null : model.video_id);
                }
            });
        }

        void bind(List<GalleryItemModel> items) {
            loopBar.setData(items != null ? items : new ArrayList<GalleryItemModel>());
        }

        /** Starts or stops the automatic rotation of the banner. */
        public void isRun(boolean isRun) {
            loopBar.setRun(isRun);
        }
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;
        final TextView count;

        VideoHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.home_video_poster);
            title = (TextView) itemView.findViewById(R.id.home_video_title);
            count = (TextView) itemView.findViewById(R.id.home_video_count);
        }

        void bind(final VideoInfoModel model) {
            ImageLoader.load(mContext, HttpSender.getUrl(model.poster), poster);
            title.setText(model.title);
            count.setText(AppUtils.getFormatNumber(model.pv) + "次播放");
            itemView.setTag(model.id);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick(v, model.id);
                }
            });
        }
    }
}
