package com.solribex.arlim.smartbrain.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBWriter;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.Widget.BgImageButton;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Sub.BgLimitScreenActivity;
import com.solribex.arlim.smartbrain.Utils.BgMenuOptionUtils;
import com.solribex.arlim.smartbrain.setup.BgSetupMenu;
import com.solribex.arlim.smartbrain.setup.additional.BgAdditionalSetup;
import com.solribex.arlim.smartbrain.stubs.device.BgRadarUnit;

/**
 * The app started from the launcher without a device, the demo play switched on in the
 * additional setup (OBD2 and GPS logs from the app's raw data), back to the driving screens.
 */
final class ScreenRun {
	final AppHost host;
	/** The stand-in unit when the run was started with one (the test class registers its shadows). */
	BgRadarUnit unit;

	ScreenRun() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, 0)); // sounds play silently
		host = new AppHost().launch();
	}

	/** The app started with a stand-in unit of the given model paired, run until the unit is connected. */
	static ScreenRun connected(int model) {
		BgRadarUnit unit = BgRadarUnit.pair(RuntimeEnvironment.getApplication(), model);
		ScreenRun run = new ScreenRun();
		run.unit = unit;
		return run.live(() -> unit.isConnected() && BgGuiManager.sharedManager().getCurrentActivityInterface() != null
				&& run.screen() != BgGuiManager.ACTIVITY_INTRO && run.screen() != BgGuiManager.ACTIVITY_LIMITSCREEN, 20000);
	}

	/** Like until(), with more real time for the app's Bluetooth threads, which sleep and poll. */
	ScreenRun live(BooleanSupplier condition, long millis) {
		host.until(condition, millis, 25, this::state);
		return this;
	}

	ScreenRun demo() {
		host.runUntil(BgLimitScreenActivity.class, 10000);
		host.tap(host.find(BgImageButton.class, 9)); // the default frame's menu button
		BgSetupMenu menu = host.runUntil(BgSetupMenu.class, 2000);
		ListView rows = menu.findViewById(R.id.setup_menu_list);
		rows.performItemClick(null, 6, 6); // additional setup
		BgAdditionalSetup additional = host.settle().runUntil(BgAdditionalSetup.class, 2000);
		additional.findViewById(R.id.id_demo_play_toggle).performClick();
		host.run(1000);
		host.back().back().run(3000);
		return this;
	}

	/** A finger's press and release on the middle of the view, through the window as the system delivers it. */
	void touch(View view) {
		touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	/** A tap at x, y inside the view (where nothing of the frames above covers it on this small screen). */
	void touch(View view, float x, float y) {
		press(view, MotionEvent.ACTION_DOWN, x, y);
		press(view, MotionEvent.ACTION_UP, x, y);
		host.settle();
	}

	/** A finger held on x, y inside the view past the long-press time, then lifted. */
	void longPress(View view, float x, float y) {
		press(view, MotionEvent.ACTION_DOWN, x, y);
		host.run(1000);
		press(view, MotionEvent.ACTION_UP, x, y);
		host.settle();
	}

	/** The surface of a screen's SurfaceView comes up, as the system reports it on a phone (never here by itself). */
	static void surfaceReady(SurfaceView view) {
		((SurfaceHolder.Callback) view).surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
	}

	/**
	 * One frame of a screen that draws from its own thread on a SurfaceView (which gets no surface
	 * here): the view's drawing thread runs one pass of its loop on the given canvas.
	 */
	static void drawFrame(SurfaceView view, Canvas canvas) {
		Object thread = field(view, "thread");
		Canvas[] next = {canvas};
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) {
						Canvas c = next[0];
						next[0] = null; // the second pass ends the loop
						return c;
					}
					return method.getName().equals("equals") ? proxy == args[0]
							: method.getName().equals("hashCode") ? 0 : null;
				});
		try {
			java.lang.reflect.Field f = thread.getClass().getDeclaredField("holder");
			f.setAccessible(true);
			Object real = f.get(thread);
			f.set(thread, holder);
			try {
				((Thread) thread).run(); // the thread runs while the screen is up
			} finally {
				f.set(thread, real);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A canvas (real drawing, @GraphicsMode NATIVE) that notes each bitmap with the turn it is drawn at, and each text. */
	static final class Frame extends Canvas {
		final List<Bitmap> bitmaps = new ArrayList<>();
		final List<Integer> turns = new ArrayList<>();
		final List<String> texts = new ArrayList<>();

		Frame(int width, int height) {
			super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			float[] m = new float[9];
			getMatrix().getValues(m);
			bitmaps.add(bitmap);
			turns.add(((int) Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]))) + 360) % 360);
			super.drawBitmap(bitmap, left, top, paint);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}

		/** The turn, clockwise degrees 0..359, of the last drawing of the bitmap. */
		int turn(Bitmap bitmap) {
			int i = bitmaps.lastIndexOf(bitmap);
			if (i < 0)
				throw new AssertionError("not drawn");
			return turns.get(i);
		}
	}

	private long down;

	private void press(View view, int action, float x, float y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			down = t;
		MotionEvent event = MotionEvent.obtain(down, t, action, at[0] + x, at[1] + y, 0);
		view.getRootView().dispatchTouchEvent(event);
	}

	/** The alert DB built the app's way (source text, BgDBWriter, reload) from points at the given lat/lon pairs. */
	static void writeDb(double... latLon) {
		try {
			File csv = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cb_data_02.dat");
			try (FileWriter out = new FileWriter(csv)) {
				for (int i = 0; i < latLon.length; i += 2)
					out.write(String.join(",", "1", "C", "N", "2KOFF", "", "LH", "1", "", "", dms(latLon[i]),
							dms(latLon[i + 1]), "180", "45", "0", "45", "", "", "60", "R") + ",\r\n");
			}
			if (!BgDBWriter.WriteDB(csv.getPath(), BgDownloadManager.getFilePath("MyDB.bin"), null))
				throw new AssertionError("WriteDB failed");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		BgAlertManager.getSingleton().reloadDB();
	}

	private static String dms(double deg) {
		int d = (int) deg;
		int m = (int) ((deg - d) * 60);
		double s = (deg - d - m / 60.0) * 3600;
		return d + "," + m + "," + String.format(java.util.Locale.ROOT, "%.4f", s);
	}

	/** The car's data as the app holds it. */
	static BgGpsData gps() {
		return BgGuiInterface.sharedInterface().getAlertData().getGpsData();
	}

	/** Runs until the condition holds (AppHost.until). */
	ScreenRun until(BooleanSupplier condition, long millis) {
		host.until(condition, millis, 0, this::state);
		return this;
	}

	private String state() {
		return "screen " + screen() + ", top " + host.top()
				+ ", gps " + gps().getLat() + "/" + gps().getLon() + " mode " + gps().getGpsMode() + " speed " + gps().getSpeed();
	}

	/** The screen places of the middles of the images the frame draws (its turn applied). */
	private static List<Point> draw(View frame) {
		List<Point> drawn = new ArrayList<>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				float[] p = {dst.exactCenterX(), dst.exactCenterY()};
				getMatrix().mapPoints(p);
				drawn.add(new Point(Math.round(p[0]), Math.round(p[1])));
			}
		};
		frame.draw(canvas);
		return drawn;
	}

	static void assertDrawn(View frame, Point... places) {
		List<Point> drawn = draw(frame);
		for (Point p : places)
			assertTrue(p + " in " + drawn, drawn.stream().anyMatch(d -> Math.abs(d.x - p.x) <= 1 && Math.abs(d.y - p.y) <= 1));
	}

	/** A private member of the app's object, read as the screen holds it. */
	static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	/** Goes round the ring of screens with the options menu's arrows (<<< is the next id, >>> the one before) the short way. */
	<T extends Activity> T show(Class<T> cls, int id) {
		for (int i = 0; i < 12 && screen() != id; i++) {
			int from = screen();
			shadowOf(host.top()).clickMenuItem((id - from + 12) % 12 <= 6 ? BgMenuOptionUtils.ID_GO_LEFT_SCENE
					: BgMenuOptionUtils.ID_GO_RIGHT_SCENE);
			for (int t = 0; t < 40 && screen() == from; t++) {
				host.run(50);
			}
		}
		return host.runUntil(cls, 1000);
	}

	int screen() {
		return BgGuiManager.sharedManager().getCurrentActivityInterface().getID();
	}
}
