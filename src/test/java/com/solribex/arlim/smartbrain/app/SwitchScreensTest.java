package com.solribex.arlim.smartbrain.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Compass.BgCompassActivity;
import com.solribex.arlim.smartbrain.GoogleMap.BgGoogleMapActivity;
import com.solribex.arlim.smartbrain.SpeedMeter.BgSpeedMeterActivity;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgMenuOptionUtils;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.Sub.BgLimitScreenActivity;
import com.solribex.arlim.smartbrain.Widget.BgImageButton;
import com.solribex.arlim.smartbrain.setup.BgSetupMenu;
import com.solribex.arlim.smartbrain.setup.additional.BgAdditionalSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: the demo play makes the app available and the screens switch. */
@RunWith(RobolectricTestRunner.class)
public class SwitchScreensTest {

	@Test
	public void demoPlayMakesTheAppAvailableAndTheScreensSwitch() {
		AppHost host = new AppHost().launch();
		host.runUntil(BgLimitScreenActivity.class, 10000);
		host.tap(host.find(BgImageButton.class, 9)); // the default frame's menu button
		BgSetupMenu menu = host.runUntil(BgSetupMenu.class, 3000);
		ListView rows = menu.findViewById(R.id.setup_menu_list);
		rows.performItemClick(null, 6, 6);
		BgAdditionalSetup additional = host.settle().runUntil(BgAdditionalSetup.class, 3000);
		additional.findViewById(R.id.id_demo_play_toggle).performClick();
		host.run(3000);
		assertEquals(BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE,
				BgGuiInterface.sharedInterface().getCertState());
		// Out of the setup, the demo's screen (the map) shows; the options menu's >>> goes one
		// screen down the ring and <<< one up, and the last screen is kept.
		host.back().back();
		host.runUntil(BgGoogleMapActivity.class, 3000);
		shadowOf(host.top()).clickMenuItem(BgMenuOptionUtils.ID_GO_RIGHT_SCENE);
		host.settle().runUntil(BgSpeedMeterActivity.class, 3000);
		shadowOf(host.top()).clickMenuItem(BgMenuOptionUtils.ID_GO_LEFT_SCENE);
		host.settle().runUntil(BgGoogleMapActivity.class, 3000);
		shadowOf(host.top()).clickMenuItem(BgMenuOptionUtils.ID_GO_LEFT_SCENE);
		host.settle().runUntil(BgCompassActivity.class, 3000);
		assertEquals(8, BgSystemConfigData.getSingleton().getLastScreenID());
	}
}
