/*
 * Checks that the meter screen's vertical menu button opens the setup menu, and that each of the
 * menu's nine rows opens its own screen and comes back to the same menu on back. Before each test,
 * SetupRun pairs a model 2 unit and runs the app until the unit is connected and a meter screen is
 * up. After each test, end() unpairs the unit and stops the app's Bluetooth manager.
 */
package com.solribex.arlim.smartbrain.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.setup.additional.BgAdditionalSetup;
import com.solribex.arlim.smartbrain.setup.car.BgCarSetup;
import com.solribex.arlim.smartbrain.setup.gasmileage.BgGasMileageSetup;
import com.solribex.arlim.smartbrain.setup.obd2.BgObd2Setup;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menu button opens the setup menu; its nine rows each open their screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class SetupMenuTest {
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
	public void menuButtonOpensTheMenuWhoseRowsOpenTheirScreens() {
		Activity meter = run.host.top();
		View button = meter.findViewById(R.id.vertical_menu_button);
		// The press and the release share one down time and land at the same point, 50 ms apart,
		// so the button sees a complete tap.
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// Polls the host for up to 3000 ms until the setup menu is the activity in front.
		BgSetupMenu menu = run.host.runUntil(BgSetupMenu.class, 3000);
		ListView rows = menu.findViewById(R.id.setup_menu_list);
		assertEquals(9, rows.getAdapter().getCount());

		// The classes must stay in the menu's row order, since row i is expected to open
		// screens[i].
		Class<?>[] screens = {BgFunctionSetup.class, BgGpsSetup.class, BgWirelessSetup.class, BgObd2Setup.class,
				BgGasMileageSetup.class, BgCarSetup.class, BgAdditionalSetup.class, BgManageData.class,
				BgApplicationHelp.class};
		for (int row = 0; row < screens.length; row++) {
			// tapRow clicks the item and then runs the app for 100 ms, so the row's screen is
			// already in front for the next check.
			run.tapRow(rows, row);
			assertSame("row " + row, screens[row], run.host.top().getClass());
			run.host.top().onBackPressed();
			run.host.settle();
			// Checking for the same instance shows that going back finished the row's screen
			// without creating a new menu.
			assertSame(menu, run.host.top());
		}
		menu.onBackPressed();
		run.host.settle();
		assertSame(meter, run.host.top());
	}
}
