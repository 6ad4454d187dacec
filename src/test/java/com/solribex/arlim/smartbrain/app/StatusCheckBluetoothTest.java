/*
 * Enters demo play and waits for the Bluetooth prompt on the map screen, then accepts it. It
 * checks that the dialog closed and that the last intent sent to another app opens the Bluetooth
 * settings.
 */
package com.solribex.arlim.smartbrain.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.provider.Settings;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GoogleMap.BgGoogleMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With Bluetooth off the status check on a driving screen asks to turn it on and opens its settings. */
@RunWith(RobolectricTestRunner.class)
public class StatusCheckBluetoothTest {

	@Test
	public void bluetoothOffPopupLeadsToItsSettings() {
		AppHost host = DemoPlay.start();
		host.runUntil(BgGoogleMapActivity.class, 3000);
		AlertDialog popup = StatusPopup.waitFor(host, R.string.popup_status_check_bluetooth, 3000);
		StatusPopup.answer(host, popup, true);
		assertFalse(popup.isShowing());
		// AppHost puts intents without a component into outside instead of starting them, so the
		// settings request is found there.
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, host.outside.get(host.outside.size() - 1).getAction());
	}
}
