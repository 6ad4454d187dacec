package com.solribex.arlim.smartbrain.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.dualneedlemeter.BgDualNeedleMeterActivity;
import com.solribex.arlim.smartbrain.dualneedlemeter.BgDualNeedleMeterBigDashBoardPin;
import com.solribex.arlim.smartbrain.dualneedlemeter.BgDualNeedleMeterIndicator;
import com.solribex.arlim.smartbrain.dualneedlemeter.BgDualNeedleMeterSmallDashBoardPin;
import com.solribex.arlim.smartbrain.needlemeter.BgNeedleMeterActivity;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dual needle meter's needles show the unit's OBD2 values; long presses on the gauges choose their types (saved). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class DualNeedleMeterTest {
	@Test
	public void needlesShowTheObdValuesAndTheChosenGaugeTypesAreSaved() throws IOException {
		ScreenRun run = ScreenRun.connected(2);
		run.unit.obd[0] = 4000;	// rpm
		run.unit.obd[4] = 90;	// coolant
		run.unit.obd[5] = 70;	// oil
		run.unit.obd[8] = 50;	// intake manifold pressure 0.50
		run.unit.obdValid = true;
		run.live(() -> BgAlertManager.getSingleton().getAlertData().getCurrentOBD2Data().getTacho() == 4000, 5000);
		SurfaceView view = open(run);

		// the default types: rpm on top, boost on the big gauge, coolant on the small one
		assertNeedles(view, 248 + 4000 * 112 / 10000, 180 + (50 + 100) * 270 / 300, 180 + (90 - 50) * 270 / 100);

		int[] bigTop = place(view, "bigDashBoardTop"), small = place(view, "smallDashBoardPanel");
		choose(run, view, (bigTop[0] + bigTop[2]) / 2f, (bigTop[1] + bigTop[3]) / 2f, 2); // the big gauge: tachometer
		// the small gauge, where the big gauge's area (its top image) does not cover it on this small screen
		choose(run, view, (bigTop[2] + Math.min(small[2], view.getWidth())) / 2f, (small[1] + small[3]) / 2f, 1); // oil temperature
		int big = 180 + 4000 * 270 / 12000, oil = 180 + (70 - 50) * 270 / 100;
		assertNeedles(view, 292, big, oil);

		run.show(BgNeedleMeterActivity.class, BgGuiManager.ACTIVITY_NEEDLE_METER); // leaving the screen saves the types
		assertArrayEquals(new byte[] {2, 2, 1}, Files.readAllBytes(Paths.get(BgDownloadManager.getFilePath("DualNeedleType.bin"))));
		view = open(run); // and a new screen draws them
		assertNeedles(view, 292, big, oil);
	}

	private static SurfaceView open(ScreenRun run) {
		SurfaceView view = run.show(BgDualNeedleMeterActivity.class, BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER).findViewById(R.id.dual_needle_surf_view);
		ScreenRun.surfaceReady(view);
		return view;
	}

	/** A long press on x, y opens a gauge's type dialog, where the given row is chosen. */
	private static void choose(ScreenRun run, SurfaceView view, float x, float y, int row) {
		run.longPress(view, x, y);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
		ShadowAlertDialog.reset();
		run.host.settle();
	}

	/** An image's place on the screen, portrait: left, top, right, bottom. */
	private static int[] place(SurfaceView view, String image) {
		Object thread = ScreenRun.field(view, "thread");
		Bitmap bitmap = ScreenRun.field(thread, image);
		String name = "v_" + image;
		int x = ScreenRun.field(thread, name + "XMargin"), y = ScreenRun.field(thread, name + "YMargin");
		return new int[] {x, y, x + bitmap.getWidth(), y + bitmap.getHeight()};
	}

	/** Draws a frame and reads the turn of the three needles (portrait). */
	private static void assertNeedles(SurfaceView view, int indicator, int big, int small) {
		Object thread = ScreenRun.field(view, "thread");
		ScreenRun.Frame frame = new ScreenRun.Frame(view.getWidth(), view.getHeight());
		ScreenRun.drawFrame(view, frame);
		assertEquals(indicator % 360, frame.turn(((BgDualNeedleMeterIndicator) ScreenRun.field(thread, "indicator")).getImage()));
		assertEquals(big % 360, frame.turn(((BgDualNeedleMeterBigDashBoardPin) ScreenRun.field(thread, "bigDashBoardPin")).getImage()));
		assertEquals(small % 360, frame.turn(((BgDualNeedleMeterSmallDashBoardPin) ScreenRun.field(thread, "smallDashBoardPin")).getImage()));
	}
}
