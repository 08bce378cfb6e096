/*
 * Wraps WifiManager, taken from the application context, for three jobs. A long-lived receiver
 * turns Wi-Fi on/off, scan-done and connected broadcasts into AdvancedConnectionState events for
 * one listener. A one-shot scan reports its results to a ScanResultsListener once, on the main
 * thread, through a guarded deliver runnable that a temporary receiver and a timeout share. An
 * SSID check compares against the current connection. The state receiver is registered at most
 * once, while the listener it calls can be swapped later.
 */
package com.fendavio.vck.app.test.wifi.wificonnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.fendavio.vck.app.test.wifi.wificonnect.helpers.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi helper over WifiManager: scans for networks, reports connection state changes, and tells
 * whether the device is connected to a given SSID.
 */
public class WifiConnectionManager {

    public interface AdvancedConnectionStateListener {
        void onConnectionStateChanged(AdvancedConnectionState connectionState);
    }

    /** How long a scan may take before the last known results are reported instead. */
    private static final long SCAN_TIMEOUT_MS = 10000;

    private final Context mContext;
    private final WifiManager mWifiManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdvancedConnectionStateListener mStateListener;
    private BroadcastReceiver mStateReceiver;

    public WifiConnectionManager(Context context) {
        // The application context is used both for the service lookup and for registering
        // receivers, so neither holds on to an activity.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /** Starts reporting Wi-Fi on/off, scan results and connection to the listener. */
    public void setAdvancedConnectionStateListener(AdvancedConnectionStateListener listener) {
        mStateListener = listener;
        // Only the first non-null listener registers the receiver. Later calls just swap
        // mStateListener, and passing null keeps the receiver but silences it through the check in
        // onReceive.
        if (mStateReceiver != null || listener == null) {
            return;
        }
        mStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mStateListener == null) return;
                String action = intent.getAction();
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    // Transitional states such as enabling or disabling, and the UNKNOWN default,
                    // produce no event.
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    if (state == WifiManager.WIFI_STATE_ENABLED) {
                        mStateListener.onConnectionStateChanged(AdvancedConnectionState.WIFI_ENABLED);
                    } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                        mStateListener.onConnectionStateChanged(AdvancedConnectionState.WIFI_DISABLED);
                    }
                } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                    mStateListener.onConnectionStateChanged(AdvancedConnectionState.SCAN_RESULTS_AVAILABLE);
                } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // Only a connected network is reported; disconnects send nothing.
                    if (info != null && info.isConnected()) {
                        mStateListener.onConnectionStateChanged(AdvancedConnectionState.NETWORK_CONNECTED);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mStateReceiver, filter);
    }

    /**
     * Starts a scan and reports its results once, on the main thread. If the system refuses the
     * scan or gives no answer in time, the last known results are reported.
     */
    @SuppressWarnings("deprecation")
    public void scanForNetworks(final ScanResultsListener listener) {
        if (listener == null) return;
        // Without the system service an empty list is still posted, so the listener gets one call,
        // asynchronously, as on the other paths.
        if (mWifiManager == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onScanResultsAvailable(new ArrayList<ScanResult>());
                }
            });
            return;
        }
        // The one-element array lets deliver, created before the receiver, reach and clear the
        // receiver it must unregister.
        final BroadcastReceiver[] holder = new BroadcastReceiver[1];
        final Runnable deliver = new Runnable() {
            // done lets deliver run only once. The scan broadcast and the timeout may both invoke
            // it, and only the first one reports. Both run on the main thread, since the receiver
            // is registered without a handler and mHandler uses the main looper, so the flag needs
            // no locking.
            private boolean done = false;

            @Override
            public void run() {
                if (done) return;
                done = true;
                // Cancels the pending timeout when the broadcast arrives first.
                mHandler.removeCallbacks(this);
                if (holder[0] != null) {
                    try {
                        // unregisterReceiver throws IllegalArgumentException for a receiver that
                        // is no longer registered; that case is ignored.
                        mContext.unregisterReceiver(holder[0]);
                    } catch (IllegalArgumentException ignored) {
                    }
                    holder[0] = null;
                }
                listener.onScanResultsAvailable(getScanResults());
            }
        };
        holder[0] = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deliver.run();
            }
        };
        // Registered before startScan so that a broadcast sent right after the call is not missed.
        mContext.registerReceiver(holder[0], new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        boolean started;
        try {
            // A false return and a SecurityException are both treated as a scan that did not
            // start.
            started = mWifiManager.startScan();
        } catch (SecurityException e) {
            started = false;
        }
        // If the scan started, wait up to SCAN_TIMEOUT_MS (10 s) for the broadcast. If not,
        // deliver on the next loop pass, which unregisters the receiver and reports the last
        // cached results.
        if (started) {
            mHandler.postDelayed(deliver, SCAN_TIMEOUT_MS);
        } else {
            mHandler.post(deliver);
        }
    }

    /**
     * A null list or a SecurityException both become an empty list, so listeners never receive
     * null.
     */
    private List<ScanResult> getScanResults() {
        try {
            List<ScanResult> results = mWifiManager.getScanResults();
            return results != null ? results : new ArrayList<ScanResult>();
        } catch (SecurityException e) {
            return new ArrayList<>();
        }
    }

    /** True when the current Wi-Fi connection is to that SSID (quotes ignored). */
    @SuppressWarnings("deprecation")
    public boolean isConnectedToSSID(String ssid) {
        if (mWifiManager == null || StringUtil.isEmpty(ssid)) {
            return false;
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return false;
        }
        // getSSID may return the name wrapped in double quotes, so both sides are trimmed; a
        // connection reporting "\"Lab\"" then matches the argument "Lab".
        return StringUtil.trimQuotes(info.getSSID()).equals(StringUtil.trimQuotes(ssid));
    }
}
