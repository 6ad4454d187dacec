package com.solribex.arlim.smartbrain.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Compass.BgCompassActivity;
import com.solribex.arlim.smartbrain.GoogleMap.BgGoogleMapActivity;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SpeedMeter.BgSpeedMeterActivity;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgMenuOptionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The demo play makes the app available and the screens switch. */
@RunWith(RobolectricTestRunner.class)
public class SwitchScreensTest {

	@Test
	public void demoPlayMakesTheAppAvailableAndTheScreensSwitch() {
		AppHost host = DemoPlay.start();
		assertEquals(BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE,
				BgGuiInterface.sharedInterface().getCertState());
		// Out of the setup, the demo's screen (the map) shows; the options menu's >>> goes one
		// screen down the ring and <<< one up, and the last screen is kept.
		host.runUntil(BgGoogleMapActivity.class, 3000);
		shadowOf(host.top()).clickMenuItem(BgMenuOptionUtils.ID_GO_RIGHT_SCENE);
		host.settle().runUntil(BgSpeedMeterActivity.class, 3000);
		shadowOf(host.top()).clickMenuItem(BgMenuOptionUtils.ID_GO_LEFT_SCENE);
		host.settle().runUntil(BgGoogleMapActivity.class, 3000);
		shadowOf(host.top()).clickMenuItem(BgMenuOptionUtils.ID_GO_LEFT_SCENE);
		host.settle().runUntil(BgCompassActivity.class, 3000);
		assertEquals(BgGuiManager.ACTIVITY_COMPASS, BgSystemConfigData.getSingleton().getLastScreenID());
	}
}
