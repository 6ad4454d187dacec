/*
 * Builds the multimeter screen from a BgMultiMeterFrame plus the one default frame shared through
 * BgGuiManager. resizeContents moves the default frame into this layout whenever another layout
 * holds it, then resizes both frames. GPS updates go to both frames, and deInit closes the default
 * frame's dialogs, tears down the multimeter frame and removes all children.
 */
package com.solribex.arlim.smartbrain.MultiMeter;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Sub.BgDefaultFrame;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgMultiMeterView extends BgLayout {
	private BgDefaultFrame m_DefaultFrame = null;	
	private BgMultiMeterFrame m_MultiMeterFrame = null;
	
	public BgMultiMeterView(int id) {
		super(id);
		m_MultiMeterFrame = new BgMultiMeterFrame(1);
		addView(m_MultiMeterFrame);
		// Runs after the multimeter frame is added, so that frame sits at child index 0 before the
		// default frame is attached.
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}
	
	public static BgMultiMeterView createMultiMeterView(int id) {
		BgMultiMeterView view = new BgMultiMeterView(id);
		return view;
	}

	@Override
	public void resizeContents(boolean bCheckOrientation) {
		m_DefaultFrame = BgGuiManager.sharedManager().getDefaultFrame();
		
		BgLayout parentLayout = m_DefaultFrame.getParentLayout();
		if(parentLayout != null){
			// Move the shared default frame over from its previous parent
			if(!parentLayout.equals(this)){
				// The frame is disabled while it is detached and re-added, and re-enabled once it
				// is attached here.
				m_DefaultFrame.setEnabled(false);
				parentLayout.removeView(m_DefaultFrame);
				m_DefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_MULTIMETER, this);
				// Index 1 puts the default frame directly after the multimeter frame.
				addView(m_DefaultFrame, 1);
				m_DefaultFrame.setEnabled(true);
			}
		}
		else {
			m_DefaultFrame.setCurrentActivity(BgGuiManager.ACTIVITY_MULTIMETER, this);
			addView(m_DefaultFrame);
		}
		m_MultiMeterFrame.resizeContents(bCheckOrientation);
		m_DefaultFrame.resizeContents(bCheckOrientation);
	}

	@Override
	public void deInit() {
		if(m_DefaultFrame != null){
			m_DefaultFrame.dismissAllDialog();
		}

		if(m_MultiMeterFrame != null){
			m_MultiMeterFrame.deInit();
			m_MultiMeterFrame = null;
		}
		
		removeCallbacks(null);
		removeAllViews();		
		super.deInit();	
	}

	public void setGpsData(BgGpsData gpsData) {
		// Null data is ignored; m_DefaultFrame is always set here because the constructor already
		// ran resizeContents.
		if(gpsData != null){
			m_MultiMeterFrame.setGpsData(gpsData);
			m_DefaultFrame.setGpsData(gpsData);
		}
	}
}
