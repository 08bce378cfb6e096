/*
 * Callback that hands a listener the list of Android Wi-Fi scan results.
 */
package com.fendavio.vck.app.test.wifi.wificonnect;

import android.net.wifi.ScanResult;

import java.util.List;

public interface ScanResultsListener {
    void onScanResultsAvailable(List<ScanResult> scanResults);
}
