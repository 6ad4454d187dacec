/*
 * Builds the options menu and dispatches item selections, with the ID constants as the only link
 * between the two static methods. addMenuOption rebuilds six items whose order depends on whether
 * the display is portrait. It then enables or disables the two scene-navigation items based on the
 * current cert state. doMenuOption maps a selected ID to an action on a new BgActionController.
 */
package com.solribex.arlim.smartbrain.Utils;

import android.view.Menu;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;

public class BgMenuOptionUtils {
	/**
	 * Item ids used both when adding items and when dispatching them. Changing one value here
	 * changes both sides together.
	 */
	public final static int ID_ROOT 			= 0;
	public final static int ID_GO_LEFT_SCENE 	= 1;
	public final static int ID_GO_RIGHT_SCENE 	= 2;
	public final static int ID_CHECK_GPS_DB 	= 3;
	public final static int ID_GO_SETUP_MENU	= 4;
	public final static int ID_VOLUME_UP 		= 5;
	public final static int ID_VOLUME_DOWN 		= 6;

	public static Menu addMenuOption(Menu menu)
	{
		// Clearing first lets the method run on every menu preparation without duplicating items.
		menu.clear();

		// The third argument is the order value. Portrait puts the scene arrows first and third,
		// while landscape puts them first and last.
		if(BgApplication.getInstance().isDisplayPortrait()) {
			menu.addSubMenu(0, ID_GO_LEFT_SCENE, 1, "<<<")
				.setIcon(android.R.drawable.ic_media_rew);
			menu.addSubMenu(0, ID_GO_SETUP_MENU, 2, R.string.setup_menu_title)
				.setIcon(android.R.drawable.ic_menu_preferences);
			menu.addSubMenu(0, ID_GO_RIGHT_SCENE, 3, ">>>")
				.setIcon(android.R.drawable.ic_media_ff);
			menu.addSubMenu(0, ID_VOLUME_UP, 4, "VOLUME UP")
				.setIcon(android.R.drawable.arrow_up_float);
			menu.addSubMenu(0, ID_CHECK_GPS_DB, 5, "GPS")
				.setIcon(android.R.drawable.ic_popup_sync);
			menu.addSubMenu(0, ID_VOLUME_DOWN, 6, "VOLUME DOWN")
				.setIcon(android.R.drawable.arrow_down_float);
		}
		else {
			menu.addSubMenu(0, ID_GO_LEFT_SCENE, 1, "<<<")
				.setIcon(android.R.drawable.ic_media_rew);
			menu.addSubMenu(0, ID_VOLUME_UP, 2, "VOLUME UP")
				.setIcon(android.R.drawable.arrow_up_float);
			menu.addSubMenu(0, ID_GO_SETUP_MENU, 3, R.string.setup_menu_title)
				.setIcon(android.R.drawable.ic_menu_preferences);
			menu.addSubMenu(0, ID_CHECK_GPS_DB, 4, "GPS")
				.setIcon(android.R.drawable.ic_popup_sync);
			menu.addSubMenu(0, ID_VOLUME_DOWN, 5, "VOLUME DOWN")
				.setIcon(android.R.drawable.arrow_down_float);
			menu.addSubMenu(0, ID_GO_RIGHT_SCENE, 6, ">>>")
				.setIcon(android.R.drawable.ic_media_ff);
		}

		// Scene navigation is blocked while the cert state limits the screen or searches the map
		if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_LIMIT_SCREEN ||
				BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP) {
			// Both navigation ids are added in either orientation, so findItem finds them here.
			menu.findItem(ID_GO_LEFT_SCENE).setEnabled(false);
			menu.findItem(ID_GO_RIGHT_SCENE).setEnabled(false);
		}
		else {
			menu.findItem(ID_GO_LEFT_SCENE).setEnabled(true);
			menu.findItem(ID_GO_RIGHT_SCENE).setEnabled(true);
		}

		return menu;
	}

	public static void doMenuOption(int menuID)
	{
		// Each case creates a fresh BgActionController and calls OnBgActionListener on the object
		// its method returns. Ids without a case, such as ID_ROOT, do nothing.
		switch(menuID) {
			case ID_GO_LEFT_SCENE:
				(new BgActionController()).goLeftScene().OnBgActionListener();
				
				break;
			case ID_GO_RIGHT_SCENE:
				(new BgActionController()).goRightScene().OnBgActionListener();
				
				break;
			case ID_CHECK_GPS_DB:
				(new BgActionController()).getGPSDatabase().OnBgActionListener();
				
				break;
			case ID_GO_SETUP_MENU:
				(new BgActionController()).goSetupMenu().OnBgActionListener();
				
				break;
			case ID_VOLUME_UP:
				(new BgActionController()).setVolumeUp().OnBgActionListener();
				
				break;
			case ID_VOLUME_DOWN:
				(new BgActionController()).setVolumeDown().OnBgActionListener();
				
				break;
		}
	}
}
