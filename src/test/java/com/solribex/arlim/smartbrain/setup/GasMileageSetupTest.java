package com.solribex.arlim.smartbrain.setup;

import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_back_space;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_confirm;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_dot;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_minus;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_0;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_3;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.setup.gasmileage.BgGasMileageSetup;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Gas mileage setup: the unit's values, edited within range and sent; the two clears. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class GasMileageSetupTest {
	private SetupRun run;

	@Before
	public void start() {
		run = new SetupRun();
		run.unit.distanceRevision = 25;
		run.unit.gasMileageRevision = -30;
		run.unit.gasolinePrice = 150;
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void valuesAreReadEditedSentAndCleared() {
		BgGasMileageSetup setup = run.open(4, BgGasMileageSetup.class);
		ListView rows = setup.findViewById(R.id.id_setup_list);
		assertEquals(5, rows.getAdapter().getCount());
		run.until(() -> SetupRun.value(rows, 0).equals("2.5") && SetupRun.value(rows, 1).equals("-3.0")
				&& SetupRun.value(rows, 2).equals("150"), 3000);

		// distance correction: a dot, no minus
		run.tapRow(rows, 0);
		run.keys(id_setting_num_3, id_setting_minus, id_setting_dot, id_setting_num_5);
		// The minus key is ignored for this row while the dot is kept, so 3, minus, dot, 5 gives
		// 3.5, which reaches the unit as 35.
		assertEquals("3.5", run.entered());
		run.keys(id_setting_confirm);
		run.until(() -> run.unit.distanceRevision == 35 && SetupRun.value(rows, 0).equals("3.5"), 5000);

		// fuel economy correction takes a minus
		run.tapRow(rows, 1);
		// The minus pressed after the 5 still makes it negative: the row shows -5 and the unit
		// holds -50, on the same tenths scale as the -30 above.
		run.keys(id_setting_num_5, id_setting_minus, id_setting_confirm);
		run.until(() -> run.unit.gasMileageRevision == -50, 3000);

		// the price stops at 255
		run.tapRow(rows, 2);
		// 300 is past the 255 limit, so the dialog stays showing; the backspace leaves 30.
		run.keys(id_setting_num_3, id_setting_num_0, id_setting_num_0, id_setting_confirm);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		run.keys(id_setting_back_space, id_setting_confirm);
		run.until(() -> run.unit.gasolinePrice == 30 && SetupRun.value(rows, 2).equals("30"), 5000);

		// the clears ask first
		run.tapRow(rows, 3);
		// The positive button declines here, so lastMileageReset is still 0 after 500 ms; the
		// negative button confirms, as in ServerRun's yes.
		run.press(DialogInterface.BUTTON_POSITIVE);
		run.host.run(500);
		assertEquals(0, run.unit.lastMileageReset);
		run.tapRow(rows, 3);
		run.press(DialogInterface.BUTTON_NEGATIVE);
		// Row 3 leaves lastMileageReset at 2 and row 4 at 1, so each clear row sends its own
		// reset.
		run.until(() -> run.unit.lastMileageReset == 2, 3000);
		run.tapRow(rows, 4);
		run.press(DialogInterface.BUTTON_NEGATIVE);
		run.until(() -> run.unit.lastMileageReset == 1, 3000);
	}
}
