/*
 * Fills an author card view from an AuthorModel with the avatar, name, description, subscriber and
 * video counts, and follow state. Tapping the card opens that author's video list. Tapping the
 * follow section while not followed calls VideoRepo.star, and on success the model is updated and
 * the card re-rendered by calling refresh again.
 */
package com.fendavio.vck.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavio.vck.OnClick;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.app.account.UserVideoActivity;
import com.fendavio.vck.http.repo.VideoRepo;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.bean.AuthorModel;
import com.fendavio.vck.ui.prompt.Toaster;

public class VideoAuthorWrapper {
    View container;
    AuthorModel author;
    String videoId;
    Activity activity;

    /**
     * Kept as a field so the star and unstar callbacks can update the icon after refresh has
     * looked it up.
     */
    ImageView iv_star;

    private VideoAuthorWrapper(){

    }

    /**
     * All fields are set before refresh because refresh reads every one of them. The constructor
     * is private, so bind is the only way to get an instance.
     */
    public static VideoAuthorWrapper bind(Activity activity, View container, AuthorModel author, String videoId){
        VideoAuthorWrapper w = new VideoAuthorWrapper();
        w.container = container;
        w.author = author;
        w.videoId = videoId;
        w.activity = activity;
        w.refresh();
        return w;
    }

    /**
     * Looks up the views on each call and re-registers both click listeners. Because of this,
     * calling it again after the follow state changes swaps in the matching follow handler.
     */
    private void refresh(){
        ImageView iv_header = container.findViewById(R.id.iv_header);
        TextView tv_author_title = container.findViewById(R.id.tv_author_title);
        TextView tv_author_desc = container.findViewById(R.id.tv_author_desc);
        TextView tv_author_info = container.findViewById(R.id.tv_author_info);
        View section_star = container.findViewById(R.id.section_star);
        iv_star = container.findViewById(R.id.iv_star);
        TextView tv_star_state = container.findViewById(R.id.tv_star_state);
        // The follow handler is chosen from the follow state at render time. A change in the model
        // only takes effect once refresh runs again.
        if(author.isFollowed()){
            tv_star_state.setText("已关注");
            iv_star.setSelected(true);
            UI.setOnClick(section_star, new OnClick() {
                @Override
                public void onClick(View v) {
                }
            });
        }else{
            tv_star_state.setText("关注");
            iv_star.setSelected(false);
            UI.setOnClick(section_star, new OnClick() {
                @Override
                public void onClick(View v) {
                    star();
                }
            });
        }

        ImageLoader.load(activity, author.avatar, iv_header);
        tv_author_title.setText(author.name);
        tv_author_desc.setText(author.desc);
        // For example, follows_count 12 and videos_count 3 give "12人订阅   |   已发布3个视频".
        tv_author_info.setText(author.follows_count + "人订阅   |   已发布" + author.videos_count + "个视频");

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UI.startActivity(activity, UserVideoActivity.getIntent(activity, author.id));
            }
        });
    }

    /**
     * On success, marks the model as followed and re-renders. On error, only the server message is
     * toasted, and the model and view stay unchanged.
     */
    private void star(){
        VideoRepo.star(author.id, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("关注成功");
                author.setFollewed(true);
                iv_star.setSelected(true);
                refresh();
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }

    /**
     * Mirrors star, clearing the follow flag on success and re-rendering.
     */
    private void unstar(){
        VideoRepo.unstar(author.id, new ModeCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                Toaster.toastShort("取消关注");
                author.setFollewed(false);
                iv_star.setSelected(false);
                refresh();
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toaster.toastShort(errorMsg);
            }
        });
    }
}
