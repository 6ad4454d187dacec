package com.solribex.arlim.smartbrain.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Sub.BgLimitScreenActivity;

import java.security.Permission;

import org.acra.CrashReportDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** An uncaught exception brings up the crash report dialog (ACRA). */
@RunWith(RobolectricTestRunner.class)
public class CrashDialogTest {

	@Test
	@SuppressWarnings("removal")
	public void uncaughtExceptionShowsTheCrashDialog() throws Exception {
		// After the dialog the crash reporter ends the process; here its thread that asks for it
		// simply stops, so the test's JVM lives on.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				boolean reporter = false;
				for (StackTraceElement frame : new Throwable().getStackTrace()) {
					reporter |= frame.getClassName().startsWith("org.acra.");
				}
				while (reporter) {
					try {
						Thread.sleep(Long.MAX_VALUE);
					} catch (InterruptedException e) {
						// the process is gone
					}
				}
			}
		});
		AppHost host = new AppHost().launch();
		host.runUntil(BgLimitScreenActivity.class, 10000);
		new Thread(() -> {
			throw new IllegalStateException("crash");
		}).start();
		// the reporter's toast runs on the app's clock, its threads on the real one
		host.until(() -> host.top() instanceof CrashReportDialog, 15000, 50, () -> "top " + host.top());
		assertTrue(host.top() instanceof CrashReportDialog);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(host.app.getString(R.string.crash_dialog_title), shadowOf(dialog).getTitle().toString());
		String text = host.app.getString(R.string.crash_dialog_text);
		assertTrue("the dialog says " + text, shows(dialog.getWindow().getDecorView(), text));
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
