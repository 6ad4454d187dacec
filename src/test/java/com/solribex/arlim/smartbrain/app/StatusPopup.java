/*
 * Waits for an AlertDialog whose message contains a string resource's text, then presses its yes
 * or no button. waitFor polls through host.until until find sees such a dialog, and fails with the
 * missing text once the time runs out. answer clicks a button and then lets the host settle, so
 * the click's effects have run before the caller checks them.
 */
package com.solribex.arlim.smartbrain.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.solribex.arlim.smartbrain.AppHost;
import com.solribex.arlim.smartbrain.Application.R;

import org.robolectric.shadows.ShadowDialog;

/** Finds the status check's popup that says the given message and answers it. */
class StatusPopup {
	static AlertDialog waitFor(AppHost host, int message, long millis) {
		String text = host.app.getString(message);
		host.until(() -> find(text) != null, millis, 0, () -> "no popup says " + text);
		return find(text);
	}

	/**
	 * Returns the first shown dialog that is an AlertDialog, still showing, and whose message
	 * contains the text, or null; String.valueOf turns a null message into "null" instead of
	 * throwing.
	 */
	private static AlertDialog find(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains(text)) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	/** The popups put "yes" on the negative button and "no" on the positive one. */
	static void answer(AppHost host, AlertDialog dialog, boolean yes) {
		// For yes the negative button is tried first; if it is missing or its label is not
		// popup_yes's text (popup_no's text for no), the other button is clicked, so either button
		// order works.
		int which = yes ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE;
		if (dialog.getButton(which) == null || !dialog.getButton(which).getText().toString()
				.equals(host.app.getString(yes ? R.string.popup_yes : R.string.popup_no))) {
			which = yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
		}
		dialog.getButton(which).performClick();
		host.settle();
	}
}
