/*
 * Raises a repeating orbis alert 100 m before a point, then makes the point a GPS-cancel point
 * through a tap and a confirmation. The point must be saved to a non-empty file and sent to the
 * unit. After driving away and coming back, the new alert must start muted. A long hold on the
 * mute icon and a second confirmation then remove the point and lift both mute flags.
 */
package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;

import java.io.File;

import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A GPS-cancel point added from the alert frame's dialog, then released by holding the mute icon. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class GpsCancelPointTest {
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	@Test
	public void addedPointMutesTheNextPassAndIsReleased() {
		run = new RoadRun(150, RoadRun.point("C", "N", "2KOFF", "LH", "1", "", 0, 0, 180, 45, 0, 45, 60, "R"));
		BgSoundManager player = BgSoundManager.sharedManager();
		BgAlertManager alerts = RoadRun.alerts();
		run.drive(-100, 0, 40);
		run.until(() -> player.isRepeatSound(), 5000);
		// Drops the first pass's sounds so they are not left in the run's collected list.
		run.takeSounds();

		RoadRun.tap(RoadRun.frame().getAlertFrame());
		// Gives the tap's dialog time to appear before yes() answers it.
		run.host.run(200);
		run.yes();
		run.until(() -> BgGuiInterface.sharedInterface().isGpsCancelPoint(alerts.getCurrentAlertIndex()), 2000);
		assertTrue(new File(run.app.getFilesDir(), "GpsCancelPoint.bin").length() > 0);
		// The unit stub must have heard this command at least once.
		run.until(() -> run.unit.heard(0x5547) > 0, 3000);

		// past the point, far back and towards it again: the alert starts muted
		run.drive(100, 0, 40);
		run.until(() -> alerts.getAlertData().getAlertShowStateType() == BgAlertItem.ALERT_SHOW_STATE_HIDE && AppHost.silent(), 5000);
		// Going back to -1300 and running 2 s means the next approach at -100 raises a fresh
		// alert, which is where the saved point applies.
		run.drive(-1300, 0, 40);
		run.host.run(2000);
		run.drive(-100, 0, 40);
		run.until(() -> player.isRepeatSound(), 5000);
		assertTrue(alerts.getAlertData().isUserMuteOn());
		assertTrue(player.getMuteSound());

		// held for 1.5 s, the mute icon offers the release
		RoadRun.down(RoadRun.field(RoadRun.frame(), "mImgBtnBigMute"));
		// 1600 ms is held, just beyond the 1.5 s the hold needs.
		run.host.run(1600);
		run.yes();
		run.until(() -> !player.getMuteSound(), 2000);
		assertFalse(BgGuiInterface.sharedInterface().isGpsCancelPoint(alerts.getCurrentAlertIndex()));
		assertFalse(alerts.getAlertData().isUserMuteOn());
	}
}
