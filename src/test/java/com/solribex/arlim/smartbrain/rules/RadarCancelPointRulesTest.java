package com.solribex.arlim.smartbrain.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgUserData;
import com.solribex.arlim.smartbrain.UserPoint.BgDBRadarCancelPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Radar-cancel points: when one may be added, the 200 m area, the file they live in, the limit. Real application: files. */
@RunWith(RobolectricTestRunner.class)
public class RadarCancelPointRulesTest {
	private static final double M = 1 / 111195.0; // a metre north, in degrees

	private static BgGpsData at(double north, int speed) {
		BgGpsData gps = new BgGpsData();
		gps.setLat(35.0 + north * M);
		gps.setLon(139.0);
		gps.setSpeed(speed);
		return gps;
	}

	@Test
	public void addCheckAreaFileAndLimit() {
		BgDBRadarCancelPoint points = new BgDBRadarCancelPoint();
		BgUserData where = new BgUserData();
		assertEquals("stopped", 2, points.addPoint(at(0, 0), where));
		assertEquals(0, points.addPoint(at(0, 40), where));
		assertEquals(35.0f, where.getLatitude(), 0);
		assertEquals("within 200 m of one", 1, points.addPoint(at(150, 40), where));
		assertEquals(0, points.addPoint(at(600, 40), where));

		assertTrue(points.isRadarCancelArea(at(180, 0)));
		assertFalse(points.isRadarCancelArea(at(220, 0)));
		// across the DB cell's edge (34.9983 N, 190 m south): the area is still 200 m round the point
		assertTrue(points.isRadarCancelArea(at(-195, 0)));

		// the file keeps them: a fresh list (as after a restart) has both
		BgDBRadarCancelPoint reloaded = new BgDBRadarCancelPoint();
		assertTrue(reloaded.isRadarCancelArea(at(0, 0)));
		assertFalse(reloaded.removePoint(2, where));
		assertTrue(reloaded.removePoint(0, where));
		assertEquals(35.0f, where.getLatitude(), 0);
		reloaded = new BgDBRadarCancelPoint();
		assertFalse(reloaded.isRadarCancelArea(at(0, 0)));
		assertTrue(reloaded.isRadarCancelArea(at(600, 0)));

		for (int i = 1; i < 100; i++) {
			BgUserData far = new BgUserData();
			far.setLatitude(36f + i);
			far.setLongitude(139f);
			reloaded.addPointByUserData(far);
		}
		assertEquals("full", 3, reloaded.isPossibleAddPoint(at(5000, 40)));
	}
}
