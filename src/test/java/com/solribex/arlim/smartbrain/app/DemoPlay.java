package com.solribex.arlim.smartbrain.app;

import android.widget.ListView;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.Sub.BgLimitScreenActivity;
import com.solribex.arlim.smartbrain.Widget.BgImageButton;
import com.solribex.arlim.smartbrain.setup.BgSetupMenu;
import com.solribex.arlim.smartbrain.setup.additional.BgAdditionalSetup;

/** The user's way to the demo play: menu button, setup row 7, the demo toggle, back twice. */
class DemoPlay {
	static AppHost start() {
		AppHost host = new AppHost().launch();
		host.runUntil(BgLimitScreenActivity.class, 10000);
		host.tap(host.find(BgImageButton.class, 9)); // the default frame's menu button
		ListView rows = host.runUntil(BgSetupMenu.class, 3000).findViewById(R.id.setup_menu_list);
		rows.performItemClick(null, 6, 6);
		host.settle().runUntil(BgAdditionalSetup.class, 3000).findViewById(R.id.id_demo_play_toggle).performClick();
		host.run(3000);
		return host.back().back();
	}
}
