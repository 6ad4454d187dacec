/*
 * Launches the app with no earlier connection and checks two things: it reaches
 * BgLimitScreenActivity within 10 s of simulated time, and the GUI interface reports the
 * limit-screen certification state.
 */
package com.solribex.arlim.smartbrain.app;

import static org.junit.Assert.assertEquals;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.Sub.BgLimitScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Never connected, the start ends on the limit screen. */
@RunWith(RobolectricTestRunner.class)
public class StartLimitScreenTest {

	@Test
	public void neverConnectedStartsOnTheLimitScreen() {
		AppHost host = new AppHost().launch();
		// If the screen never comes, runUntil fails and names the activity that is on top instead.
		host.runUntil(BgLimitScreenActivity.class, 10000);
		assertEquals(BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_LIMIT_SCREEN,
				BgGuiInterface.sharedInterface().getCertState());
	}
}
