/*
 * Goes through the life of one connection to a model 2 unit. After connecting, the app must reach
 * the available state on the dual needle meter screen, remember that it was certified and which
 * model it last used, and finish its handshake. A paired device with no known name is then put
 * ahead of the unit, and the unit is hung up. The app must switch to the search map state on the
 * map screen and mark the car with the search ball. When the unit comes back, the app must
 * reconnect and be available again.
 */
package com.solribex.arlim.smartbrain.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager.BG_CERT_STATE_TYPE;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Connect, handshake, the unit gone (search map) and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class ConnectTest {
	private DeviceRun run;

	@Before
	public void start() {
		run = new DeviceRun(2);
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void connectsLosesAndFindsTheUnit() {
		run.connected();
		BgAlertManager alerts = BgAlertManager.getSingleton();
		run.until(() -> alerts.getCertState() == BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE
				&& DeviceRun.screen() == BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER, 5000);
		assertTrue(BgSystemConfigData.getSingleton().isAppCertificatedOnce());
		// 2 is the model the run was paired with in start.
		assertEquals(2, BgSystemConfigData.getSingleton().getLastConnectedModel());
		// handshake: settings, app start, OBD2 settings, then keep-alive once the unit streams
		run.until(() -> run.unit.heard(0x0A07) > 0, 6000);
		assertTrue(run.unit.settings != null && run.unit.appState == 0x4F53 && run.unit.peakSetting != null);

		// a paired device whose name is not known yet, ahead of the unit, is passed over
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A LinkedHashSet keeps insertion order, so the unnamed device comes before the real
		// bonded devices when the app walks the paired list.
		Set<BluetoothDevice> paired = new LinkedHashSet<>(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:99")));
		paired.addAll(adapter.getBondedDevices());
		shadowOf(adapter).setBondedDevices(paired);
		run.unit.hangUp();
		run.until(() -> alerts.getCertState() == BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP
				&& DeviceRun.screen() == BgGuiManager.ACTIVITY_GOOGLEMAP, 5000);
		// Losing the unit must not clear the once-certified flag.
		assertTrue(BgSystemConfigData.getSingleton().isAppCertificatedOnce());
		// Reads the private overlay through the map view and its frame by reflection, because the
		// car marker is held only there.
		Object overlay = DeviceRun.field(DeviceRun.field(DeviceRun.field(run.host.top(), "mGoogleMapView"),
				"mGoogleMapFrame"), "mMapOverlay");
		// the map screen marks the car with the search ball (grey while there is no fix)
		Bitmap car = ((BitmapDrawable) DeviceRun.field(overlay, "mMyCar")).getBitmap();
		// The bitmap's description is also the failure message, so a failed check shows which
		// image was loaded.
		assertTrue(shadowOf(car).getDescription(), shadowOf(car).getDescription().contains("/a02_ball"));

		run.unit.comeBack();
		// The wait allows 15000 ms because reconnecting has to pass over the unnamed device first.
		run.until(() -> run.unit.isConnected()
				&& alerts.getCertState() == BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE, 15000);
	}
}
