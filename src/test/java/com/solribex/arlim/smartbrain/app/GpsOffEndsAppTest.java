/*
 * Enters demo play with Bluetooth on and the GPS provider off, so the status check on the map
 * screen asks about GPS. The test declines that prompt, accepts the exit notice that follows, and
 * checks that the app ends with no screen left.
 */
package com.solribex.arlim.smartbrain.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GoogleMap.BgGoogleMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Refusing to turn GPS on shows the GPS-off notice, whose OK ends the app. */
@RunWith(RobolectricTestRunner.class)
public class GpsOffEndsAppTest {

	@Test
	public void refusingGpsEndsTheApp() {
		Context app = RuntimeEnvironment.getApplication();
		// Bluetooth is switched on first because with it off the status check asks about Bluetooth
		// instead, as StatusCheckBluetoothTest shows.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		AppHost host = DemoPlay.start();
		host.runUntil(BgGoogleMapActivity.class, 3000);
		// Passing false refuses to turn GPS on, and the exit notice must then appear within one
		// second.
		StatusPopup.answer(host, StatusPopup.waitFor(host, R.string.popup_status_check_gps, 3000), false);
		StatusPopup.answer(host, StatusPopup.waitFor(host, R.string.popup_status_gps_off_exit_app, 1000), true);
		// One more second of simulated time lets the shutdown finish every activity.
		host.run(1000);
		assertTrue(BgApplication.getInstance().getEndApplicationFlag());
		assertNull("every screen is gone, the intro too", host.top());
	}
}
