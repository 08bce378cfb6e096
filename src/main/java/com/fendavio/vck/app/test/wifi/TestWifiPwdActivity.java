/*
 * Scans for nearby Wi-Fi networks and lists each result's details. onCreate sets up the list and
 * the status bar tint, creates the connection manager, and starts a scan behind a progress dialog.
 * The scan callback stores the results in wifiList, dismisses the dialog and binds the adapter,
 * which reads that shared list for each row and asks the manager whether the device is connected
 * to that SSID.
 */
package com.fendavio.vck.app.test.wifi;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavio.vck.R;
import com.fendavio.vck.app.test.wifi.wificonnect.AdvancedConnectionState;
import com.fendavio.vck.app.test.wifi.wificonnect.ScanResultsListener;
import com.fendavio.vck.app.test.wifi.wificonnect.WifiConnectionManager;
import com.fendavio.vck.ui.prompt.Toaster;

import java.util.List;

import org.torbevo.component.core.SystemBarTintManager;
import org.torbevo.core.Lang;

/**
 * 扫描附近的wifi并列出
 */
public class TestWifiPwdActivity extends AppCompatActivity {

    private ListView lv_main;
    private MyAdapter adapter;
    /**
     * Created in onCreate before the first scan; each row also queries it for its network's
     * connection state.
     */
    WifiConnectionManager wm;

    /**
     * Each scan callback replaces this list outright, and the adapter reads the field directly, so
     * it always sees the latest results.
     */
    private List<ScanResult> wifiList;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_wifi_pwd);
        initView();

        // This must come before refreshView, which starts the scan through this manager.
        wm = new WifiConnectionManager(this);
        // Connection state events are received here but not acted on.
        wm.setAdvancedConnectionStateListener(new WifiConnectionManager.AdvancedConnectionStateListener() {
            @Override
            public void onConnectionStateChanged(AdvancedConnectionState connectionState) {
            }
        });
        refreshView();
    }

    private void refreshView() {
        // The dialog stays up until the scan callback or onDestroy dismisses it.
        pd = new ProgressDialog(this);
        pd.show();
        pd.setMessage("请稍候...");
        wm.scanForNetworks(new ScanResultsListener() {
            @Override
            public void onScanResultsAvailable(List<ScanResult> scanResults) {
                // A scan that ends after the screen is gone touches none of its views.
                if (isDestroyed()) return;
                Toaster.toastShort("扫描完毕--" + Lang.count(scanResults));
                wifiList = scanResults;
                pd.dismiss();
                // The first result creates the adapter; later results notify it, so the list
                // redraws from the new wifiList.
                if (adapter == null) {
                    adapter = new MyAdapter();
                } else {
                    adapter.notifyDataSetChanged();
                }
                lv_main.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // pd is assigned in onCreate through refreshView, so it is set once creation has finished.
        pd.dismiss();
        super.onDestroy();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Lang.count(wifiList);
        }

        @Override
        public Object getItem(int position) {
            return wifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh from item_test_wifi and shows the SSID, BSSID, signal
            // level, capabilities, operator name and whether wm reports a connection to that SSID.
            ScanResult r = wifiList.get(position);
            View view = View.inflate(TestWifiPwdActivity.this, R.layout.item_test_wifi, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("SSID:" + r.SSID + "\nBSSID:" + r.BSSID + "\nlevel" + r.level
                    + "\ncapabilities" + r.capabilities + "\noperatorFriendlyName: "
                    + r.operatorFriendlyName + "\nisConnected: "
                    + wm.isConnectedToSSID(r.SSID) + "\n");
            return view;
        }
    }

    private void initView() {
        lv_main = (ListView) findViewById(R.id.lv_main);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Colors the status bar area with theme_color.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.theme_color);

    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The read-modify-write of the flags word leaves all other window flags unchanged, and
        // setAttributes then applies the change.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
