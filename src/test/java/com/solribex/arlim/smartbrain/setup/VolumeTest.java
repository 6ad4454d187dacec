/*
 * Covers the alert volume from two entry points. The last row of the function setup screen opens
 * the volume control, whose seek bar starts at the sound manager's alert volume. Setting the bar
 * to 40 must store that volume and play the bz_01b sound. After backing out of setup, the options
 * menu's volume up and down items move the volume in steps of 5: 40 to 45, back to 40, then to 35.
 * SetupRun's media player hook records the raw id of each played sound.
 */
package com.solribex.arlim.smartbrain.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.Utils.BgMenuOptionUtils;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The volume screen's seek bar and the options menu's volume up/down. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class VolumeTest {
	private SetupRun run;

	@Before
	public void start() {
		run = new SetupRun();
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void volumeBarAndOptionsMenuSetTheAlertVolumeWithItsTestSound() {
		BgFunctionSetup screen = run.open(0, BgFunctionSetup.class);
		// The last row of the function list is the one that opens the volume control.
		run.tapRow(screen.getListView(), screen.getListView().getAdapter().getCount() - 1);
		BgVolumeControl volume = run.host.runUntil(BgVolumeControl.class, 2000);
		SeekBar bar = volume.findViewById(R.id.seekBarAlertVolume);
		BgSoundManager sound = BgSoundManager.sharedManager();
		assertEquals(sound.getAlertVolume(), bar.getProgress());

		bar.setProgress(40);
		// played() returns a copy taken under the list's lock, because sounds are recorded by the
		// media player while the app runs.
		run.until(() -> sound.getAlertVolume() == 40 && run.played().contains(R.raw.bz_01b), 3000);

		// Three backs close the volume control, the function setup and then the setup menu.
		volume.onBackPressed();
		run.host.settle();
		run.host.top().onBackPressed();
		run.host.settle();
		run.host.top().onBackPressed();
		run.host.settle();
		// Clearing the list means the next check only counts a sound played by volume up.
		run.played.clear();
		// Waits until the previous sound has stopped before the volume up click.
		run.until(() -> !sound.isPlaying(), 5000);
		shadowOf(run.host.top()).clickMenuItem(BgMenuOptionUtils.ID_VOLUME_UP);
		run.until(() -> sound.getAlertVolume() == 45 && run.played().contains(R.raw.bz_01b), 3000);
		shadowOf(run.host.top()).clickMenuItem(BgMenuOptionUtils.ID_VOLUME_DOWN);
		run.until(() -> sound.getAlertVolume() == 40, 3000);
		shadowOf(run.host.top()).clickMenuItem(BgMenuOptionUtils.ID_VOLUME_DOWN);
		run.until(() -> sound.getAlertVolume() == 35, 3000);
	}
}
