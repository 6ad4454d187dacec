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
import com.solribex.arlim.smartbrain.digitaldata.BgDigitalDataActivity;
import com.solribex.arlim.smartbrain.needlemeter.BgNeedleMeterActivity;
import com.solribex.arlim.smartbrain.needlemeter.BgNeedleMeterDashBoardPin;
import com.solribex.arlim.smartbrain.needlemeter.BgNeedleMeterTopIndicator;
import com.solribex.arlim.smartbrain.needlemeter.BgNeedleMeterUnderIndicator;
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

/** The needle meter's needles show the unit's OBD2 values; long presses on the gauges choose their types (saved). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class NeedleMeterTest {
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

		// the default types: rpm on top, boost on the big gauge, coolant below
		assertNeedles(view, 270 + 4000 * 90 / 12000, 180 + (50 + 100) * 270 / 300, -(270 + (90 - 50) * 90 / 120));

		int[] top = place(view, "tachoInfo"), boost = place(view, "boostTop");
		Bitmap temp = ScreenRun.field(ScreenRun.field(view, "thread"), "tempInfo"); // drawn at the left edge
		choose(run, view, (top[0] + Math.min(top[2], view.getWidth())) / 2f, (top[1] + top[3]) / 2f, 0); // top: boost
		choose(run, view, (boost[0] + boost[2]) / 2f, (boost[1] + boost[3]) / 2f, 2); // big gauge: tachometer
		int y = ScreenRun.field(ScreenRun.field(view, "thread"), "v_tempInfoYMargin");
		int buttons = view.getRootView().findViewById(R.id.id_button_frame_vertical).getTop(); // the button bar covers its lower part
		choose(run, view, temp.getWidth() / 2f, (y + Math.min(y + temp.getHeight(), buttons)) / 2f, 1); // below: oil temperature
		int[] chosen = {270 + (50 + 100) * 90 / 300, 180 + 4000 * 270 / 12000, -(270 + (70 - 50) * 90 / 120)};
		assertNeedles(view, chosen[0], chosen[1], chosen[2]);

		run.show(BgDigitalDataActivity.class, BgGuiManager.ACTIVITY_DIGITAL_DATA); // leaving the screen saves the types
		assertArrayEquals(new byte[] {0, 2, 1}, Files.readAllBytes(Paths.get(BgDownloadManager.getFilePath("NeedleType.bin"))));
		view = open(run); // and a new screen draws them
		assertNeedles(view, chosen[0], chosen[1], chosen[2]);
	}

	private static SurfaceView open(ScreenRun run) {
		SurfaceView view = run.show(BgNeedleMeterActivity.class, BgGuiManager.ACTIVITY_NEEDLE_METER).findViewById(R.id.needle_surf_view);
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

	/** Draws a frame and reads the turn of the three needles. */
	private static void assertNeedles(SurfaceView view, int top, int boost, int temp) {
		Object thread = ScreenRun.field(view, "thread");
		ScreenRun.Frame frame = new ScreenRun.Frame(view.getWidth(), view.getHeight());
		ScreenRun.drawFrame(view, frame);
		assertEquals((top + 360) % 360, frame.turn(((BgNeedleMeterTopIndicator) ScreenRun.field(thread, "topIndicator")).getImage()));
		assertEquals((boost + 360) % 360, frame.turn(((BgNeedleMeterDashBoardPin) ScreenRun.field(thread, "boostPin")).getImage()));
		assertEquals((temp + 720) % 360, frame.turn(((BgNeedleMeterUnderIndicator) ScreenRun.field(thread, "underIndicator")).getImage()));
	}
}
