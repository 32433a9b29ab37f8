/*
 * Checks DataPointsNetwork.getNew for network data points by setting Robolectric's connectivity
 * and Wi-Fi state. A connected Wi-Fi network gives the type "wifi", a Boolean metered flag, the
 * quoted SSID and the BSSID. A name this class does not answer gives null, and no active network
 * gives "none".
 */
package com.kochava.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataPointsNetworkTest {
    final Application app = RuntimeEnvironment.getApplication();

    Object point(String name) {
        return DataPointsNetwork.getNew(name, app, null, null);
    }

    @Test
    public void answersItsFourDataPoints() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Set bare but read back wrapped in double quotes, the way Android reports SSIDs.
        shadowOf(wifi).setSSID("GameWifi");
        shadowOf(wifi).setBSSID("00:11:22:33:44:55");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        assertEquals(Arrays.asList("wifi", Boolean.class, "\"GameWifi\"", "00:11:22:33:44:55"),
                Arrays.asList(point("network_conn_type"), point("network_metered").getClass(), point("ssid"), point("bssid")));
        // battery_level is not one of the points this class answers, so it yields null.
        assertNull(point("battery_level"));
    }

    @Test
    public void withoutANetworkTheTypeIsNone() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("none", point("network_conn_type"));
    }
}
