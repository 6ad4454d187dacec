/*
 * Checks that the manage data screen shows a model 2 unit's version strings after they are
 * requested from the firmware row. The unit's values are set before connecting. The boot version
 * summary must start empty, and clicking the firmware row must send the unit a request. After the
 * reply has time to arrive, a newly opened screen must show all six values exactly as the unit
 * holds them.
 */
package com.solribex.arlim.smartbrain.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.setup.BgManageData;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A model 2 unit's versions, asked from the firmware row of manage data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class DeviceInfoTest {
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
	public void unitVersionsInManageData() {
		run.unit.modelName = "SB-07";
		run.unit.bootVersion = "B2.01";
		run.unit.osVersion = "OS4.3";
		run.unit.appVersion = "AP5.44";
		run.unit.rdVersion = "RD0.9";
		run.unit.gpsDbVersion = "20240311_0900_V7.10";
		run.connected();
		BgManageData data = run.open(BgManageData.class);
		// Before the firmware row is clicked, nothing has been asked of the unit, so the summary
		// is empty.
		assertEquals("", data.findPreference("CFG_DATA_S02_BOOT_VERSION").getSummary().toString());
		ListView rows = data.getListView();
		// The firmware row is found in the list adapter by identity and clicked by position, as a
		// user's tap would do it.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (rows.getAdapter().getItem(i) == data.findPreference("CFG_DATA_FIRMWARE_VERSION"))
				shadowOf(rows).performItemClick(i);
		}
		// The request heard by the unit is tag 0x4900; the app then runs 1000 ms more so the
		// answer can come back.
		run.until(() -> run.unit.heard(0x4900) > 0, 3000);
		run.host.run(1000);
		data.finish();
		run.host.run(500);
		// The values are checked on a freshly opened screen after the first one has closed.
		PreferenceActivity again = run.open(BgManageData.class);
		assertEquals("SB-07", again.findPreference("CFG_DATA_S02_MODEL_NAME").getSummary().toString());
		assertEquals("B2.01", again.findPreference("CFG_DATA_S02_BOOT_VERSION").getSummary().toString());
		assertEquals("OS4.3", again.findPreference("CFG_DATA_S02_OS_VERSION").getSummary().toString());
		assertEquals("AP5.44", again.findPreference("CFG_DATA_S02_APP_VERSION").getSummary().toString());
		assertEquals("RD0.9", again.findPreference("CFG_DATA_S02_RD_VERSION").getSummary().toString());
		assertEquals("20240311_0900_V7.10", again.findPreference("CFG_DATA_S02_GPS_DB_VERSION").getSummary().toString());
	}
}
