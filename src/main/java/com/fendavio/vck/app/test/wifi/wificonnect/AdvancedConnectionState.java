/*
 * Five named Wi-Fi states: radio on or off, scan results, connected, bound.
 */
package com.fendavio.vck.app.test.wifi.wificonnect;

public enum AdvancedConnectionState {

    WIFI_ENABLED,
    WIFI_DISABLED,
    SCAN_RESULTS_AVAILABLE,
    NETWORK_CONNECTED,
    NETWORK_BOUND
}
