/*
 * Checks that the gas mileage and car setup screens show values held by the unit, and that
 * app-side edits reach it. The unit's values are set before connecting, so they are there when the
 * app asks for them. On the gas mileage screen, 25 and -15 must show as "2.5" and "-1.5" (tenths),
 * and the price as "152". A new gasoline price and a mileage query must then reach the unit. The
 * car setup screen must list the weight.
 */
package com.solribex.arlim.smartbrain.device;

import static org.junit.Assert.assertEquals;


import android.widget.ListView;
import android.widget.TextView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.setup.car.BgCarSetup;
import com.solribex.arlim.smartbrain.setup.gasmileage.BgGasMileageSetup;

import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Device side: gas mileage and car setup show what the unit holds, and edits and clears reach it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class CarSetupTest {
	private DeviceRun run;

	@Before
	public void start() {
		run = new DeviceRun(2);
	}

	@After
	public void end() {
		run.end();
	}

	@Test
	public void carValuesComeFromTheUnit() {
		run.unit.distanceRevision = 25;
		run.unit.gasMileageRevision = -15;
		run.unit.gasolinePrice = 152;
		run.unit.carWeight = 1350;
		run.connected();
		BgGasMileageSetup mileage = run.open(BgGasMileageSetup.class);
		// Only row 2 is waited for; rows 0 and 1 are then read at once.
		run.until(() -> "152".equals(value(mileage.findViewById(R.id.id_setup_list), 2)), 4000);
		assertEquals("2.5", value(mileage.findViewById(R.id.id_setup_list), 0));
		assertEquals("-1.5", value(mileage.findViewById(R.id.id_setup_list), 1));

		// The price is changed in the app's config first, because sendGasolinePrice sends the
		// value held there.
		BgSystemConfigData.getSingleton().getCarSetting().setGasolinePrice(160);
		BgApplication.getBluetoothManager().sendGasolinePrice();
		BgApplication.getBluetoothManager().queryCarInfo(1);
		// queryCarInfo(1) is expected to arrive at the unit as lastMileageReset == 1.
		run.until(() -> run.unit.gasolinePrice == 160 && run.unit.lastMileageReset == 1, 3000);
		mileage.finish();
		run.host.run(500);

		BgCarSetup car = run.open(BgCarSetup.class);
		// startsWith allows text after 1350 in the row, and the null check covers the list before
		// its rows exist.
		run.until(() -> value(car.findViewById(R.id.id_setup_list), 0) != null
				&& value(car.findViewById(R.id.id_setup_list), 0).startsWith("1350"), 4000);
	}

	// Measures and lays out the list at 480 by 2000 pixels so its rows exist as child views, then
	// returns the list_item_value text of the given row, or null when the list has no more than
	// row children.
	private static String value(android.view.View list, int row) {
		ListView lv = (ListView)list;
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		if (lv.getChildCount() <= row)
			return null;
		return ((TextView)lv.getChildAt(row).findViewById(R.id.list_item_value)).getText().toString();
	}
}
