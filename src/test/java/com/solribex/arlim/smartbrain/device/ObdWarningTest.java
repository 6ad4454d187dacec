package com.solribex.arlim.smartbrain.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.AlertData.BgOBD2Data;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitDevice;
import com.solribex.arlim.smartbrain.stubs.device.ShadowBgRadarUnitSocket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * A value from the unit past its OBD2 threshold blinks on the meter screen and sounds the
 * warning; back under the threshold both stop. The meter screens draw on a SurfaceView from their
 * own thread, so the test plays the display: it gives the surface and keeps what each frame shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBgRadarUnitDevice.class, ShadowBgRadarUnitSocket.class,
		ObdWarningTest.ShadowShownSurfaceView.class})
public class ObdWarningTest {
	private final AtomicInteger warnings = new AtomicInteger();
	private DeviceRun run;
	private Screen screen;

	@Before
	public void start() {
		// a played sound is known by where its raw resource starts in the resource package
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(R.raw.warning);
		DataSource warning = DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			if (source.equals(warning))
				warnings.incrementAndGet();
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		run = new DeviceRun(2).connected();
	}

	@After
	public void end() {
		if (screen != null)
			screen.hide();
		run.end();
		DataSource.reset();
	}

	@Test
	public void coolantPastItsThresholdBlinksAndSounds() {
		run.until(() -> DeviceRun.screen() == BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER, 5000);
		// the coolant threshold as the OBD2 setup keeps it (setup/Obd2SetupTest enters one)
		BgSystemConfigData.getSingleton().getObd2Setting().setWater(100);
		BgOBD2Data now = BgAlertManager.getSingleton().getAlertData().getCurrentOBD2Data();
		run.unit.obd[4] = 112;
		run.unit.obdValid = true;
		run.until(() -> now.getCoolant() == 112, 5000);

		// the dual needle meter's small gauge (coolant by default) shows its warning every other second
		SurfaceView view = run.host.top().findViewById(R.id.dual_needle_surf_view);
		screen = (Screen) view.getHolder();
		screen.show(view.getWidth(), view.getHeight());
		Bitmap warning = DeviceRun.field(DeviceRun.field(view, "thread"), "smallDashBoardWarning");
		boolean on = shows(warning);
		run.host.run(1000);
		assertEquals(!on, shows(warning));
		run.host.run(1000);
		assertEquals(on, shows(warning));
		// and the warning sound plays, again once it has ended
		run.until(() -> warnings.get() >= 2, 5000);

		// back under the threshold: no warning image in either half of the blink, no more sound
		run.unit.obd[4] = 95;
		run.until(() -> now.getCoolant() == 95 && AppHost.silent(), 5000);
		int played = warnings.get();
		assertFalse(shows(warning));
		run.host.run(1000);
		assertFalse(shows(warning));
		run.host.run(1000);
		assertEquals(played, warnings.get());
	}

	/** Whether the frames the screen posts now hold the bitmap (the blink stands still while the looper does). */
	private boolean shows(Bitmap bitmap) {
		int from = screen.posted;
		for (int t = 0; t < 300 && screen.posted < from + 3; t++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return screen.shown.contains(bitmap);
	}

	/** SurfaceView with a surface the test shows: {@link Screen}. */
	@Implements(SurfaceView.class)
	public static class ShadowShownSurfaceView extends ShadowSurfaceView {
		private final Screen screen = new Screen();

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return screen;
		}
	}

	/** The display's side of a surface: a canvas per frame at the display's pace; the last posted frame's bitmaps. */
	static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
		volatile List<Bitmap> shown = Collections.emptyList();
		volatile int posted = 0;

		void show(int width, int height) {
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
				callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
			}
		}

		void hide() {
			for (SurfaceHolder.Callback callback : getCallbacks())
				callback.surfaceDestroyed(this);
		}

		@Override
		public Canvas lockCanvas() {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return null;
			}
			return new Frame();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			shown = ((Frame) canvas).drawn;
			posted++;
		}
	}

	static class Frame extends Canvas {
		final List<Bitmap> drawn = new ArrayList<>();

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			drawn.add(bitmap);
		}
	}
}
