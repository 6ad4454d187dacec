/*
 * Checks that the Google map screen draws the car at the map's centre and each alert pin at the
 * pixel its latitude and longitude project to. It then checks that the heading-up toggle is saved
 * and turns the overlay by the heading. The demo run moves the GPS, and two alert points are
 * written to the DB beside the car. A recording canvas shows where the overlay put its images.
 */
package com.solribex.arlim.smartbrain.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.solribex.arlim.smartbrain.GoogleMap.BgGoogleMapActivity;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Google map draws the car and each alert pin where its latitude and longitude project; heading-up toggle (saved). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoogleMapTest {
	private static final double M = 1.0 / 111195.0; // one metre of latitude in degrees

	@Test
	public void carAndPinsSitWhereTheyProjectAndTheMapTurnsHeadingUp() {
		ScreenRun run = new ScreenRun().demo();
		Object view = ScreenRun.field(run.host.runUntil(BgGoogleMapActivity.class, 1000), "mGoogleMapView");
		Object frame = ScreenRun.field(view, "mGoogleMapFrame");
		MapView map = ScreenRun.field(frame, "mMapView");
		double lat = ScreenRun.gps().getLat(), lon = ScreenRun.gps().getLon();
		// The array holds latitude, longitude pairs. A degree of longitude shrinks by cos(lat), so
		// 300 m east divides 300 * M by it.
		double[] alerts = {lat + 300 * M, lon, lat, lon + 300 * M / Math.cos(Math.toRadians(lat))}; // 300 m north, 300 m east
		ScreenRun.writeDb(alerts);
		run.host.run(2000);

		List<Rect> drawn = draw(map);
		// GeoPoint takes whole micro-degrees, so each coordinate is multiplied by 1E6 and
		// truncated.
		Point car = map.getProjection().toPixels(new GeoPoint((int) (ScreenRun.gps().getLat() * 1E6), (int) (ScreenRun.gps().getLon() * 1E6)), null);
		assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), car); // the map follows the car
		assertTrue("car at " + car + " in " + drawn, drawnAt(drawn, car));
		for (int i = 0; i < alerts.length; i += 2) {
			Point pin = map.getProjection().toPixels(new GeoPoint((int) (alerts[i] * 1E6), (int) (alerts[i + 1] * 1E6)), null);
			// Each pin must lie more than 20 px from the car (x and y distances summed), so its
			// match cannot be the car's own image.
			assertTrue(Math.abs(pin.x - car.x) + Math.abs(pin.y - car.y) > 20);
			assertTrue("pin at " + pin + " in " + drawn, drawnAt(drawn, pin));
		}

		run.until(() -> ScreenRun.gps().getHeading() == 90, 30000); // the demo drive turns east
		run.touch(ScreenRun.field(view, "mToggleBtnMapHeadingUp"));
		assertTrue(BgSystemConfigData.getSingleton().isMapHeadingUpMode());
		assertTrue(ScreenRun.field(frame, "mIsHeadingUp"));
		// In heading-up mode the overlay's rotation equals the heading, 90 for east.
		assertEquals(90f, (float) ScreenRun.field(ScreenRun.field(frame, "mMapOverlay"), "mRotate"), 0);
	}

	/** The places the map's overlay puts its images, as a canvas sees them. */
	private static List<Rect> draw(View map) {
		List<Rect> drawn = new ArrayList<>();
		// Only this drawBitmap overload is overridden: it records the destination rectangle and
		// draws nothing, while other draw calls reach the real canvas.
		Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				drawn.add(new Rect(dst));
			}
		};
		map.draw(canvas);
		return drawn;
	}

	/**
	 * An image counts as drawn at p when its centre is within 1 px on each axis; for example,
	 * centre (241, 400) matches p (240, 401).
	 */
	private static boolean drawnAt(List<Rect> drawn, Point p) {
		for (Rect r : drawn)
			if (Math.abs(r.centerX() - p.x) <= 1 && Math.abs(r.centerY() - p.y) <= 1)
				return true;
		return false;
	}
}
