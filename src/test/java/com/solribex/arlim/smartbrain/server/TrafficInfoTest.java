/*
 * Checks that the traffic button on the first limit screen opens a BgTrafficInfo screen whose web
 * view points at the traffic page served by the local BgMakerServer. The page is put on the server
 * before the app launches. The test then waits for BgLimitScreenActivity, taps the button found by
 * ServerRun.button and waits for BgTrafficInfo. It fetches the web view's last URL itself and
 * compares the body with the page it registered.
 */
package com.solribex.arlim.smartbrain.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Sub.BgLimitScreenActivity;
import com.solribex.arlim.smartbrain.setup.BgTrafficInfo;
import com.solribex.arlim.smartbrain.stubs.server.BgMakerServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The traffic button opens the traffic page of the maker's server. */
@RunWith(RobolectricTestRunner.class)
public class TrafficInfoTest {
	private BgMakerServer server;

	@After
	public void end() {
		if (server != null)
			server.stop();
	}

	@Test
	public void theTrafficButtonShowsTheServersTrafficPage() throws Exception {
		server = BgMakerServer.start();
		server.put("/traffic/", "<html><body>Traffic: no jams</body></html>");
		AppHost host = new AppHost().launch();
		host.runUntil(BgLimitScreenActivity.class, 10000);
		host.tap(ServerRun.button(host.top().getWindow().getDecorView(), 7)); // the default frame's traffic button
		BgTrafficInfo traffic = host.runUntil(BgTrafficInfo.class, 3000);

		// a WebView under Robolectric doesn't fetch: the page is asked of the server here
		String url = shadowOf((WebView)traffic.findViewById(R.id.webview)).getLastLoadedUrl();
		// A 200 and the exact body prove that the URL handed to the web view names the page
		// registered under /traffic/.
		HttpURLConnection page = (HttpURLConnection)new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			assertEquals("<html><body>Traffic: no jams</body></html>", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
		}
	}
}
