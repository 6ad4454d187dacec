/*
 * Starts a repeating alert sound, then sets the simulated call state to ringing and back to idle,
 * reading the alert player's left volume each time. volume() reaches the player by reflection
 * through the sound manager's event handler. It retries every 2 ms until a player exists and has
 * left the IDLE state, so a newly made player is read only after its volume is set.
 */
package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A ringing phone silences the alert sound, back to idle restores it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class PhoneCallTest {
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	/**
	 * The alert player's left volume, -1 with none. The app makes a new player for each sound and
	 * sets its volume then: a player being made is looked at again, a few milliseconds later.
	 */
	private static float volume() {
		Object handler = ReflectionHelpers.getField(BgSoundManager.sharedManager(), "mEventHandler");
		for (int i = 0; ; i++) {
			MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(handler, "mSoundPlayer"), "mPlayer");
			// At try 100 (about 200 ms) it stops waiting and returns what it has, or -1 when no
			// player has appeared.
			if (i == 100 || player != null && shadowOf(player).getState() != ShadowMediaPlayer.State.IDLE)
				return player == null ? -1 : shadowOf(player).getLeftVolume();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Test
	public void ringingSilencesIdleRestores() {
		run = new RoadRun(150, RoadRun.point("C", "N", "2KOFF", "LH", "1", "", 0, 0, 180, 45, 0, 45, 60, "R"));
		BgSoundManager player = BgSoundManager.sharedManager();
		run.drive(-100, 0, 40);
		// The volume must be above 0 first, so the later 0 is shown to come from the ringing.
		run.until(() -> player.isRepeatSound() && volume() > 0, 5000);
		TelephonyManager phone = (TelephonyManager)run.app.getSystemService(Context.TELEPHONY_SERVICE);

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		run.until(() -> volume() == 0f, 2000);
		// After one more second the repeating sound still runs at volume 0: ringing silences the
		// sound rather than stopping it.
		run.host.run(1000);
		assertTrue(player.isRepeatSound());
		assertEquals(0f, volume(), 0f);

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Idle must bring the volume back above 0 within 2 s.
		run.until(() -> volume() > 0f, 2000);
	}
}
