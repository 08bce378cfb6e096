/*
 * Loads one page of comments for a video. getComments picks the route by page number. Page 0 goes
 * through getCommentsByAudio, which tags its results with uiType 1 and passes them on to
 * getCommentsByText. Other pages go straight to getCommentsByText. On page 0 the single callback
 * gets the audio items first, then the text items.
 */
package com.fendavio.vck.utils;

import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.VideoMode;
import com.fendavio.vck.model.bean.CommentModel;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

/**
 * 第一页先查语音评论，再拼接文字评论
 */
public class QueryCommentsUtils {

    /**
     * Pages are zero-based here, and only page 0 includes audio comments.
     */
    public static void getComments(int type, String vid, int page, ModeCallback<List<CommentModel>> callback){
        if(page == 0){
            getCommentsByAudio(type, vid, page, callback);
        }else{
            getCommentsByText(type, vid, page, null, callback);
        }
    }

    private static void getCommentsByAudio(final int type, final String vid, final int page, final ModeCallback<List<CommentModel>> callback){
        final VideoMode mode = new VideoMode();
        //这个条目没有UI类型，需要单独设置1
        mode.getComments2(type, vid, new ModeCallback<List<CommentModel>>() {
            @Override
            public void onSuccess(int code, List<CommentModel> data) {
                if(Lang.isNotEmpty(data)){
                    for(CommentModel m : data){
                        m.uiType = 1;
                    }
                }
                getCommentsByText(type, vid, page, data, callback);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // An audio failure is not reported; the text page is still fetched without audio
                // items, so callers only ever see errors from the text request.
                getCommentsByText(type, vid, page, null, callback);
            }
        });
    }

    private static void getCommentsByText(final int type, final String vid, final int page, List<CommentModel> data, final ModeCallback<List<CommentModel>> callback){
        // A new list, so the audio list passed in is not changed, and it holds the audio items
        // before the text request starts.
        final List<CommentModel> list = new ArrayList<>();
        if(data != null){
            list.addAll(data);
        }
        VideoMode mode = new VideoMode();
        mode.getComments(type, vid, page, new ModeCallback<List<CommentModel>>() {
            @Override
            public void onSuccess(int code, List<CommentModel> data) {
                if(data != null){
                    list.addAll(data);
                }
                // Null text data still delivers the collected list: 3 audio comments and null text
                // data give 3 items.
                callback.onSuccess(code, list);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // On a text error any audio comments already fetched are dropped, and only the
                // error is reported.
                callback.onError(code, errorMsg);
            }
        });
    }

}
