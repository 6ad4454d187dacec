package com.solribex.arlim.smartbrain.device;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.SystemConfig.BgDataConfigSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10: the app's newer GPS DB goes to the unit after the BgDownloadDialog confirm; the unit then reports it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class})
public class GpsDbUploadTest {
	private static final String NEWER = "20190101_1000_V6.02";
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
	public void gpsDbGoesToTheUnit() throws Exception {
		// a MyDB.bin with no blocks: the 62-byte header (range, blocks, items, version) and a little padding
		ByteBuffer db = ByteBuffer.allocate(1500).order(ByteOrder.LITTLE_ENDIAN);
		db.putInt(30).putInt(0).putInt(0).put(NEWER.getBytes(StandardCharsets.US_ASCII));
		try (FileOutputStream out = new FileOutputStream(run.host.app.getFilesDir() + "/MyDB.bin")) {
			out.write(db.array());
		}
		BgDataConfigSetting cfg = BgSystemConfigData.getSingleton().getDataConfigSetting();
		cfg.setGpsDbVersion(NEWER);
		run.connected();
		BgApplication.getBluetoothManager().sendMsgBtDeviceInfoCheckEx();
		run.until(() -> run.unit.gpsDbVersion.equals(cfg.getS02GpsDBVersion()), 3000);
		assertEquals(run.unit.rdVersion, cfg.getRdUnitVersion());

		BgApplication.getBluetoothManager().sendMsgBtCheckGpsDbS02();
		run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 3000);
		((AlertDialog)ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run.until(() -> run.unit.gpsDb != null, 8000);
		assertEquals(NEWER, run.unit.gpsDbVersion);
		assertEquals(0, run.unit.badFrames);
	}
}
