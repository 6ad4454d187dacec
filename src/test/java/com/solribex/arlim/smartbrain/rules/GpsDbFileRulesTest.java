/*
 * Writes five source lines to cb_data_02.dat, turns them into MyDB.bin with BgDBWriter, and reads
 * back the cells around 35 N 139 E with BgDBReader. Lines with an unknown type token or a road
 * other than C or H are expected to be dropped, which leaves three items. Each surviving item must
 * sit in the block whose cell key matches its own position, and each must carry the range,
 * heading, limit and camera values the test derives from its line.
 */
package com.solribex.arlim.smartbrain.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBReader;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBWriter;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBBlock;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBList;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;

import java.io.File;
import java.io.FileWriter;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alert DB: source text to MyDB.bin (BgDBWriter) and back by cell (BgDBReader). Real application: files. */
@RunWith(RobolectricTestRunner.class)
public class GpsDbFileRulesTest {
	/** A source line: road, kind, option 3, type token, option 6, at 35 N + lat minutes, 139 E; limit 60, camera R. */
	private static String line(String road, String kind, String opt3, String type, String opt6, int latMin) {
		// The position is written as degrees, minutes and seconds (35 plus latMin minutes, 0
		// seconds; 139, 0, 0), followed by headings 180 and 0 with margins 45, limit 60 and camera
		// R.
		return String.join(",", "1", road, kind, opt3, "", type, opt6, "", "", "35", "" + latMin, "0", "139", "0", "0",
				"180", "45", "0", "45", "", "", "60", "R") + ",";
	}

	@Test
	public void itemsLandInTheirCellsWithTheirRulesAndBadLinesAreSkipped() throws Exception {
		File src = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cb_data_02.dat");
		try (FileWriter out = new FileWriter(src)) {
			out.write(line("C", "", "", "N", "", 0) + "\r\n");
			out.write(line("C", "", "", "XX", "", 0) + "\r\n");         // unknown type
			out.write(line("Z", "", "", "N", "", 0) + "\r\n");          // neither city nor highway
			out.write(line("H", "", "", "N", "", 2) + "\r\n");          // 2' north: the next cell
			out.write(line("H", "N", "2KOFF", "LH", "7", 0) + "\r\n");
		}
		assertTrue(BgDBWriter.WriteDB(src.getPath(), BgDownloadManager.getFilePath("MyDB.bin"), null));

		BgDBReader reader = new BgDBReader();
		reader.Init();
		BgDBList list = new BgDBList();
		// The highway item at 35°02' lies in cell 1052 (35.0333 / 0.0333 ≈ 1052.05), so this read
		// must reach the neighbouring cell as well as 1051.
		assertTrue(reader.UpdateList(list, 35.0f, 139.0f, true));
		reader.Deinit();
		assertEquals(3, list.totalLength);

		TreeMap<Integer, BgDBItem> byUuid = new TreeMap<>();
		for (BgDBBlock block : list.blocks)
			for (int i = 0; i < block.length; i++) {
				BgDBItem item = block.items.get(i);
				assertEquals(BgDBUtils.GetDbId(item.lat, item.lon).GetKey(), block.dbid.GetKey());
				byUuid.put(item.uuid, item);
			}
		// The uuids run 0 to 2 with no gaps, so dropped lines take no uuid and numbering follows
		// the accepted lines in file order.
		assertEquals("[0, 1, 2]", byUuid.keySet().toString());

		BgDBItem city = byUuid.get(0), highway = byUuid.get(1), orbis = byUuid.get(2);
		assertEquals(ALERT_TYPE.ALERT_N.ordinal(), city.alert);
		assertEquals(400, city.range);
		// The camera heading 180 is expected to be stored divided by 5, giving 36.
		assertEquals(180 / 5, city.cm_head);
		assertEquals(600, highway.range);
		assertEquals(1052, BgDBUtils.GetDbId(highway.lat, highway.lon).GetLat());
		assertEquals(35 + 2 / 60f, highway.lat, 1e-5);

		assertEquals(ALERT_TYPE.ALERT_OB_N.ordinal(), orbis.alert);
		// The limit 60 is expected to be stored as 6, option 6 ("7") as pairId, and camera "R" as
		// CAMERA_TYPE_RIGHT.
		assertEquals(1250, orbis.range);
		assertEquals(6, orbis.speed);
		assertEquals(7, orbis.pairId);
		assertEquals(BgDBUtils.CAMERA_TYPE_RIGHT, orbis.cameraType);
	}
}
