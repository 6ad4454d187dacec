package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.solribex.arlim.smartbrain.SoundManager.BgAlertSoundData;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The automatic road type by speed, then the road button in manual mode (announced, sent to the unit). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class RoadTypeTest {
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	@Test
	public void autoChangeThenButton() {
		run = new RoadRun(1000);
		BgSystemConfigData cfg = BgSystemConfigData.getSingleton();
		// auto mode (the default): city at 39 km/h or less, all roads from 50 km/h on
		run.drive(-900, 0, 30);
		run.until(() -> cfg.getLastRoadType() == 0, 3000);
		run.drive(-800, 0, 60);
		run.until(() -> cfg.getLastRoadType() == 2, 3000);

		// manual mode: the button steps all -> city -> highway, each announced and sent
		PreferenceManager.getDefaultSharedPreferences(run.app).edit().putString("CFG_FN_ROAD_SEL", "1").commit();
		run.quiet();
		run.takeSounds();
		int sent = run.unit.heard(0x5300);
		RoadRun.tap(RoadRun.field(RoadRun.frame(), "mImgBtnRoadSelect"));
		assertEquals(0, cfg.getLastRoadType());
		run.until(() -> run.unit.heard(0x5300) > sent && !run.sounds.isEmpty(), 3000);
		assertEquals(run.app.getResources().getResourceEntryName(BgAlertSoundData.SND_IS_CITY_MODE), run.takeSounds().get(0));
		run.quiet();
		run.host.run(1000);
		RoadRun.tap(RoadRun.field(RoadRun.frame(), "mImgBtnRoadSelect"));
		assertEquals(1, cfg.getLastRoadType());
		run.until(() -> !run.sounds.isEmpty(), 3000);
		assertEquals(run.app.getResources().getResourceEntryName(BgAlertSoundData.SND_IS_HIWAY_MODE), run.takeSounds().get(0));
	}
}
