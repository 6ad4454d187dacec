package com.solribex.arlim.smartbrain.setup;

import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_back_space;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_confirm;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_dot;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_minus;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_0;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_1;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_2;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_3;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.setup.car.BgCarSetup;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Car setup: the unit's values, edited within range and sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class CarSetupTest {
	private SetupRun run;

	@Before
	public void start() {
		run = new SetupRun();
		run.unit.carWeight = 1200;
		run.unit.displacement = 1500;
		run.unit.lossCoefficient = 10;
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void valuesAreReadEditedAndSent() {
		BgCarSetup setup = run.open(5, BgCarSetup.class);
		ListView rows = setup.findViewById(R.id.id_setup_list);
		assertEquals(3, rows.getAdapter().getCount());
		// Waits rather than asserts, because the values come from the unit after the screen opens.
		run.until(() -> SetupRun.value(rows, 0).equals("1200") && SetupRun.value(rows, 1).equals("1500")
				&& SetupRun.value(rows, 2).equals("10"), 3000);

		// the weight takes no sign nor dot and stops at 10000
		run.tapRow(rows, 0);
		// Minus and dot are ignored for the weight, so these keys give 13500; that is over the
		// limit, so the confirm leaves the dialog showing.
		run.keys(id_setting_num_1, id_setting_minus, id_setting_dot, id_setting_num_3, id_setting_num_5,
				id_setting_num_0, id_setting_num_0, id_setting_confirm);
		assertEquals("13500", run.entered());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Backspace drops the last 0, leaving 1350, which is in range, so this confirm closes the
		// dialog and sends the weight.
		run.keys(id_setting_back_space, id_setting_confirm);
		run.until(() -> run.unit.carWeight == 1350 && SetupRun.value(rows, 0).equals("1350"), 5000);

		run.tapRow(rows, 1);
		run.keys(id_setting_num_2, id_setting_num_0, id_setting_num_0, id_setting_num_0, id_setting_confirm);
		run.until(() -> run.unit.displacement == 2000, 3000);

		// the loss coefficient takes a minus, within -50..50
		run.tapRow(rows, 2);
		// The minus pressed after the digits still makes the entry negative. At 55 in size it is
		// outside -50..50, so the dialog stays, and the backspace below drops one 5 to give -5.
		run.keys(id_setting_num_5, id_setting_num_5, id_setting_minus, id_setting_confirm);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		run.keys(id_setting_back_space, id_setting_confirm);
		run.until(() -> run.unit.lossCoefficient == -5 && SetupRun.value(rows, 2).equals("-5"), 5000);
	}
}
