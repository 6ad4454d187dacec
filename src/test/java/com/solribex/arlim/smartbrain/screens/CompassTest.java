package com.solribex.arlim.smartbrain.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solribex.arlim.smartbrain.Compass.BgCompassActivity;
import com.solribex.arlim.smartbrain.GoogleMap.BgGoogleMapActivity;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The compass turns the car (north up) or the rose (heading up); a tap on the car toggles, saved. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {
	@Test
	public void roseAndCarFollowTheHeadingInBothModes() {
		ScreenRun run = new ScreenRun().demo();
		run.until(() -> ScreenRun.gps().getHeading() == 90, 30000); // the demo drive turns east
		BgCompassActivity compass = run.show(BgCompassActivity.class, BgGuiManager.ACTIVITY_COMPASS);
		Object frame = ScreenRun.field(ScreenRun.field(compass, "mCompassView"), "mCompassFrame");
		assertFalse(BgSystemConfigData.getSingleton().isCompassHeadingUpMode());
		assertEquals(90, turn(frame, "mImgCompassCar")); // north up: the car points east
		assertEquals(0, turn(frame, "mImgCompassBase"));

		run.touch(ScreenRun.field(frame, "mImgCompassCar"));
		assertTrue(BgSystemConfigData.getSingleton().isCompassHeadingUpMode());
		assertEquals(0, turn(frame, "mImgCompassCar")); // heading up: the rose turns east to the top
		assertEquals(270, turn(frame, "mImgCompassBase"));

		run.show(BgGoogleMapActivity.class, BgGuiManager.ACTIVITY_GOOGLEMAP); // and back to the compass, in heading-up mode now
		frame = ScreenRun.field(ScreenRun.field(run.show(BgCompassActivity.class, BgGuiManager.ACTIVITY_COMPASS), "mCompassView"), "mCompassFrame");
		assertEquals(90, ScreenRun.gps().getHeading());
		assertEquals(0, turn(frame, "mImgCompassCar"));
		assertEquals(270, turn(frame, "mImgCompassBase"));
	}

	/** Where the image is turning to, clockwise degrees 0..359. */
	private static int turn(Object frame, String image) {
		View view = ScreenRun.field(frame, image);
		float to = ScreenRun.field(view, "mDestHeading");
		return (((int) to) % 360 + 360) % 360;
	}
}
