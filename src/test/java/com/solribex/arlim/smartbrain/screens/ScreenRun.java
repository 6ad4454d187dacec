package com.solribex.arlim.smartbrain.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Sub.BgLimitScreenActivity;
import com.solribex.arlim.smartbrain.Utils.BgMenuOptionUtils;
import com.solribex.arlim.smartbrain.setup.BgSetupMenu;
import com.solribex.arlim.smartbrain.setup.additional.BgAdditionalSetup;

/**
 * The app started from the launcher without a device, the demo play switched on in the
 * additional setup (OBD2 and GPS logs from the app's raw data), back to the driving screens.
 */
final class ScreenRun {
	final AppHost host;

	ScreenRun() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, 0)); // sounds play silently
		host = new AppHost().launch();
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

	/** Runs until the condition holds; fails after the given simulated time. */
	ScreenRun until(BooleanSupplier condition, long millis) {
		for (long t = 0; !condition.getAsBoolean(); t += 50) {
			if (t >= millis)
				throw new AssertionError("not reached in " + millis + " ms; screen " + screen() + ", top " + host.top());
			host.run(50);
		}
		return this;
	}

	/** A private member of the app's object, read as the screen holds it. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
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
