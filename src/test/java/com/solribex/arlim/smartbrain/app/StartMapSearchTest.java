package com.solribex.arlim.smartbrain.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.GoogleMap.BgGoogleMapActivity;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Connected once before but not now, the start ends on the map search. */
@RunWith(RobolectricTestRunner.class)
public class StartMapSearchTest {

	@Test
	public void connectedOnceBeforeStartsOnTheMapSearch() {
		BgSystemConfigData.getSingleton().setAppCertificated(true);
		AppHost host = new AppHost().launch();
		// Bluetooth is turned on with no unit in reach, as the system reports it.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		host.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		host.runUntil(BgGoogleMapActivity.class, 10000);
		assertEquals(BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP,
				BgGuiInterface.sharedInterface().getCertState());
	}
}
