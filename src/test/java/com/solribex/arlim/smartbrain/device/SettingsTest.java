/*
 * Checks that settings changed in the app reach the connected model 2 unit. Two GPS preferences
 * and a road type must appear in the settings stream. An OBD2 tachometer threshold and a peak
 * reset must arrive. The log toggle must switch on the unit's logging. On the additional setup
 * screen, the trouble count must be requested and shown, then cleared, which leaves the unit with
 * no bad frames.
 */
package com.solribex.arlim.smartbrain.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.setup.additional.BgAdditionalSetup;

import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings reach the unit: settings stream (road type, GPS types), OBD2 threshold and peak reset, log state, trouble count. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class SettingsTest {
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
	public void settingsReachTheUnit() {
		run.connected();
		// commit() writes synchronously, so the values are stored before the road type change
		// sends the settings.
		PreferenceManager.getDefaultSharedPreferences(run.host.app).edit().putString("CFG_GPS_BRANCH_OFFICE", "0")
				.putString("CFG_GPS_RADAR_INFO_SHARE", "2").commit();
		BgGuiInterface.sharedInterface().setRoadType(1, false);
		// settings stream: GPS types from byte 28 in CFG_GPS_TYPE order, last road type at 200
		run.until(() -> run.unit.settings != null && run.unit.settings[200] == 1, 3000);
		// Offsets 11 and 12 after byte 28 hold the branch office and radar info share entries; the
		// stored "0" must arrive as 0 and the stored "2" as 1.
		assertEquals(0, run.unit.settings[28 + 11]);
		assertEquals(1, run.unit.settings[28 + 12]);

		BgSystemConfigData.getSingleton().getObd2Setting().setTacho(6500);
		// The threshold is set in the config first, and the two sends follow; the wait below
		// expects 6500 in the unit's first threshold and exactly one peak reset.
		BgApplication.getBluetoothManager().sendObdSetting(2, 0);
		BgApplication.getBluetoothManager().sendObdSetting(1, 0);
		run.until(() -> run.unit.obdThreshold[0] == 6500 && run.unit.peakResets == 1, 3000);

		// The unit's count is set before the screen opens, so a request can only show it through
		// the reply.
		run.unit.troubleCnt = 3;
		BgAdditionalSetup setup = run.open(BgAdditionalSetup.class);
		setup.findViewById(R.id.id_log_toggle).performClick();
		setup.findViewById(R.id.id_trouble_cnt_request).performClick();
		// The TextView shows "3" only after the unit has answered the request.
		run.until(() -> run.unit.logging && "3".contentEquals(((TextView)setup.findViewById(R.id.id_trouble_cnt)).getText()), 4000);
		assertTrue(((ToggleButton)setup.findViewById(R.id.id_log_toggle)).isChecked());
		setup.findViewById(R.id.id_trouble_cnt_clear).performClick();
		run.until(() -> "0".contentEquals(((TextView)setup.findViewById(R.id.id_trouble_cnt)).getText()), 4000);
		// Clearing must show "0" on the screen and also reset the unit's bad frame count.
		assertEquals(0, run.unit.badFrames);
	}
}
