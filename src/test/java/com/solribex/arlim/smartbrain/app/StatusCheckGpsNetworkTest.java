/*
 * Drives the app under Robolectric with Bluetooth on, the GPS provider off and both Wi-Fi and
 * mobile networks disconnected, then walks the status check's two popups in turn. The GPS popup is
 * awaited and answered yes first, and must lead to the location source settings; only after that
 * is the network popup awaited and answered yes, leading to the wireless settings. Each check
 * reads the last entry of host.outside, so the answers must come in this order.
 */
package com.solribex.arlim.smartbrain.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GoogleMap.BgGoogleMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Once the app is available, GPS off and then no network each bring their popup. */
@RunWith(RobolectricTestRunner.class)
public class StatusCheckGpsNetworkTest {

	@Test
	public void gpsAndNetworkPopupsLeadToTheirSettings() {
		Context app = RuntimeEnvironment.getApplication();
		// Bluetooth is switched on so that GPS and the network are the only things reported off.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both connection types are set disconnected, so neither Wi-Fi nor mobile reports a
		// connection.
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		AppHost host = DemoPlay.start();
		// The popups are awaited only once the map screen is on top; every wait here is capped at
		// 3000 ms.
		host.runUntil(BgGoogleMapActivity.class, 3000);
		StatusPopup.answer(host, StatusPopup.waitFor(host, R.string.popup_status_check_gps, 3000), true);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.outside.get(host.outside.size() - 1).getAction());
		StatusPopup.answer(host, StatusPopup.waitFor(host, R.string.popup_status_check_network, 3000), true);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, host.outside.get(host.outside.size() - 1).getAction());
	}
}
