package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The hidden debug menu opens after its tap sequence on the swipe area, and its items act. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class DebugMenuTest {
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	/**
	 * Taps the swipe area's quadrants (0 top left, 1 top right, 2 bottom left, 3 bottom right),
	 * the given time apart; the menu opens on the last down, before the app runs on.
	 */
	private void taps(View swipe, long gap, int... quadrants) {
		for (int i = 0; i < quadrants.length; i++) {
			int q = quadrants[i];
			if (i > 0)
				run.host.run(gap);
			float x = swipe.getWidth() * (q % 2 == 0 ? 0.25f : 0.75f), y = swipe.getHeight() * (q < 2 ? 0.25f : 0.75f);
			RoadRun.touch(swipe, MotionEvent.ACTION_DOWN, x, y);
			RoadRun.touch(swipe, MotionEvent.ACTION_UP, x, y);
		}
	}

	/** Opens the menu by the tap sequence, then the submenu and its item by their titles. */
	private void pick(String submenu, String item) {
		View swipe = RoadRun.field(RoadRun.frame(), "mSwipeFrame");
		Dialog before = ShadowDialog.getLatestDialog();
		taps(swipe, 300, 0, 1, 2, 3, 0);
		AlertDialog menu = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(menu != before && menu.isShowing());
		click(menu, submenu);
		AlertDialog sub = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(sub != menu && sub.isShowing());
		click(sub, item);
	}

	private static boolean menuShown() {
		Dialog latest = ShadowDialog.getLatestDialog();
		if (!(latest instanceof AlertDialog) || !latest.isShowing() || ((AlertDialog)latest).getListView() == null)
			return false;
		Adapter items = shadowOf((AlertDialog)latest).getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItem(i).toString().equals("File Manager"))
				return true;
		}
		return false;
	}

	private static void click(AlertDialog dialog, String title) {
		Adapter items = shadowOf(dialog).getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItem(i).toString().equals(title)) {
				shadowOf(dialog).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no item " + title);
	}

	@Test
	public void tapSequenceOpensTheMenuAndItsItemsAct() throws Exception {
		run = new RoadRun(0);
		View swipe = RoadRun.field(RoadRun.frame(), "mSwipeFrame");

		// a wrong sequence, or the right one too slow, opens nothing
		taps(swipe, 300, 0, 1, 3, 2, 0);
		assertFalse(menuShown());
		taps(swipe, 800, 0, 1, 2, 3, 0);
		assertFalse(menuShown());
		run.host.run(800);

		// the road DB from the phone's storage: built, loaded
		File source = new File(Environment.getExternalStorageDirectory(), "RadarPhone/cb_data_02.dat");
		source.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(source)) {
			out.write(RoadRun.point("C", "N", "2KOFF", "LH", "1", "", 500, 0, 180, 45, 0, 45, 60, "R") + "\r\n");
		}
		assertTrue(RoadRun.alerts().getAlertData().getAlertList().getMapLoadedDB().isEmpty());
		pick("File Manager", "Road DB From Phone");
		assertEquals(1, RoadRun.alerts().getAlertData().getAlertList().getMapLoadedDB().size());
		// with no source on the phone the loaded DB stays
		assertTrue(source.delete());
		pick("File Manager", "Road DB From Phone");
		assertEquals(1, RoadRun.alerts().getAlertData().getAlertList().getMapLoadedDB().size());

		// the radar-cancel point file is deleted
		File points = new File(run.app.getFilesDir(), "RadarCancelPoint.bin");
		assertTrue(points.exists());
		pick("File Manager", "Delete RD Cancel Point File");
		assertFalse(points.exists());

		// "app hide" goes to the unit
		pick("BT Extension", "Send App Hide");
		run.until(() -> run.unit.heard(0x4F48) == 1, 3000);

		// the GPS status check: with GPS off it offers the system settings
		LocationManager lm = (LocationManager)run.app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		pick("Check Device Status", "Check GPS status");
		AlertDialog popup = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertTrue(shadowOf(popup).getMessage().toString().startsWith(run.app.getString(R.string.popup_status_check_gps)));
	}
}
