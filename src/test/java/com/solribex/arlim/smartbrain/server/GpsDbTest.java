/*
 * Launches with the server offering version V2, the DB text and a photo zip, confirms the
 * download, and waits until the zip's photo is unpacked before checking the stored version. The
 * paired unit (model 2) is then offered the new DB and must receive it with version V2. Finally
 * the car is moved north in 100 m steps until an alert is current, and that alert must be of type
 * ALERT_OB_N.
 */
package com.solribex.arlim.smartbrain.server;

import static org.junit.Assert.assertEquals;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.SystemConfig.BgDataConfigSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The GPS DB check and update against the server stand-in; the new DB goes on to the unit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class GpsDbTest {
	private ServerRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	private static BgDataConfigSetting config() {
		return BgSystemConfigData.getSingleton().getDataConfigSetting();
	}

	@Test
	public void aNewerDbOfferedAfterTheStatusCheckIsInstalledAndItsPointsAlert() throws Exception {
		run = new ServerRun();
		// The version is served with a trailing newline, and the assertion below requires the
		// stored version to equal V2 without it.
		run.server.put("/cb_data/version.txt", ServerRun.V2 + "\n");
		run.server.put("/cb_data/cb_data_02.dat", ServerRun.orbis(600) + "\r\n");
		run.server.put("/cb_data/cb_phot_02.dat", ServerRun.zip("cb_phot_02/0001.jpg", "jpeg"));
		run.launch();

		run.yes(R.string.popup_gps_db_confirm_download);
		run.until(() -> new File(run.app.getFilesDir(), "cb_phot_02/0001.jpg").exists(), 20000);
		assertEquals(ServerRun.V2, config().getGpsDbVersionString());
		// the unit (model 2) is then offered the new DB, and takes it
		run.yes(R.string.popup_update_s02_gps_db);
		run.until(() -> run.unit.gpsDb != null, 20000);
		assertEquals(ServerRun.V2, run.unit.gpsDbVersion);

		// This takes at most four steps (0, 100, 200 and 300), stopping early once an alert index
		// is current; the assertion below fails if none became current.
		for (int north = 0; north <= 300 && BgAlertManager.getSingleton().getCurrentAlertIndex().isEmpty(); north += 100) {
			run.drive(north, 0, 40);
			run.host.run(1000);
		}
		assertEquals(ALERT_TYPE.ALERT_OB_N, BgDBUtils.GetAlertType(BgAlertManager.getSingleton().getCurrentAlertIndex()));
	}
}
