/*
 * Opens the wireless setup screen (menu row 2) and checks that every wireless type's list is
 * enabled and shows its entry as its summary. Choosing value "1" for police must reach the unit
 * and send a further 0x5300 settings frame. After the function setting CFG_FN_WIRELESS_ALERT is
 * changed to "2", every list is disabled. A tap on a disabled list then opens no dialog and sends
 * no 0x0607 frame.
 */
package com.solribex.arlim.smartbrain.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;

import com.solribex.arlim.smartbrain.SystemConfig.CFG_WIRELESS_TYPE;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wireless alert lists, changeable in manual mode only; a change is sent to the unit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class WirelessSetupTest {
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
	public void listsChangeInManualModeOnlyAndChangesAreSent() {
		BgWirelessSetup screen = run.open(2, BgWirelessSetup.class);
		for (CFG_WIRELESS_TYPE type : CFG_WIRELESS_TYPE.values()) {
			ListPreference pref = (ListPreference) screen.findPreference(type.name());
			assertTrue(type.name(), pref.isEnabled());
			assertEquals(type.name(), pref.getEntry(), pref.getSummary());
		}
		// The baseline count of 0x5300 frames. The unit counts every valid frame by its group and
		// command.
		int stream = run.heard(0x5300);
		assertTrue(run.choose(screen, "CFG_WIRELESS_POLICE", "1"));
		// The unit subtracts one from both bytes of a 0x0607 frame, so a stored 1 means a value
		// byte of 2 arrived for the police type.
		run.until(() -> run.unit.wireless[CFG_WIRELESS_TYPE.CFG_WIRELESS_POLICE.ordinal()] == 1
				&& run.heard(0x5300) > stream, 3000);
		ListPreference police = (ListPreference) screen.findPreference("CFG_WIRELESS_POLICE");
		// The summary now shows entry 1, the entry that goes with value "1".
		assertEquals(police.getEntries()[1], police.getSummary());

		run.back();
		// function() opens row 0, picks the value in its dialog and goes back, so the wireless
		// screen is reopened fresh.
		run.function("CFG_FN_WIRELESS_ALERT", "2");
		screen = run.open(2, BgWirelessSetup.class);
		for (CFG_WIRELESS_TYPE type : CFG_WIRELESS_TYPE.values()) {
			assertFalse(type.name(), screen.findPreference(type.name()).isEnabled());
		}
		assertEquals("2", ((ListPreference) screen.findPreference("CFG_WIRELESS_POLICE")).getValue());
		int sent = run.heard(0x0607);
		// choose returns false when the tap leaves no new, showing dialog, which is what a
		// disabled row does.
		assertFalse(run.choose(screen, "CFG_WIRELESS_HELI", "0"));
		// Runs the app for 500 ms so that a late wireless frame would still be counted.
		run.host.run(500);
		assertEquals(sent, run.heard(0x0607));
	}
}
