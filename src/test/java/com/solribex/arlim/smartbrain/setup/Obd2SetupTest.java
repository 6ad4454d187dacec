/*
 * Tests the OBD2 setup list of 26 thresholds, all OFF at first, and its detail pages. page taps a
 * row of the list, waits for the details screen, checks its title and returns its list. Callers
 * then tap a detail row to reach the key dialog or the peak reset. Confirmed values are checked on
 * the unit, on the row text after going back, and in Obd2Setting.bin once the list is left. Peak
 * reset is checked only through the count of 0x4253 sends and the dialog it leaves showing.
 */
package com.solribex.arlim.smartbrain.setup;

import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_back_space;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_confirm;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_dot;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_minus;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_0;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_5;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_7;
import static com.solribex.arlim.smartbrain.Application.R.id.id_setting_num_9;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgObd2Setting;
import com.solribex.arlim.smartbrain.setup.obd2.BgObd2DetailsSetup;
import com.solribex.arlim.smartbrain.setup.obd2.BgObd2Setup;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** OBD2 setup: the 26 rows, the threshold dialog, sent and kept in Obd2Setting.bin, the peak reset. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class Obd2SetupTest {
	private SetupRun run;

	@Before
	public void start() {
		run = new SetupRun();
	}

	@After
	public void end() {
		run.end();
	}

	// Casts host.top to BgObd2Setup, so it must be called while that list is the top screen,
	// either after open or after going back from a details page.
	private ListView page(int row) {
		BgObd2Setup setup = (BgObd2Setup) run.host.top();
		run.tapRow(setup.findViewById(R.id.id_setup_list), row);
		BgObd2DetailsSetup details = run.host.runUntil(BgObd2DetailsSetup.class, 2000);
		// The details title must be the string BgObd2Setting.getTitle gives for the same row,
		// which ties each page to the row tapped.
		assertEquals(details.getString(BgObd2Setting.getTitle(row)), details.getTitle().toString());
		return details.findViewById(R.id.id_setup_list);
	}

	@Test
	public void thresholdsAreEnteredSentKeptAndPeaksReset() throws Exception {
		BgObd2Setup setup = run.open(3, BgObd2Setup.class);
		ListView rows = setup.findViewById(R.id.id_setup_list);
		assertEquals(26, rows.getAdapter().getCount());
		for (int i = 0; i < 26; i++) {
			assertEquals("OFF", SetupRun.value(rows, i));
		}

		// intake manifold pressure takes a minus and one dot; backspace drops the last key
		run.tapRow(page(8), 1);
		// a lone minus is no number: the dialog stays open
		run.keys(id_setting_minus, id_setting_confirm);
		// The backspace below removes the lone minus, so the entry starts from empty again.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		run.keys(id_setting_back_space, id_setting_num_0, id_setting_dot, id_setting_num_7, id_setting_num_5, id_setting_num_9,
				id_setting_back_space, id_setting_minus, id_setting_dot);
		// The keys give -0.75. 0, dot, 7, 5, 9 give 0.759 and backspace drops the 9. The minus
		// makes it negative and the second dot is ignored, since one is already there. The unit
		// gets the value as -75, in hundredths.
		assertEquals("-0.75", run.entered());
		run.keys(id_setting_confirm);
		run.until(() -> run.unit.obdThreshold[8] == -75, 3000);
		run.back();
		assertEquals("-0.75 kPa", SetupRun.value(rows, 8));

		// the tacho takes neither; a value past its range keeps the dialog open
		run.tapRow(page(0), 1);
		run.keys(id_setting_num_7, id_setting_minus, id_setting_dot, id_setting_num_0, id_setting_num_0, id_setting_num_0);
		// Minus and dot are ignored, so the keys give 7000; the 9 added next makes 70009, which is
		// past the tacho's range.
		assertEquals("7000", run.entered());
		run.keys(id_setting_num_9, id_setting_confirm);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		run.keys(id_setting_back_space, id_setting_confirm);
		// After the backspace the value is 7000 again, which is in range, so this confirm closes
		// the dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		run.until(() -> run.unit.obdThreshold[0] == 7000, 3000);
		run.back();
		assertEquals("7000 rpm", SetupRun.value(rows, 0));

		// leaving the list keeps the values in Obd2Setting.bin
		run.back();
		// The file is read as little-endian 4-byte slots, one per row: row 0 as an int at offset 0
		// and row 8 as a float at offset 8 * 4 = 32.
		ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(new File(run.host.app.getFilesDir(), "Obd2Setting.bin").toPath()))
				.order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(7000, file.getInt(0));
		assertEquals(-0.75f, file.getFloat(8 * 4), 0);

		// an empty entry turns the warning off
		setup = run.open(3, BgObd2Setup.class);
		rows = setup.findViewById(R.id.id_setup_list);
		// Read before the empty entry is confirmed. The checks below show that neither that
		// confirm nor the declined peak reset raises this count, and that the confirmed reset
		// raises it by exactly one.
		int sent = run.heard(0x4253);
		run.tapRow(page(0), 1);
		// Confirming with no keys pressed clears the threshold, so the row reads OFF again after
		// the back.
		run.keys(id_setting_confirm);
		run.back();
		assertEquals("OFF", SetupRun.value(rows, 0));

		// peak reset: "no" sends nothing, "yes" sends it and tells so
		ListView details = page(5);
		run.tapRow(details, 0);
		run.press(DialogInterface.BUTTON_POSITIVE);
		run.host.run(500);
		assertEquals(sent, run.heard(0x4253));
		run.tapRow(details, 0);
		run.press(DialogInterface.BUTTON_NEGATIVE);
		run.until(() -> run.heard(0x4253) == sent + 1, 3000);
		// A dialog is still showing after the reset is sent; it is the notice the comment above
		// mentions.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
