/*
 * Drives a car north towards one city orbis point in 100 m steps at 40 km/h, and collects the
 * alert level and sounds after each step. Sounds are grouped by level, so the test can check the
 * order in which the level rises and the first sound of each group. At every step that sounds, it
 * also reads the alert frame's fields by reflection: the frame must be visible, show the orbis
 * title and an outlined photo, and the photo's centre pixel must match the red JPEG written
 * beforehand. The loop stops once the repeating sound starts. Driving 100 m past the point must
 * then hide the frame.
 */
package com.solribex.arlim.smartbrain.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.GuiManager.BgAlertImageData;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.Sub.BgAlertFrame;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** GPS alerts from the alert DB as the car drives past its points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class GpsAlertTest {
	private RoadRun run;

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	/** A city orbis (pair id 1, photo 0001.jpg) straight ahead, the car driving north at 40 km/h. */
	@Test
	public void orbisAlertRisesByDistanceAndEndsWhenPassed() throws Exception {
		run = new RoadRun(1400, RoadRun.point("C", "N", "2KOFF", "LH", "1", "", 0, 0, 180, 45, 0, 45, 60, "R"));
		// The photo is written under the app's files directory at the path where the point's
		// picture is looked up.
		File photo = new File(run.app.getFilesDir(), "cb_phot_02/0001.jpg");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A plain red image keeps the centre-pixel check simple. JPEG compression can shift
			// the colour slightly, which the loose bounds below allow for.
			Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			red.eraseColor(Color.RED);
			red.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		BgAlertFrame frame = BgGuiManager.sharedManager().getDefaultFrame().getAlertFrame();
		BgSoundManager player = BgSoundManager.sharedManager();
		List<Integer> levels = new ArrayList<>();
		List<List<String>> lists = new ArrayList<>();
		int at = -1400;
		// The loop ends at the point itself (at 0) or as soon as the repeating sound begins,
		// whichever comes first. So the last group recorded is the one with the repeating sound.
		for (; at <= 0 && !player.isRepeatSound(); at += 100) {
			run.drive(at, 0, 40);
			// Waiting for silence or the repeating sound means each step's sounds are complete
			// before they are taken.
			run.until(() -> AppHost.silent() || player.isRepeatSound(), 10000);
			BgAlertData data = RoadRun.alerts().getAlertData();
			List<String> sounds = run.takeSounds();
			if (!sounds.isEmpty()) {
				int level = data.getAlertItem().getLevel();
				// A new group opens only when the level differs from the last group's. For
				// example, two level-2 steps in a row both add to the first list.
				if (levels.isEmpty() || levels.get(levels.size() - 1) != level) {
					levels.add(level);
					lists.add(new ArrayList<String>());
				}
				lists.get(lists.size() - 1).addAll(sounds);
				assertEquals(View.VISIBLE, frame.getVisibility());
				assertEquals(BgAlertImageData.IMG_ORBIS_ALERT_TITLE[0], (int)ReflectionHelpers.getField(frame, "miResAlertTitle"));
				assertTrue("photo shown", ReflectionHelpers.getField(frame, "m_isNeedOutline"));
				Bitmap shown = ((BitmapDrawable)((ImageView)ReflectionHelpers.getField(frame, "mImgPictureType")).getDrawable()).getBitmap();
				int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
				assertTrue("the point's photo (red)", Color.red(pixel) > 200 && Color.green(pixel) < 60);
			}
		}
		// 1250..800 m: level 2; 600..400 m: level 4; under 200 m: level 6, the repeating foley
		assertEquals(Arrays.asList(2, 4, 6), levels);
		assertEquals("se_021_b", lists.get(0).get(0));
		// Each of the first two levels must have played more than five sounds.
		assertTrue(lists.get(0).size() > 5 && lists.get(1).size() > 5);
		assertEquals("bz_01d", lists.get(2).get(0));

		// past the point the car sees it behind: the alert ends, the repeating sound stops
		run.drive(100, 0, 40);
		run.until(() -> RoadRun.alerts().getAlertData().getAlertShowStateType() == BgAlertItem.ALERT_SHOW_STATE_HIDE && AppHost.silent(), 3000);
		// The extra 200 ms lets the frame's visibility change apply before it is checked.
		run.host.run(200);
		assertEquals(View.INVISIBLE, frame.getVisibility());
	}
}
