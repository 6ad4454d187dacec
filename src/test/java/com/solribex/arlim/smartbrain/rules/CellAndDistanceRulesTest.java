package com.solribex.arlim.smartbrain.rules;

import static org.junit.Assert.assertEquals;

import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyDBID;

import org.junit.Test;

/** The distance/bearing and the DB cells that every GPS alert, cancel point and user point rests on. */
public class CellAndDistanceRulesTest {
	private static final double LAT = 35.0, LON = 139.0;

	private static int[] to(double lat, double lon) {
		int[] info = new int[2];
		assertEquals(BgDBUtils.DistanceToPoint(info, LON, LAT, lon, lat), info[0]);
		return info;
	}

	@Test
	public void distanceIsInMetresAndBearingCoversTheWholeCompass() {
		int[] north = to(LAT + 0.01, LON);
		assertEquals(1112, north[0]);
		assertEquals(0, north[1]);
		int[] east = to(LAT, LON + 0.01);
		assertEquals(911, east[0], 1);
		assertEquals(90, east[1]);
		assertEquals(180, to(LAT - 0.01, LON)[1]);
		// west comes out of atan2 negative and is moved into the compass (its +.5 truncates toward
		// zero there, so west reads 271)
		assertEquals(270, to(LAT, LON - 0.01)[1], 1);
	}

	@Test
	public void cellsAre333TenThousandthsOfADegreeAndKeysKeepLatAboveLon() {
		// 1051 * 333 = 349983: the cell edge lies at 34.9983
		assertEquals(1050, BgDBUtils.GetDbId(34.9982f, 139.0f).GetLat());
		assertEquals(1051, BgDBUtils.GetDbId(34.9984f, 139.0f).GetLat());
		assertEquals(4174, BgDBUtils.GetDbId(35.0f, 139.0f).GetLon());

		MyDBID west = BgDBUtils.GetDbId(35.0f, -1.0f);
		assertEquals(-30, west.GetLon());
		assertEquals((1051 << 16) | 0xFFE2, west.GetKey());
		MyDBID back = new MyDBID();
		back.SetKey(west.GetKey());
		assertEquals(1051, back.GetLat());
		assertEquals(-30, back.GetLon());
	}
}
