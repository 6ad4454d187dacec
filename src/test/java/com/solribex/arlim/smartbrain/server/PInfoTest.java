package com.solribex.arlim.smartbrain.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Dialog.BgPInfoDialog;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start-up status check offers the PInfo data; it is unzipped and the PInfo dialog shows the
 * car's area; the PInfo button shows it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class, PInfoTest.ShadowTokyoGeocoder.class})
public class PInfoTest {
	private ServerRun run;

	/** The phone's geocoder: every place is in Tokyo. */
	@Implements(Geocoder.class)
	public static class ShadowTokyoGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address address = new Address(Locale.JAPANESE);
			address.setAdminArea("東京都");
			return Collections.singletonList(address);
		}
	}

	@After
	public void end() {
		if (run != null)
			run.end();
	}

	@Test
	public void theStatusCheckDownloadsThePInfoDataAndShowsTheAreaThenGoesOn() throws Exception {
		run = new ServerRun();
		run.server.put("/pinfo/320x176/version.txt", ServerRun.V2);
		run.server.put("/pinfo/320x176/pinfo.zip", ServerRun.zip("pinfo/pinfo013/5C010918.png", "png"));
		run.launch();

		run.yes(R.string.popup_pinfo_db_confirm_download);
		run.until(() -> ShadowDialog.getLatestDialog() instanceof BgPInfoDialog && ShadowDialog.getLatestDialog().isShowing(), 20000);
		assertTrue(new File(run.app.getFilesDir(), "pinfo/pinfo013/5C010918.png").exists());
		assertEquals(ServerRun.V2, BgSystemConfigData.getSingleton().getDataConfigSetting().getPinfoVersionString());
		assertEquals("東京都", shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

		// the dialog closes by itself (PInfo mode 1: 5 s), then the status check goes on to the GPS DB
		// check, which finds no GPS DB on the server
		run.until(() -> run.text(R.string.popup_gps_db_can_not_connect).equals(ServerRun.message()), 20000);

		// the PInfo button: nothing newer, so the dialog comes without a download
		run.host.tap(ServerRun.button(BgGuiManager.sharedManager().getDefaultFrame(), 8));
		run.until(() -> ShadowDialog.getLatestDialog() instanceof BgPInfoDialog && ShadowDialog.getLatestDialog().isShowing(), 10000);
		assertEquals(1, run.server.count("GET www.maker.example/pinfo/320x176/pinfo.zip"));
	}

	private static String shownText(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			return ((TextView)view).getText().toString();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				String text = shownText(((ViewGroup)view).getChildAt(i));
				if (text != null)
					return text;
			}
		return null;
	}
}
