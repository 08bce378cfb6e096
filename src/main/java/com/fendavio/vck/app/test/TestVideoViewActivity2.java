/*
 * Streams a fixed remote video in a VideoView with the platform MediaController attached for play,
 * pause and seek controls, and starts playback as soon as the activity is created.
 */
package com.fendavio.vck.app.test;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fendavio.vck.R;

public class TestVideoViewActivity2 extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_video_view2);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        String path = "http://video.example/12.mp4";
        videoView.setVideoURI(Uri.parse(path));
        MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);
        // start may be called before the stream is prepared; VideoView begins playback once
        // preparation finishes.
        videoView.start();
    }
}
