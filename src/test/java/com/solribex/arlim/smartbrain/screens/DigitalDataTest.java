package com.solribex.arlim.smartbrain.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceView;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.digitaldata.BgDigitalDataActivity;
import com.solribex.arlim.smartbrain.mileagemap.BgMileageMapActivity;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The digital data tiles show the unit's OBD2 values; a long press on a tile opens its menu:
 * peak on/off (sent to the unit, the tile then shows the peak) and the choice of the value (saved).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class DigitalDataTest {
	@Test
	public void tilesShowTheValuesAndTheMenuSendsThePeakAndSavesTheChoice() throws IOException {
		ScreenRun run = ScreenRun.connected(2);
		run.unit.obd[0] = 4321;		// rpm
		run.unit.obdPeak[0] = 6789;
		run.unit.obd[1] = 64;		// km/h
		run.unit.obd[4] = 91;		// coolant
		run.unit.obd[12] = 155;		// power
		run.unit.obdValid = true;
		run.live(() -> BgAlertManager.getSingleton().getAlertData().getPeakObd2Data().getTacho() == 6789, 5000);
		SurfaceView view = run.show(BgDigitalDataActivity.class, BgGuiManager.ACTIVITY_DIGITAL_DATA).findViewById(R.id.digital_data_surf_view);
		ScreenRun.surfaceReady(view);
		List<String> texts = draw(view);
		assertTrue(texts.toString(), texts.containsAll(List.of("4321", "64", "91"))); // rpm, speed and coolant tiles (the defaults)
		assertFalse(texts.contains("6789"));

		int sent = run.unit.heard(0x4250);
		menu(run, view, 0, 0); // rpm tile: peak on
		run.live(() -> run.unit.heard(0x4250) > sent, 5000);
		assertEquals(1, run.unit.peakSetting[0]);
		texts = draw(view);
		assertTrue(texts.toString(), texts.containsAll(List.of("6789", "P")));
		assertFalse(texts.contains("4321"));

		menu(run, view, 1, 1); // speed tile: choose the value
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // the third of the values not shown: power
		run.host.settle();
		texts = draw(view);
		assertTrue(texts.toString(), texts.contains("155"));
		assertFalse(texts.contains("64"));

		run.show(BgMileageMapActivity.class, BgGuiManager.ACTIVITY_MILEAGE_MAP); // leaving the screen saves the tiles and the peaks
		byte[] saved = Files.readAllBytes(Paths.get(BgDownloadManager.getFilePath("DigitType.bin")));
		assertEquals(12, saved[1]); // the speed tile's value: power
		assertEquals(1, saved[10]); // rpm peak on
	}

	/** A long press on the middle of a tile (0 top left, 1 top right, ...) and the given row of its menu. */
	private static void menu(ScreenRun run, SurfaceView view, int tile, int row) {
		Object thread = ScreenRun.field(view, "thread");
		int w = ScreenRun.field(thread, "imgWidth"), h = ScreenRun.field(thread, "imgHeight");
		int x = ScreenRun.field(thread, tile % 2 == 0 ? "v_x1" : "v_x2"), y = ScreenRun.field(thread, "v_y" + (tile / 2 + 1));
		ShadowAlertDialog.reset();
		run.longPress(view, x + w / 2f, y + h / 2f);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
		run.host.settle();
	}

	private static List<String> draw(SurfaceView view) {
		ScreenRun.Frame frame = new ScreenRun.Frame(view.getWidth(), view.getHeight());
		ScreenRun.drawFrame(view, frame);
		return frame.texts;
	}
}
