/*
 * Starts a repeating orbis alert 100 m before a point, then taps the alert frame and then the big
 * mute icon. After each tap it checks the sound manager's mute flag, the alert data's user-mute
 * flag and whether the icon is visible.
 */
package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tap on the alert frame mutes the current alert, a tap on the mute icon unmutes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class MuteTest {
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	@Test
	public void tapMutesAndMuteIconUnmutes() {
		run = new RoadRun(150, RoadRun.point("C", "N", "2KOFF", "LH", "1", "", 0, 0, 180, 45, 0, 45, 60, "R"));
		BgSoundManager player = BgSoundManager.sharedManager();
		run.drive(-100, 0, 40);
		run.until(() -> player.isRepeatSound(), 5000);
		View mute = RoadRun.field(RoadRun.frame(), "mImgBtnBigMute");
		// Before any mute, the icon is hidden.
		assertEquals(View.INVISIBLE, mute.getVisibility());

		RoadRun.tap(RoadRun.frame().getAlertFrame());
		run.until(() -> player.getMuteSound(), 2000);
		// The extra second lets the icon's visibility update land before it is checked.
		run.host.run(1000);
		assertTrue(RoadRun.alerts().getAlertData().isUserMuteOn());
		assertEquals(View.VISIBLE, mute.getVisibility());
		// the repeating sound goes on, silent
		assertTrue(player.isRepeatSound());

		RoadRun.tap(mute);
		run.until(() -> !player.getMuteSound(), 2000);
		// Waits again so that hiding the icon has taken effect.
		run.host.run(1000);
		assertFalse(RoadRun.alerts().getAlertData().isUserMuteOn());
		assertEquals(View.INVISIBLE, mute.getVisibility());
	}
}
