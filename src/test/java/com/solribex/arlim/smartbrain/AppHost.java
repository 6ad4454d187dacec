package com.solribex.arlim.smartbrain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a start: a tap on the launcher icon, then the activity stack the way the
 * system keeps it (started activities come on top, CLEAR_TOP and SINGLE_TOP are honoured, a
 * finished one is destroyed and the one below it resumes), with the main looper advanced in
 * simulated time and the app's own threads given real time to run.
 */
public class AppHost {
	public final Application app = RuntimeEnvironment.getApplication();
	/** Intents for other apps (system settings and the like), which the host only keeps. */
	public final List<Intent> outside = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	/** Starts the launcher activity of the manifest, as a tap on its icon does. */
	public AppHost launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(intent);
		return this;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the app for the given simulated time, in steps of 50 ms. */
	public AppHost run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			step(50);
		}
		return this;
	}

	/** Runs until the top activity is of the given class (see {@link #until}). */
	public <T extends Activity> T runUntil(Class<T> cls, long millis) {
		until(() -> cls.isInstance(top()), millis, 0, () -> "expected " + cls.getSimpleName() + " on top, found " + top());
		return cls.cast(top());
	}

	/**
	 * Runs the app until the condition holds, in steps of 50 ms of simulated time, each followed by
	 * the given pause in real time for the app's own threads (Bluetooth, sound, downloads), which
	 * work in real time. It gives up only when the given time has passed both simulated and real,
	 * so on a busy machine, where those threads are slow, it waits for them; the failure tells the
	 * given state.
	 */
	public void until(BooleanSupplier condition, long millis, long pause, Supplier<String> state) {
		long started = System.nanoTime();
		for (long t = 0; !condition.getAsBoolean(); t += 50) {
			if (t >= millis && System.nanoTime() - started >= millis * 1000000L) {
				throw new AssertionError("condition not reached in " + millis + " ms; " + state.get());
			}
			step(50);
			try {
				Thread.sleep(pause);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private void step(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	/** Handles the activities that were started or finished since the last look. */
	public AppHost settle() {
		boolean changed = true;
		while (changed) {
			changed = false;
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				start(next);
				changed = true;
			}
			if (!stack.isEmpty() && top().isFinishing()) {
				ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
				gone.pause().stop().destroy();
				if (!stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
				changed = true;
			}
		}
		return this;
	}

	private void start(Intent intent) {
		if (intent.getComponent() == null) {
			outside.add(intent);
			return;
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (cls.isInstance(stack.get(i).get())) {
					while (stack.size() > i + 1) {
						stack.remove(stack.size() - 1).pause().stop().destroy();
					}
					ActivityController<? extends Activity> found = stack.get(i);
					if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
						found.newIntent(intent);
						if (!found.get().isFinishing()) {
							found.restart().resume();
						}
						return;
					}
					stack.remove(i).destroy();
					break;
				}
			}
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && !below.get().isFinishing()) {
			below.pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(controller);
		controller.setup();
		if (below != null && !below.get().isFinishing()) {
			below.stop();
		}
	}

	/** The view of the given type and id on the top screen (the app gives several views one id). */
	public <T extends View> T find(Class<T> type, int id) {
		T view = find(top().getWindow().getDecorView(), type, id);
		if (view == null) {
			throw new AssertionError("no " + type.getSimpleName() + " #" + id + " on " + top());
		}
		return view;
	}

	/**
	 * No sound plays and no list is left in either of the app's players: between two sounds of a
	 * list a player is made anew, and isPlaying() reads false for that moment.
	 */
	public static boolean silent() {
		BgSoundManager manager = BgSoundManager.sharedManager();
		if (manager.isPlaying() || manager.isDirectSoundPlaying())
			return false;
		Object handler = ReflectionHelpers.getField(manager, "mEventHandler");
		for (String name : new String[] {"mSoundPlayer", "mSoundPlayerDirect"}) {
			if (ReflectionHelpers.getField(ReflectionHelpers.getField(handler, name), "mCurrentSoundList") != null)
				return false;
		}
		return true;
	}

	private static <T extends View> T find(View view, Class<T> type, int id) {
		if (type.isInstance(view) && view.getId() == id) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The Home key or the screen going off: the top screen is paused and stopped. */
	public AppHost leave() {
		stack.get(stack.size() - 1).pause().stop();
		return settle();
	}

	/** Back to the app (from the launcher or the lock screen): the top screen restarts and resumes. */
	public AppHost comeBack() {
		stack.get(stack.size() - 1).restart().resume();
		return settle();
	}

	/** The Back key on the top screen. */
	public AppHost back() {
		top().onBackPressed();
		return settle();
	}

	/** A finger's press and release on the view, then the activities are looked at again. */
	public AppHost tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		return settle();
	}

	/** Draws the top activity's window into a PNG file. */
	public File screenshot(String path) throws Exception {
		View root = top().getWindow().getDecorView();
		int w = app.getResources().getDisplayMetrics().widthPixels;
		int h = app.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
