/*
 * Opens the setup menu from the limit screen's menu button and clicks the ninth row. It checks
 * that the help screen loaded the bundled asset, that the asset is an HTML page, and that Back
 * returns to the setup menu.
 */
package com.solribex.arlim.smartbrain.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Sub.BgLimitScreenActivity;
import com.solribex.arlim.smartbrain.Widget.BgImageButton;
import com.solribex.arlim.smartbrain.setup.BgApplicationHelp;
import com.solribex.arlim.smartbrain.setup.BgSetupMenu;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setup row 9 opens the help, whose page ships with the app. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void lastSetupRowShowsTheHelpPage() throws Exception {
		AppHost host = new AppHost().launch();
		host.runUntil(BgLimitScreenActivity.class, 10000);
		host.tap(host.find(BgImageButton.class, 9)); // the default frame's menu button
		ListView rows = host.runUntil(BgSetupMenu.class, 3000).findViewById(R.id.setup_menu_list);
		// Position and id 8 are the ninth row, counted from zero.
		rows.performItemClick(null, 8, 8);
		// settle() first picks up the activity the click started, so runUntil can find it on top.
		WebView page = host.settle().runUntil(BgApplicationHelp.class, 3000).findViewById(R.id.webview);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("file:///android_asset/help.html", url);
		try (InputStream in = host.app.getAssets().open("help.html")) {
			// The \A delimiter matches only at the start of input, so the Scanner returns the
			// whole file as one token.
			assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("<body"));
		}
		// onBackPressed finishes the help screen, and settle() then destroys it and resumes the
		// menu below.
		host.back();
		assertEquals(BgSetupMenu.class, host.top().getClass());
	}
}
