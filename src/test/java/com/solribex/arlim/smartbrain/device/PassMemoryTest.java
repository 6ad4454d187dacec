/*
 * Checks that adding a pass memory from the app stores one on the connected unit, and that the
 * unit's answer plays a direct sound. Removing the pass memory must bring the unit's count back to
 * 0.
 */
package com.solribex.arlim.smartbrain.device;

import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;

import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A pass memory added from a wireless alert is kept on the unit, whose answer plays a sound; releasing it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class PassMemoryTest {
	private DeviceRun run;

	@Before
	public void start() {
		// Every media source reports a 100 ms duration, so isDirectSoundPlaying can turn true.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0)); // sounds play
		run = new DeviceRun(2);
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void passMemoryOnTheUnit() {
		run.connected();
		BgGuiInterface.sharedInterface().addPassMemory();
		// Both conditions are polled together, so the sound must still be playing when the unit's
		// count reaches 1.
		run.until(() -> run.unit.passMemories == 1 && BgSoundManager.sharedManager().isDirectSoundPlaying(), 4000);
		BgGuiInterface.sharedInterface().removePassMemory();
		run.until(() -> run.unit.passMemories == 0, 3000);
	}
}
