/*
 * Renders voice comments (uiType 1): a placeholder text is shown while the audio file downloads,
 * then swapped for a tappable audio section that shows the duration and plays the file with an
 * animation. Like and reply taps go to an OnCommentItemClickCallback. Replies are inflated inline
 * beneath the comment. Tags set on views before the download are checked when it finishes, so a
 * recycled holder is not filled with another comment's audio.
 */
package com.fendavio.vck.app.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.adapter.callback.OnCommentItemClickCallback;
import com.fendavio.vck.app.audio.play.AudioPlayAnimation;
import com.fendavio.vck.app.audio.play.AudioPlayer;
import com.fendavio.vck.model.bean.CommentModel;
import com.fendavio.vck.ui.utils.MyFresco;
import com.fendavio.vck.utils.AppUtils;
import com.fendavio.vck.utils.DownloadUtils;

import java.io.File;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;

public class CommentAudioItemTemplate extends AyoItemTemplate<CommentModel> {
    /**
     * Receives reply and like taps; the base class gets null, so those taps go through this
     * callback only.
     */
    OnCommentItemClickCallback callback;

    public CommentAudioItemTemplate(Activity context, OnCommentItemClickCallback onItemClickCallback) {
        super(context, null);
        this.callback = onItemClickCallback;
    }

    @Override
    public boolean isForViewType(CommentModel itemBean, int position) {
        // Pairs with CommentItemTemplate, which takes uiType 0, so one adapter can mix text and
        // voice comments.
        return itemBean.uiType == 1;
    }

    @Override
    public void onBindViewHolder(final CommentModel bean, final int position, final AyoViewHolder holder) {
        ImageView head = (ImageView) holder.id(R.id.head);
        TextView name = (TextView) holder.id(R.id.name);
        TextView time = (TextView) holder.id(R.id.time);
        final TextView content = (TextView) holder.id(R.id.content);
        final TextView pingCont = (TextView) holder.id(R.id.ping_cont);

        final TextView tv_duration = (TextView) holder.id(R.id.tv_duration);

        LinearLayout pinglun = (LinearLayout) holder.id(R.id.pinglun);
        final TextView zanCont = (TextView) holder.id(R.id.zan_cont);
        LinearLayout zan = (LinearLayout) holder.id(R.id.zan);

        LinearLayout huifu = (LinearLayout) holder.id(R.id.huifu);

        final View section_audio = holder.id(R.id.section_audio);

        EditText text = (EditText) holder.id(R.id.edit);
        final ImageView zanImg = (ImageView) holder.id(R.id.zan_img);
        name.setText(bean.name == null ? "游客" : bean.name);

        MyFresco.setImageUri(head, bean.avatar);

        // The duration, placeholder and audio section are reset on every bind, because a recycled
        // holder may still show a previous comment's audio.
        tv_duration.setText("");

        tv_duration.setTag("duration_" + bean.id);

        content.setText("语音加载中...");
        content.setVisibility(View.VISIBLE);
        section_audio.setVisibility(View.GONE);
        content.setTag(bean.url);
        // On finish, the result is applied only if content still carries this url as its tag; if
        // the holder was rebound to another comment meanwhile, the tag differs and the result is
        // dropped.
        DownloadUtils.downloadAudio(bean.url, new DownloadUtils.Callback() {
            @Override
            public void onFinish(String url, final File output) {
                if (content.getTag().toString().equals(url)) {
                    content.setVisibility(View.GONE);
                    section_audio.setVisibility(View.VISIBLE);
                    content.setText(bean.url);

                    // Second guard by comment id: the duration is filled only if tv_duration still
                    // belongs to this bean.
                    if (tv_duration.getTag().toString().equals("duration_" + bean.id)) {
                        tv_duration.setText(AppUtils.formatAudioDuration(AppUtils.getAudioDuration(output.getAbsolutePath())));
                    }
                    section_audio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The icon's drawable is cast to AnimationDrawable and bound to the
                            // shared AudioPlayAnimation, which is stopped when playback completes.
                            ImageView iv = (ImageView) holder.id(R.id.iv_voice_anim);
                            AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
                            AudioPlayAnimation.getDefault().bind(anim).play();

                            AudioPlayer.play(output.getAbsolutePath(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    AudioPlayAnimation.getDefault().stop();
                                }
                            });
                        }
                    });

                }
            }
        });

        // created_at is shown as received here, while CommentItemTemplate parses it as a Unix
        // timestamp.
        time.setText(bean.created_at);
        zanCont.setText(bean.zan);
        // The like icon is reset on every bind, so the selected state set by a tap does not
        // persist across rebinds.
        zanImg.setSelected(false);
        pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onReplyClick(position, bean);
            }
        });
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap after a bind counts: the displayed number goes up by one ("4"
                // becomes "5") and the callback is notified.
                if (!zanImg.isSelected()) {
                    zanImg.setSelected(true);
                    String s = zanCont.getText().toString();
                    Integer valueOf = Lang.toInt(s) + 1;
                    zanCont.setText("" + valueOf);
                    callback.onZanClick(position, bean);
                }
            }
        });

        List<CommentModel> child = bean.getReply();
        // Rows are cleared before inflating so a rebind does not stack replies. The count shown is
        // the number of replies. With no replies, the section is hidden and emptied.
        if (child != null && child.size() != 0) {
            huifu.setVisibility(View.VISIBLE);
            pingCont.setText("评论");
            pingCont.setText("" + child.size());
            huifu.removeAllViews();
            for (CommentModel c : child) {
                // Inflated with attachToRoot false, so each reply row is attached once by the
                // explicit addView below.
                View childItemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_huifu, huifu, false);
                TextView name1 = (TextView) childItemView.findViewById(R.id.name);
                TextView content1 = (TextView) childItemView.findViewById(R.id.centent);
                name1.setText(c.name == null ? "游客: " : c.name + ": ");
                content1.setText(c.content);
                huifu.addView(childItemView);
            }
        } else {
            huifu.setVisibility(View.GONE);
            huifu.removeAllViews();
            pingCont.setText("评论");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_comment_audio;
    }
}
