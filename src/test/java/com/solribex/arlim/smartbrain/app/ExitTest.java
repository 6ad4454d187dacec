/*
 * Drives the app to the limit screen through AppHost and presses Back twice. It then checks the
 * end state: the end flag is set, the Bluetooth manager is released and the activity stack is
 * empty.
 */
package com.solribex.arlim.smartbrain.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Sub.BgLimitScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Back twice within two seconds ends the app; the first press only warns. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	@Test
	public void backTwiceEndsTheApp() {
		AppHost host = new AppHost().launch();
		host.runUntil(BgLimitScreenActivity.class, 10000);
		host.back();
		assertEquals(host.app.getString(R.string.application_exit_text), ShadowToast.getTextOfLatestToast());
		// After the first press nothing has been torn down yet, so the Bluetooth manager still
		// exists.
		assertNotNull(BgApplication.getBluetoothManager());
		// The second press comes at once, inside the two-second window. The 3000 ms run gives the
		// shutdown time to finish every screen.
		host.back().run(3000);
		assertTrue(BgApplication.getInstance().getEndApplicationFlag());
		assertNull(BgApplication.getBluetoothManager());
		assertNull("every screen is gone, the intro too", host.top());
	}
}
