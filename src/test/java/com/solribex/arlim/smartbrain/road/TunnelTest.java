package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.GpsInfoManager.BgGpsInfoManager;
import com.solribex.arlim.smartbrain.GuiManager.BgAlertImageData;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.Sub.BgAlertFrame;
import com.solribex.arlim.smartbrain.UserPoint.BgDBTnInsidePoint;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tunnel: past the approach point (OS) of an orbis 1250 m on inside a tunnel, the unit loses
 * its GPS (state 3, mode 6); the app counts the distance down from the OBD2 speed, alerts the
 * orbis by that distance, ends the alert when it is passed and the tunnel once the GPS is back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class TunnelTest {
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	@Test
	public void orbisInsideTunnelAlertsByCountedDistance() {
		// the approach point 1250 m before a city orbis (limit 80) in the tunnel
		run = new RoadRun(300, RoadRun.point("C", "", "1250", "OS", "LH", "", 3, 3, 180, 45, 0, 45, 80, ""));
		BgAlertData data = RoadRun.alerts().getAlertData();
		BgAlertFrame frame = RoadRun.frame().getAlertFrame();

		// 100 m before it, still under the sky: the "orbis in the tunnel" notice
		run.takeSounds();
		run.drive(-100, 0, 150);
		run.until(() -> data.getAlertItem().getAlertType() == ALERT_TYPE.ALERT_OB_OS.ordinal()
				&& !run.sounds.isEmpty(), 5000);
		run.quiet();
		assertTrue(run.takeSounds().contains("voice_014"));

		// in the tunnel the unit has no fix (state 3): the app takes its GPS from the unit, mode 6
		run.unit.gpsState = 3;
		run.unit.drive((float)RoadRun.LAT, (float)RoadRun.LON, 150, 0);
		run.until(() -> RoadRun.alerts().isTunnelInside(), 5000);
		assertEquals(BgGpsInfoManager.GPS_SOURCE_S02, BgGpsInfoManager.sharedManager().getGpsSource());
		assertEquals(6, data.getGpsData().getGpsMode());
		// a fix from the phone meanwhile leaves the source with the unit
		run.drive(-100, 0, 150);
		run.host.run(500);
		assertEquals(BgGpsInfoManager.GPS_SOURCE_S02, BgGpsInfoManager.sharedManager().getGpsSource());

		// about 1 km (level 2): "tunnel inside", the orbis kind, the limit; the distance runs down
		// from the speed while the position stands still
		// (the whole list is awaited: between two sounds the player reads idle for a moment)
		run.until(() -> data.getAlertItem().getAlertType() == ALERT_TYPE.ALERT_OB_N.ordinal()
				&& data.getAlertItem().getSubType() == 5 && data.getAlertItem().getLevel() == 2
				&& run.sounds.size() >= 8, 30000);
		run.quiet();
		// (the end of the approach alert's list may still be heard first)
		List<String> heard = run.takeSounds();
		assertEquals(Arrays.asList("se_021_b", "voice_001", "voice_002", "voice_009", "voice_014", "voice_017",
				"voice_218", "voice_243"), heard.subList(Math.max(0, heard.size() - 8), heard.size()));
		double lat = data.getGpsData().getLat();
		int far = data.getAlertItem().getDistance();
		assertEquals(BgAlertImageData.IMG_ORBIS_ALERT_TITLE[0], (int)ReflectionHelpers.getField(frame, "miResAlertTitle"));
		run.until(() -> data.getAlertItem().getDistance() < far - 100, 10000);
		assertEquals(lat, data.getGpsData().getLat(), 0);
		TextView shown = ReflectionHelpers.getField(frame, "mTxtRemainDistance");
		assertEquals("" + data.getAlertItem().getDistance(), shown.getText().toString());

		// under 200 m the repeating foley
		run.until(() -> BgSoundManager.sharedManager().isRepeatSound(), 30000);
		assertEquals(6, data.getAlertItem().getLevel());

		// the orbis passed: the alert ends, the car is still in the tunnel
		run.until(() -> data.getAlertShowStateType() == BgAlertItem.ALERT_SHOW_STATE_HIDE && AppHost.silent(), 30000);
		assertTrue(RoadRun.alerts().isTunnelInside());

		// out of the tunnel the unit's fix is back: after more than ten updates the tunnel ends
		run.unit.gpsState = 1;
		run.unit.drive((float)(RoadRun.LAT + 1500 * RoadRun.M), (float)RoadRun.LON, 150, 0);
		run.until(() -> !RoadRun.alerts().isTunnelInside(), 20000);
		assertFalse(data.getAlertList().getMapLoadedDB().containsKey(BgDBTnInsidePoint.TN_INSIDE_ITEM_KEY));
	}
}
