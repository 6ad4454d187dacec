package com.solribex.arlim.smartbrain.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgDataConfigSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgMenuOptionUtils;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The GPS DB check's answers: nothing newer (nothing fetched), a file missing, the server gone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class GpsDbAnswersTest {
	private static final String DB = "GET www.maker.example/cb_data/cb_data_02.dat";
	private ServerRun run;

	@After
	public void end() {
		// The run stays null when the ServerRun constructor fails before the assignment.
		if (run != null)
			run.end();
	}

	private static BgDataConfigSetting config() {
		return BgSystemConfigData.getSingleton().getDataConfigSetting();
	}

	@Test
	public void theCurrentDbIsNotFetchedAgainAndAMissingFileOrServerIsReported() throws Exception {
		// This is set before the launch, so the start-up status check already finds the same
		// version on the server.
		config().setGpsDbVersion(ServerRun.V1);
		run = new ServerRun();
		run.server.put("/cb_data/version.txt", ServerRun.V1);
		run.server.put("/cb_data/cb_data_02.dat", ServerRun.orbis(600) + "\r\n");
		run.launch();
		// after the status check: nothing newer
		run.until(() -> run.text(R.string.popup_gps_db_new_db_not_found).equals(ServerRun.message()), 30000);
		assertEquals(0, run.server.count(DB));

		// the options menu: a newer version whose file is missing
		run.server.put("/cb_data/version.txt", ServerRun.V2);
		run.server.remove("/cb_data/cb_data_02.dat");
		shadowOf(run.host.top()).clickMenuItem(BgMenuOptionUtils.ID_CHECK_GPS_DB);
		run.yes(R.string.popup_gps_db_confirm_download);
		run.until(() -> run.text(R.string.popup_gps_db_new_db_not_found).equals(ServerRun.message()), 20000);
		// The request for the removed file still counts, so a count of exactly 1 shows that the
		// missing file was asked for once.
		assertEquals(1, run.server.count(DB));
		assertEquals(ServerRun.V1, config().getGpsDbVersionString());

		// the server gone
		run.server.stop();
		shadowOf(run.host.top()).clickMenuItem(BgMenuOptionUtils.ID_CHECK_GPS_DB);
		run.until(() -> run.text(R.string.popup_gps_db_can_not_connect).equals(ServerRun.message()), 20000);
	}
}
