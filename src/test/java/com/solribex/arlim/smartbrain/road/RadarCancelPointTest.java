package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A radar-cancel point added from a radar alert mutes the radar inside 200 m; holding the mute icon releases it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class RadarCancelPointTest {
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	/** The unit reports a radar of the given level; the app's radar alert (repeating) starts. */
	private void radar(int level) {
		BgAlertData alert = RoadRun.alerts().getAlertData();
		run.unit.radar(level);
		run.until(() -> alert.getAlertShowStateType() != BgAlertItem.ALERT_SHOW_STATE_HIDE && alert.getAlertItem().getAlertItemType() == BgAlertItem.BG_ALERT_ITEM_TYPE_RADAR
				&& BgSoundManager.sharedManager().isRepeatSound(), 5000);
		run.host.run(1000);
	}

	private void radarOff() {
		run.unit.radar(1);
		run.until(() -> RoadRun.alerts().getAlertData().getAlertShowStateType() == BgAlertItem.ALERT_SHOW_STATE_HIDE
				&& AppHost.silent(), 5000);
	}

	@Test
	public void addedPointMutesRadarNearbyAndIsReleased() {
		run = new RoadRun(0);
		BgSoundManager player = BgSoundManager.sharedManager();
		BgAlertData alert = RoadRun.alerts().getAlertData();
		File points = new File(run.app.getFilesDir(), "RadarCancelPoint.bin");
		radar(4);
		assertFalse(player.getMuteSound());

		// a tap on the alert frame mutes it and offers the point; "yes" keeps it here and tells the unit
		RoadRun.tap(RoadRun.frame().getAlertFrame());
		run.host.run(200);
		run.yes();
		run.until(() -> run.unit.heard(0x5552) > 0, 3000);
		assertEquals(12, points.length());
		radarOff();

		// 100 m on, inside the area: the next radar alert starts muted
		run.drive(100, 0, 40);
		radar(4);
		assertTrue(player.getMuteSound());
		assertTrue(alert.isUserMuteOn());
		radarOff();

		// 400 m on, outside: it sounds
		run.drive(400, 0, 40);
		radar(4);
		assertFalse(player.getMuteSound());
		radarOff();

		// back inside, muted; held for 1.5 s, the mute icon releases the point and unmutes
		run.drive(100, 180, 40);
		radar(4);
		assertTrue(player.getMuteSound());
		RoadRun.down(RoadRun.field(RoadRun.frame(), "mImgBtnBigMute"));
		run.host.run(1600);
		run.until(() -> !player.getMuteSound(), 2000);
		assertFalse(alert.isUserMuteOn());
		assertEquals(0, points.length());
		assertEquals(2, run.unit.heard(0x5552));
		radarOff();

		// the point is gone: the radar sounds here again
		radar(4);
		assertFalse(player.getMuteSound());
	}
}
