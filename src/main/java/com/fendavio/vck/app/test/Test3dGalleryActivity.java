/*
 * Shows a cover-flow gallery of film items that advances on its own. onCreate fills the adapter,
 * wires the listeners and starts a single-thread scheduler that runs AutoPlayTask after 1 second
 * and then every 4 seconds. The task posts MSG_UPDATE to a Handler on the main thread, which moves
 * the selection to cur_index. cur_index is shared by the scheduler thread, the handler and the
 * selection listener, so a user swipe changes where auto-play continues. onDestroy shuts the
 * scheduler down.
 */
package com.fendavio.vck.app.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.test.fancy.FancyCoverFlow;
import com.fendavio.vck.app.test.fancy_test.FilmInfoTest;
import com.fendavio.vck.app.test.fancy_test.ImageAdapter;
import com.fendavio.vck.app.test.fancy_test.model.FilmInfo;
import com.fendavio.vck.ui.prompt.Toaster;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Test3dGalleryActivity extends AppCompatActivity {
    private FancyCoverFlow fancyCoverFlow;

    private List<FilmInfo> filmList;

    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Next position for auto-play; written by the selection listener on the main thread and by
     * AutoPlayTask on the scheduler thread.
     */
    private int cur_index = 0;
    private static int MSG_UPDATE = 1;
    /**
     * Adapter item count, read once in onCreate; it is the modulus used to wrap cur_index.
     */
    private int count_drawble;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_3d_gallery);

        filmList = FilmInfoTest.getfilmInfo();

        ImageAdapter adapter = new ImageAdapter(this, filmList);
        fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
        fancyCoverFlow.setSpacing(-72);
        fancyCoverFlow.setAdapter(adapter);
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cur_index = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The modulo keeps the lookup inside filmList even if the adapter reports
                // positions past the list size; for example, position 7 with 5 films shows film 2.
                Toaster.toastShort(filmList.get(position % filmList.size()).getFilmName());
            }
        });

        count_drawble = adapter.getCount();
        startPlay();
    }

    private class AutoPlayTask implements Runnable {
        @Override
        public void run() {
            // Wraps the index before posting; with 5 items, an index of 5 becomes 0. The handler
            // reads the field later on the main thread, so it can see the value after the
            // increment below. If count_drawble is 0 this throws ArithmeticException, which stops
            // all later scheduled runs.
            cur_index = cur_index % count_drawble;
            Message msg = handler.obtainMessage(MSG_UPDATE);
            handler.sendMessage(msg);
            cur_index++;
        }
    }

    /**
     * Built while onCreate runs on the main thread, so handleMessage runs there and may update the
     * view.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE) {
                fancyCoverFlow.setSelection(cur_index);
            }
        }
    };

    private void startPlay() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // Fixed rate times each run from the schedule's start, not from when the previous run
        // ended.
        scheduledExecutorService.scheduleAtFixedRate(new AutoPlayTask(),1,4, TimeUnit.SECONDS);//每4秒执行
    }

    private void stopPlay(){
        // Stops future runs; a message already posted can still reach the handler.
        scheduledExecutorService.shutdown();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Ends the scheduler before teardown so no more updates are queued for the destroyed view.
        stopPlay();
        super.onDestroy();
    }
}
