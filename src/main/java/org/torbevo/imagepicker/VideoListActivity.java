package org.torbevo.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendavio.vck.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Local video picker: lists the videos known to MediaStore, newest first; a tap returns that video.
 * Start it with {@link #startForResult(Activity)} and read the answer in the caller's
 * onActivityResult with {@link #tryToHandleResult}.
 */
public class VideoListActivity extends AppCompatActivity {

    private static final int REQUEST_CODE = 0x3A21;
    private static final int REQUEST_PERMISSION = 0x3A22;
    private static final String EXTRA_RESULT = "result";

    private ListView mListView;
    private TextView mEmptyView;
    private final List<ThumbModel> mVideos = new ArrayList<>();
    private VideoAdapter mAdapter;

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, VideoListActivity.class), REQUEST_CODE);
    }

    /**
     * @return the picked videos (one) when this is the picker's successful answer, else null
     */
    public static List<ThumbModel> tryToHandleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getParcelableArrayListExtra(EXTRA_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_video_list);
        findViewById(R.id.tv_video_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyView = (TextView) findViewById(R.id.tv_video_list_empty);
        mListView = (ListView) findViewById(R.id.lv_video_list);
        mAdapter = new VideoAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ThumbModel> result = new ArrayList<>();
                result.add(mVideos.get(position));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT, result));
                finish();
            }
        });

        String permission = readPermission();
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        } else {
            mEmptyView.setText("没有读取本地视频的权限");
        }
    }

    private static String readPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_VIDEO"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private void loadVideos() {
        final ContentResolver resolver = getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ThumbModel> videos = queryVideos(resolver);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        mVideos.clear();
                        mVideos.addAll(videos);
                        mAdapter.notifyDataSetChanged();
                        if (mVideos.isEmpty()) {
                            mEmptyView.setText("没有找到本地视频");
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, "video-list").start();
    }

    /** Videos whose file exists, newest first. */
    private static List<ThumbModel> queryVideos(ContentResolver resolver) {
        List<ThumbModel> list = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor c = null;
        try {
            c = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            if (c == null) {
                return list;
            }
            while (c.moveToNext()) {
                String path = c.getString(1);
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                ThumbModel m = new ThumbModel();
                m.setPath(path);
                m.duration = c.getLong(2) / 1000;
                m.setThumb(queryThumb(resolver, c.getLong(0)));
                list.add(m);
            }
        } catch (RuntimeException e) {
            // no permission or no media provider: nothing to list
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /** Path of the system thumbnail of a video, or null. */
    private static String queryThumb(ContentResolver resolver, long videoId) {
        Cursor c = null;
        try {
            c = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Thumbnails.DATA},
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{String.valueOf(videoId)}, null);
            if (c != null && c.moveToFirst()) {
                String thumb = c.getString(0);
                if (!TextUtils.isEmpty(thumb) && new File(thumb).exists()) {
                    return thumb;
                }
            }
        } catch (RuntimeException e) {
            // thumbnails are optional
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    private static String formatDuration(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static String formatSize(long bytes) {
        return String.format(Locale.US, "%.1fM", bytes / 1024f / 1024f);
    }

    private class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mVideos.size();
        }

        @Override
        public ThumbModel getItem(int position) {
            return mVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_video_list, parent, false);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_video_list_thumb);
            TextView name = (TextView) convertView.findViewById(R.id.tv_video_list_name);
            TextView info = (TextView) convertView.findViewById(R.id.tv_video_list_info);

            ThumbModel m = getItem(position);
            File file = new File(m.getPath());
            name.setText(file.getName());
            String duration = formatDuration(m.duration);
            info.setText(duration.isEmpty() ? formatSize(file.length()) : duration + "    " + formatSize(file.length()));
            // the system thumbnail when there is one, else a frame of the video itself
            File image = m.getThumb() != null ? new File(m.getThumb()) : file;
            Glide.with(VideoListActivity.this).load(Uri.fromFile(image)).centerCrop().into(iv);
            return convertView;
        }
    }
}
