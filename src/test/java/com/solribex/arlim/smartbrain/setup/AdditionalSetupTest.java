package com.solribex.arlim.smartbrain.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ToggleButton;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.setup.additional.BgAdditionalSetup;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Additional setup: the unit's log on/off, the trouble-code count and its clear, demo play on/off. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class AdditionalSetupTest {
	private SetupRun run;

	@Before
	public void start() {
		run = new SetupRun();
		// Set before the screen is opened, so the toggle has to show checked, as read from the
		// unit, before the test clicks it.
		run.unit.logging = true;
		run.unit.troubleCnt = 3;
	}

	@After
	public void end() {
		BgGuiInterface.sharedInterface().stopObdLogPlay();
		BgGuiInterface.sharedInterface().stopGpsLogPlay();
		run.end();
	}

	@Test
	public void logTroubleCountAndDemoPlay() {
		BgAdditionalSetup screen = run.open(6, BgAdditionalSetup.class);
		ToggleButton log = screen.findViewById(R.id.id_log_toggle);
		run.until(log::isChecked, 3000);

		log.performClick();
		run.until(() -> !run.unit.logging, 3000);
		// Runs the app 1.5 s more, so the toggle is checked only after the unit's further traffic
		// has been handled, not right after the click.
		run.host.run(1500);
		assertFalse(log.isChecked());

		TextView count = screen.findViewById(R.id.id_trouble_cnt);
		// Counted before the request button is tapped, so the assertion below proves the tap
		// raised this count by exactly one.
		int asked = run.heard(0x5451);
		screen.findViewById(R.id.id_trouble_cnt_request).performClick();
		run.until(() -> count.getText().toString().equals("3"), 3000);
		assertEquals(asked + 1, run.heard(0x5451));
		screen.findViewById(R.id.id_trouble_cnt_clear).performClick();
		run.until(() -> count.getText().toString().equals("0"), 3000);
		assertEquals(0, run.unit.troubleCnt);

		ToggleButton demo = screen.findViewById(R.id.id_demo_play_toggle);
		assertFalse(demo.isChecked());
		demo.performClick();
		assertTrue(demo.isChecked());
		assertTrue(BgGuiInterface.sharedInterface().isObdLogPlaying());
		// Starting demo play also stores the Google map screen as the last screen in the config
		// data.
		assertEquals(BgGuiManager.ACTIVITY_GOOGLEMAP, BgSystemConfigData.getSingleton().getLastScreenID());
		run.host.run(500);
		demo.performClick();
		assertFalse(demo.isChecked());
		assertFalse(BgGuiInterface.sharedInterface().isObdLogPlaying());
	}
}
