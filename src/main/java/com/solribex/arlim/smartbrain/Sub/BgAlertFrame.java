/*
 * A layout that shows the current alert either as a compact bar or as a full-screen panel with
 * speed, remaining distance, a picture and a level gauge. showAlertFrame stores the alert item,
 * has setupImageResource pick drawable IDs and the text strings, loads an optional photo, applies
 * the frame type and makes the frame visible. After that, updateData refreshes only the two texts.
 * resizeContents positions the children for the orientation and frame type, then re-runs
 * setupImageResource on the stored item. A short tap mutes the alert and may offer a registration
 * dialog, while a 1500 ms hold goes through a Handler and may offer a removal dialog.
 */
package com.solribex.arlim.smartbrain.Sub;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.solribex.arlim.smartbrain.AlertData.BgAlertData;
import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;
import com.solribex.arlim.smartbrain.Dialog.BgGpsCancelDialog;
import com.solribex.arlim.smartbrain.Dialog.BgPassMemoryDialog;
import com.solribex.arlim.smartbrain.Dialog.BgRadarCancelDialog;
import com.solribex.arlim.smartbrain.Dialog.BgUserPointDialog;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgAlertImageData;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActionListener;
import com.solribex.arlim.smartbrain.SystemConfig.CFG_WIRELESS_TYPE;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;
import com.solribex.arlim.smartbrain.Widget.BgTextView;

import java.io.File;

public class BgAlertFrame extends BgLayout{
	
	/**
	 * Drawable resource IDs chosen by setupImageResource and pushed to the image views at its end.
	 * They stay 0 until its first run.
	 */
	private int miResBackgroundBar;
	private int miResAlertTitle;
	private int miResHeader;			
	private int miResIcon;
	private int miResTail;
	private int miResPicture;
	private int miResLevelGauge;
	/**
	 * Filled by setupImageResource. The remain-distance string is "" whenever the alert must not
	 * show a distance, and updateData relies on that emptiness.
	 */
	private String mstrCurrentSpeed;
	private String mstrRemainDistance;
	/**
	 * Holds ALERT_FRAME_TYPE_BAR or ALERT_FRAME_TYPE_SCREEN. It picks the layout branch in
	 * resizeContents and chooses tail versus gauge images for radar and wireless alerts in
	 * setupImageResource.
	 */
	private int miCurrentFrameType;
	
	private BgImageView mImgBackBlackFrame;
	private BgImageView mImgInfoFrame;
	private BgImageView mImgSpeedTitle;
	private BgImageView mImgKmPerHour;
	private BgImageView mImgDistanceTitle;
	private BgImageView mImgBackgroundBar;
	private BgImageView mImgAlertTitle;
	private BgImageView mImgHeaderType;
	private BgImageView mImgIconType;
	private BgImageView mImgTailType;
	private BgImageView mImgLevelGauge;
	private BgImageView mImgPictureType;
	private BgTextView  mTxtCurrentSpeed;
	private BgTextView  mTxtRemainDistance;
	private BgImageView mImgPictureOutline;
	
	/**
	 * Size of the outline drawable, read once in the constructor. Photos and fallback pictures are
	 * scaled to 20 px less in each dimension so they fit inside the outline.
	 */
	private int m_iWidthPicOutline = 0;
	private int m_iHeightPicOutline = 0;
	/**
	 * True only while a photo file was found and loaded. setFrameType shows the outline in screen
	 * mode only in that case.
	 */
	private boolean m_isNeedOutline = false;
	
	/**
	 * The item passed to the last showAlertFrame. It starts as an empty item because
	 * resizeContents, called from the constructor, passes it to setupImageResource.
	 */
	private BgAlertItem m_alertItem = null;
	/**
	 * Compared only in resizeContents. A value set here takes effect at the next resize, not
	 * immediately.
	 */
	private int mCurrentActivity;
	/**
	 * Set by the long-press handler so that the following ACTION_UP does not also run the tap
	 * action.
	 */
	private boolean m_isLongTouched = false;
	/**
	 * Delay in milliseconds between ACTION_DOWN and the long-press message.
	 */
	public static final int TIMEOUT_LONGPRESS = 1500;
	
	/**
	 * ALERT_FRAME_TYPE_MAX equals the number of frame types and is not a type itself.
	 */
	public static final int ALERT_FRAME_TYPE_BAR	= 0;
	public static final int ALERT_FRAME_TYPE_SCREEN = 1;
	public static final int ALERT_FRAME_TYPE_MAX = 2;
	
	public static BgAlertFrame createAlertFrame(int resourceID) {
		BgAlertFrame frame = new BgAlertFrame(resourceID);
		return frame;
	}
	
	public void setCurrentActivity(int iID){
		mCurrentActivity = iID;
	}
	
	/**
	 * The frame starts INVISIBLE and shows only through showAlertFrame.
	 */
	protected BgAlertFrame(int resourceID) {
		super(resourceID);
		
		setVisibility(View.INVISIBLE);
		miResBackgroundBar 	= 0;
		miResAlertTitle 	= 0;
		miResHeader 		= 0;
		miResIcon 			= 0;
		miResTail 			= 0;
		miResPicture 		= 0;
		miResLevelGauge 	= 0;
		mstrCurrentSpeed 	= null;
		mstrRemainDistance 	= null;
		miCurrentFrameType	= ALERT_FRAME_TYPE_BAR;
		
		// This must be created before the resizeContents call at the end of the constructor, which
		// dereferences it inside setupImageResource.
		m_alertItem = new BgAlertItem();
		
		mImgBackBlackFrame 	= BgImageView.createImageView(R.drawable.a02_back_bk_1, 0x00);
		mImgInfoFrame		= BgImageView.createImageView(0, 0x01);
		mImgSpeedTitle		= BgImageView.createImageView(R.drawable.a02_speed_title, 0x02);
		mImgKmPerHour		= BgImageView.createImageView(R.drawable.a02_unit_kmh, 0x03);
		mImgDistanceTitle	= BgImageView.createImageView(R.drawable.a02_distance_title, 0x04);
		mImgBackgroundBar	= BgImageView.createImageView(0, 0x05);
		mImgAlertTitle		= BgImageView.createImageView(0, 0x06);
		mImgHeaderType		= BgImageView.createImageView(0, 0x07);
		mImgIconType		= BgImageView.createImageView(0, 0x08);
		mImgTailType		= BgImageView.createImageView(0, 0x09);
		mImgLevelGauge		= BgImageView.createImageView(0, 0x0a);
		mImgPictureType		= BgImageView.createImageView(0, 0x0b);
		mTxtCurrentSpeed	= BgTextView.createTextView("0", 28, 0x0c);
		mTxtRemainDistance	= BgTextView.createTextView("0", 28, 0x0d);
		mImgPictureOutline	= BgImageView.createImageView(R.drawable.a02_alarm_frame, 0x0e);
		
		// The outline size must be known before showAlertFrame scales any picture.
		m_iWidthPicOutline = mImgPictureOutline.getImageWidth();
		m_iHeightPicOutline = mImgPictureOutline.getImageHeight();
		
		// With default ViewGroup drawing order, later children draw on top. So the outline covers
		// the picture and the two text views sit above every image.
		addView(mImgBackBlackFrame);
		addView(mImgInfoFrame);
		addView(mImgSpeedTitle);
		addView(mImgKmPerHour);
		addView(mImgDistanceTitle);
		addView(mImgBackgroundBar);
		addView(mImgAlertTitle);
		addView(mImgHeaderType);
		addView(mImgIconType);
		addView(mImgTailType);
		addView(mImgLevelGauge);
		addView(mImgPictureType);
		addView(mImgPictureOutline);
		addView(mTxtCurrentSpeed);
		addView(mTxtRemainDistance);
		
		// At this point mCurrentActivity is still 0, so the screen type is not forced yet.
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}
	
	/**
	 * Lays out only the views that belong to the current frame type, because the others are hidden
	 * by setFrameType. The call to setupImageResource at the end refreshes the images, since radar
	 * and wireless tails and gauges depend on the frame type.
	 */
	@Override
	public void resizeContents(boolean isPort) {
		
		// For these three meter activities the screen type is forced before the branch, so their
		// layout is always the full-screen one.
		if(mCurrentActivity == BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER || mCurrentActivity == BgGuiManager.ACTIVITY_NEEDLE_METER || mCurrentActivity == BgGuiManager.ACTIVITY_DIGITAL_DATA){
			setFrameType(ALERT_FRAME_TYPE_SCREEN);
		}
		
		if (isPort == true) {
			// Bar layout: header, title and icon are each placed relative to the previous view, so
			// this call order builds the chain. Tail and distance are both placed relative to the
			// bar, with offsets 10 and 30.
			if (miCurrentFrameType == ALERT_FRAME_TYPE_BAR) {
				// Red Frame background view
				BgGuiUtils.setLayoutWithSelf(mImgBackgroundBar, 1, 
						9, 0, 0, 0, 0);
				
				BgGuiUtils.setLayoutWithTargetEx(mImgHeaderType, 1,
						15, 5, mImgBackgroundBar.getId(), 10, 0, 0, 0);
				
				BgGuiUtils.setLayoutWithTargetEx(mImgAlertTitle, 1,
						15, 1, mImgHeaderType.getId(), 10, 0, 0, 0);
				
				BgGuiUtils.setLayoutWithTargetEx(mImgIconType, 1,
						15, 1, mImgAlertTitle.getId(), 10, 0, 0, 0);
				
				BgGuiUtils.setLayoutWithTargetEx(mImgTailType, 1,
						15, 7, mImgBackgroundBar.getId(), 0, 0, 10, 0);
				
				BgGuiUtils.setLayoutWithTargetEx(mTxtRemainDistance, 1,
						15, 7, mImgBackgroundBar.getId(), 0, 0, 30, 0);
			}
			else {
				// Total Background image view
				mImgBackBlackFrame.setImage(R.drawable.a02_back_bk_1);
				mImgBackBlackFrame.setBackgroundColor(Color.BLACK);
				BgGuiUtils.setLayoutWithSelf(mImgBackBlackFrame, 1, 9, 0, 0, 0, 0);
				
				// Alert red frame
				BgGuiUtils.setLayoutWithTarget(mImgBackgroundBar, 1, 6,
						mImgBackBlackFrame.getId(), 5, 10, 0, 0);
				
				// Alert title text
				BgGuiUtils.setLayoutWithTargetEx(mImgAlertTitle, 1, 14,
						6, mImgBackgroundBar.getId(), 0, 8, 0, 0);
				
				// Alert picture view
				BgGuiUtils.setLayoutWithTargetEx(mImgPictureType, 1, 14,
						3, mImgBackgroundBar.getId(), 0, 30, 0, 0);
				
				// Uses the same placement as the picture so the outline lies over it.
				BgGuiUtils.setLayoutWithTargetEx(mImgPictureOutline, 1, 14,
						3, mImgBackgroundBar.getId(), 0, 30, 0, 0);
				
				// Background information frame
				mImgInfoFrame.setImage(R.drawable.a02_k_frame_1);
				// The info frame is the anchor for the gauge, icon, header, titles and both texts
				// below, so it must be laid out before them.
				BgGuiUtils.setLayoutWithSelfEx(mImgInfoFrame, 1, 14, 
						12, 0, 0, 0, 0);
				
				// Level gauge
				BgGuiUtils.setLayoutWithTarget(mImgLevelGauge, 1, 8,
						mImgInfoFrame.getId(), 20, 0, 0, 10);
				
				// Alert icon
				BgGuiUtils.setLayoutWithTarget(mImgIconType, 1, 8,
						mImgInfoFrame.getId(), 107, 0, 0, 80);
				
				// Alert header
				BgGuiUtils.setLayoutWithTarget(mImgHeaderType, 1, 8,
						mImgInfoFrame.getId(), 105, 0, 0, 15);
				
				// Information Title
				BgGuiUtils.setLayoutWithTargetEx(mImgSpeedTitle, 1, 11,
						8, mImgInfoFrame.getId(), 0, 0, 90, 115);
				
				BgGuiUtils.setLayoutWithTargetEx(mImgKmPerHour, 1, 11,
						8, mImgInfoFrame.getId(), 0, 0, 10, 80);
				
				BgGuiUtils.setLayoutWithTargetEx(mTxtCurrentSpeed, 2, 11,
						8, mImgInfoFrame.getId(), 0, 0, 60, 70);
				
				BgGuiUtils.setLayoutWithTargetEx(mImgDistanceTitle, 1, 11,
						8, mImgInfoFrame.getId(), 0, 0, 60, 45);
				
				BgGuiUtils.setLayoutWithTargetEx(mImgTailType, 1, 11,
						8, mImgInfoFrame.getId(), 0, 0, 30, 10);
				
				BgGuiUtils.setLayoutWithTargetEx(mTxtRemainDistance, 1, 11,
						8, mImgInfoFrame.getId(), 0, 0, 50, 0);
			}
		}

		else {
			// The landscape bar layout is identical to the portrait one.
			if (miCurrentFrameType == ALERT_FRAME_TYPE_BAR) {
				// Red frame background view
				BgGuiUtils.setLayoutWithSelf(mImgBackgroundBar, 1, 
						9, 0, 0, 0, 0);
				
				BgGuiUtils.setLayoutWithTargetEx(mImgHeaderType, 1,
						15, 5, mImgBackgroundBar.getId(), 10, 0, 0, 0);
				
				BgGuiUtils.setLayoutWithTargetEx(mImgAlertTitle, 1,
						15, 1, mImgHeaderType.getId(), 10, 0, 0, 0);
				
				BgGuiUtils.setLayoutWithTargetEx(mImgIconType, 1,
						15, 1, mImgAlertTitle.getId(), 10, 0, 0, 0);
				BgGuiUtils.setLayoutWithTargetEx(mImgTailType, 1,
						15, 7, mImgBackgroundBar.getId(), 0, 0, 10, 0);
				
				BgGuiUtils.setLayoutWithTargetEx(mTxtRemainDistance, 1,
						15, 7, mImgBackgroundBar.getId(), 0, 0, 30, 0);
			}
			else {
				// Background total frame
				mImgBackBlackFrame.setImage(R.drawable.a02_back_bk_2);
				mImgBackBlackFrame.setBackgroundColor(Color.BLACK);
				BgGuiUtils.setLayoutWithSelf(mImgBackBlackFrame, 1, 13, 0, 0, 0, 0);
				
				// Background information frame
				mImgInfoFrame.setImage(R.drawable.a02_k_frame_2);
				BgGuiUtils.setLayoutWithSelfEx(mImgInfoFrame, 1, 15, 
						11, 0, 0, 0, 0);
				
				// Red alert frame
				int iOffset = BgApplication.getInstance().getAlertFrameBarOffsetLandscape();
				BgGuiUtils.setLayoutWithTarget(mImgBackgroundBar, 1, 0,
						mImgInfoFrame.getId(), 0, 0, iOffset, 0);
				
				// Alert title text
				BgGuiUtils.setLayoutWithTarget(mImgAlertTitle, 1, 5,
						mImgBackgroundBar.getId(), 94, 10, 0, 0);
				
				// Alert picture view
				iOffset = BgApplication.getInstance().getPictureOffsetLandscape();
				BgGuiUtils.setLayoutWithTargetEx(mImgPictureType, 1, 3,
						mImgBackgroundBar.getId(), 0, mImgInfoFrame.getId(), 0, 14, iOffset, 0);
				
				// Offsets differ from the picture's by 4 and by 2, which keeps the larger outline
				// around the photo scaled 20 px smaller.
				BgGuiUtils.setLayoutWithTargetEx(mImgPictureOutline, 1, 3,
						mImgBackgroundBar.getId(), 0, mImgInfoFrame.getId(), 0, 10, iOffset-2, 0);
				
				// Level gauge
				BgGuiUtils.setLayoutWithTarget(mImgLevelGauge, 1, 5,
						mImgInfoFrame.getId(), 10, 15, 0, 0);
				
				// Alert icon
				BgGuiUtils.setLayoutWithTarget(mImgIconType, 1, 11,
						mImgInfoFrame.getId(), 0, 20, 15, 0);
				
				// Alert header
				BgGuiUtils.setLayoutWithTarget(mImgHeaderType, 1, 11,
						mImgInfoFrame.getId(), 0, 80, 12, 0);
				
				// Information title
				BgGuiUtils.setLayoutWithTargetEx(mImgSpeedTitle, 1, 5,
						8, mImgInfoFrame.getId(), 0, 0, 0, 120);
				
				
				BgGuiUtils.setLayoutWithTargetEx(mImgKmPerHour, 1, 11,
						8, mImgInfoFrame.getId(), 0, 0, 10, 80);
				
				BgGuiUtils.setLayoutWithTargetEx(mTxtCurrentSpeed, 2, 5,
						8, mImgInfoFrame.getId(), 0, 0, 60, 70);
				
				
				BgGuiUtils.setLayoutWithTargetEx(mImgDistanceTitle, 1, 5,
						8, mImgInfoFrame.getId(), 0, 0, 0, 50);
				
				BgGuiUtils.setLayoutWithTargetEx(mImgTailType, 1, 11,
						8, mImgInfoFrame.getId(), 0, 0, 20, 10);
				
				BgGuiUtils.setLayoutWithTargetEx(mTxtRemainDistance, 2, 5,
						8, mImgInfoFrame.getId(), 20, 0, 40, 0);
			}
		}
		
		// Uses the global GPS speed, because no new speed is passed into a resize.
		setupImageResource(m_alertItem, BgGuiInterface.sharedInterface().getAlertData().getGpsData().getSpeed());
	}
	
	/**
	 * The call order matters. setupImageResource fills miResPicture and both strings used below,
	 * and setFrameType must follow the m_isNeedOutline update so outline visibility matches the
	 * photo.
	 */
	public void showAlertFrame(int currentFrameType, BgAlertItem alertItem, BgGpsData gpsData) {
		m_alertItem = alertItem;
		
		setupImageResource(alertItem, gpsData.getSpeed());
		if( alertItem.getPictureID() != -1 ){
			// For example, picture ID 37 becomes "cb_phot_02/0037.jpg" under the app files
			// directory, because %04d pads to four digits.
			String picPathFile = "cb_phot_02/" + String.format("%04d.jpg", alertItem.getPictureID());
			String fullPicPathFile = BgApplication.getInstance().getFilesDir() + "/" + picPathFile;
			
			File picFile = new File(fullPicPathFile);
			// When the file is missing, the type's default drawable is shown at the same scaled
			// size, with no outline.
			if(picFile.exists() == true){
				m_isNeedOutline = true;
				Bitmap newImg = BgGuiUtils.getScaledDrawableFromFile(fullPicPathFile, 
						m_iWidthPicOutline - 20, m_iHeightPicOutline - 20);
				mImgPictureType.setImageBitmap(newImg);
			}
			else{
				m_isNeedOutline = false;
				mImgPictureType.setImage(miResPicture, m_iWidthPicOutline - 20, m_iHeightPicOutline - 20);
			}
		}
		else{
			m_isNeedOutline = false;
			mImgPictureType.setImage(miResPicture, m_iWidthPicOutline - 20, m_iHeightPicOutline - 20);
		}
		
		// The text is empty for alerts that hide distance, and updateData then keeps it empty.
		mTxtRemainDistance.setText(mstrRemainDistance);
		BgAlertData alertData = BgGuiInterface.sharedInterface().getAlertData();
		boolean isSatelliOn = alertData.isSatelliteOn();
		// Speed is shown only with the satellite on and a GPS mode other than 6. Otherwise "---"
		// is shown.
		if( isSatelliOn == true && alertData.getGpsData().getGpsMode() != 6 ){
			mTxtCurrentSpeed.setText(mstrCurrentSpeed);
		}
		else{
			mTxtCurrentSpeed.setText("---");
		}
		
		setFrameType(currentFrameType);
		
		setVisibility(View.VISIBLE);
	}
	
	public void hideAlertFrame() {
		setVisibility(View.INVISIBLE);
		
		// Clearing the flag keeps a later setFrameType(SCREEN), for instance from resizeContents,
		// from showing an outline before the next photo is loaded.
		m_isNeedOutline = false;
	}
	
	/**
	 * Only changes visibility and text styling. Positions for the new type come from
	 * resizeContents. In bar mode the bar, title, header, icon, tail and distance views keep their
	 * visibility.
	 */
	public void setFrameType(int type) {
		miCurrentFrameType = type;
		
		if( type == ALERT_FRAME_TYPE_BAR ){
			mImgBackBlackFrame.setVisibility(View.GONE);		// 표시 숨김
			mImgInfoFrame.setVisibility(View.GONE);
			mImgSpeedTitle.setVisibility(View.GONE);
			mImgKmPerHour.setVisibility(View.GONE);
			mImgDistanceTitle.setVisibility(View.GONE);
			mImgPictureType.setVisibility(View.GONE);
			mImgPictureOutline.setVisibility(View.GONE);
			mImgLevelGauge.setVisibility(View.GONE);
			mTxtCurrentSpeed.setVisibility(View.GONE);
			mTxtRemainDistance.setTextSize(28);					// 텍스트 폰트 사이즈를 28로
		}
		else{
			mImgBackBlackFrame.setVisibility(View.VISIBLE);		// 표시 보이기
			mImgInfoFrame.setVisibility(View.VISIBLE);
			mImgSpeedTitle.setVisibility(View.VISIBLE);
			mImgKmPerHour.setVisibility(View.VISIBLE);
			mImgDistanceTitle.setVisibility(View.VISIBLE);
			mImgPictureType.setVisibility(View.VISIBLE);
			mImgLevelGauge.setVisibility(View.VISIBLE);	
			mTxtCurrentSpeed.setVisibility(View.VISIBLE);
			if( m_isNeedOutline == true ){
				mImgPictureOutline.setVisibility(View.VISIBLE);
			}
			else{
				// INVISIBLE, unlike GONE, keeps the outline's space in the layout.
				mImgPictureOutline.setVisibility(View.INVISIBLE);
			}

			mTxtCurrentSpeed.setTextSize(40);					// 텍스트 폰트 사이즈를 40로
			mTxtCurrentSpeed.setGravity(Gravity.RIGHT);
			mTxtRemainDistance.setTextSize(40);					// 텍스트 폰트 사이즈를 40로
			mTxtRemainDistance.setGravity(Gravity.RIGHT);
		}
	}
	
	public int getFrameType() {
		return miCurrentFrameType;
	}
	
	/**
	 * Branches on the alert item type: 0 indexes ALERT_TYPE, 1 is driven by the level, and 2
	 * indexes CFG_WIRELESS_TYPE. For any other value no resource field changes, so the previous
	 * images stay, but the speed string is still updated. getAlertType must be a valid index into
	 * the enum table used.
	 */
	private void setupImageResource(BgAlertItem info, int speed) {
		// Red belt for the OB, TP, PO, WB, HP, PB and RD types. Yellow for CU, TN and all others.
		if (info.getAlertItemType() == 0) {
			switch (ALERT_TYPE.types[info.getAlertType()]) {
				case ALERT_OB_N:
				case ALERT_OB_T:
				case ALERT_OB_2K:
				case ALERT_OB_OS:
				case ALERT_OB_DO:
				    miResBackgroundBar = R.drawable.a02_red_belt;
					break;

				case ALERT_TP:
				    miResBackgroundBar = R.drawable.a02_red_belt;
					break;

				case ALERT_PO:
				case ALERT_WB:
				case ALERT_HP:
				case ALERT_PB:
				case ALERT_RD:
				    miResBackgroundBar = R.drawable.a02_red_belt;
					break;

				case ALERT_CU:
				case ALERT_TN:
				    miResBackgroundBar = R.drawable.a02_yarrow_belt;
					break;
					
				default:
				    miResBackgroundBar = R.drawable.a02_yarrow_belt;
					break;
			}
			
			// Road type 0 and 1 get their own headers. Any other value gets the combined header.
			if (info.getRoadType() == 0) {
			    miResHeader = R.drawable.a02_ippan;
			} 
			else if (info.getRoadType() == 1) {
			    miResHeader = R.drawable.a02_kousoku;
			} 
			else {
			    miResHeader = R.drawable.a02_header_all;
			}

			// While dodged, entry 8 of the TP title table is used whatever the alert type.
			if (BgGuiInterface.sharedInterface().getAlertData().isTPDodged()) {
				miResAlertTitle = BgAlertImageData.IMG_TP_ALERT_TITLE[8];
			} else {
				switch (ALERT_TYPE.types[info.getAlertType()]) {
					case ALERT_OB_N:
					case ALERT_OB_2K:
						// For these types, subtype 5 takes its title from the camera type instead
						// of the subtype.
						if (info.getSubType() == 5) {
							miResAlertTitle = BgAlertImageData.IMG_ORBIS_ALERT_TITLE[info.getCameraType()];
						} else {
							miResAlertTitle = BgAlertImageData.IMG_ORBIS_ALERT_TITLE[info.getSubType()];
						}
						
						break;
					case ALERT_TP:
						miResAlertTitle = BgAlertImageData.IMG_TP_ALERT_TITLE[info.getSubType()];
						break;
					case ALERT_CU:
						miResAlertTitle = BgAlertImageData.IMG_CU_ALERT_TITLE[info.getSubType()];
						break;
					case ALERT_TN:
						miResAlertTitle = BgAlertImageData.IMG_TN_ALERT_TITLE[info.getSubType()];
						break;
						
					default:
						miResAlertTitle = BgAlertImageData.IMG_GPS_TYPE_TITLE[info.getAlertType()];
						break;
				}
			}

			// Speed limits from 30 to 120 in steps of 10 map to IMG_ICON_TYPE[limit / 10]. For
			// example 60 gives index 6, while 65 or 130 fall back to the caution icon.
			switch (ALERT_TYPE.types[info.getAlertType()]) {
				case ALERT_OB_N:
				case ALERT_OB_2K:
				case ALERT_OB_DO:
					if ((info.getSpeedLimit() >= 30) &&
							(info.getSpeedLimit() <= 120) && 
							(info.getSpeedLimit() % 10 == 0)) {
						miResIcon = BgAlertImageData.IMG_ICON_TYPE[info.getSpeedLimit() / 10];
					} 
					else {
						miResIcon = R.drawable.a02_caution_km;
					}
					break;

				default:
					miResIcon = R.drawable.a02_caution_km;
					break;
			}

			// A break inside these if blocks leaves the whole switch. Only OB_N runs the
			// near-distance checks, so OB_2K always shows its distance.
			switch (ALERT_TYPE.types[info.getAlertType()]) {
				case ALERT_OB_N:
				case ALERT_OB_2K:
				case ALERT_TP:
					if (info.getAlertType() == ALERT_TYPE.ALERT_OB_N.ordinal()) {
						// Example: OB_N with subtype 5 at 450 m and no OBD2 data shows the caution
						// tail and no distance. Subtype 3 at 450 m instead shows the metre tail
						// and "450".
						if ((info.getSubType() == 5) && (info.getDistance() < 600)
								&& (BgGuiInterface.sharedInterface().getAlertData().getCurrentOBD2Data().isAvailable() == false)) {
							miResTail = R.drawable.a02_level_caution;
							mstrRemainDistance = "";
							break;
						}
						if (info.getDistance() < 200) {
							miResTail = R.drawable.a02_level_caution;
							mstrRemainDistance = "";
							break;
						}
					}
					
					// TP subtype 8 shows the safety tail and hides the distance.
					if ((info.getAlertType() == ALERT_TYPE.ALERT_TP.ordinal())
						&& (info.getSubType() == 8)) {
						miResTail = R.drawable.a02_level_safety;
						mstrRemainDistance = "";
						break;
					}
					
					miResTail = R.drawable.a02_level_m;
					mstrRemainDistance = Integer.toString(info.getDistance());
			        
					break;

				default:
					miResTail = R.drawable.a02_level_caution;
					mstrRemainDistance = "";
					break;
			}
			
			switch (ALERT_TYPE.types[info.getAlertType()]) {
				case ALERT_OB_N:
				case ALERT_OB_T:
				case ALERT_OB_2K:
				case ALERT_OB_OS:
				case ALERT_OB_DO:
					miResPicture = R.drawable.k_473_obisu;
					break;

				case ALERT_N:
					miResPicture = R.drawable.k_473_n;
					break;

				case ALERT_TP:
				case ALERT_PO:
				case ALERT_WB:
				case ALERT_HP:
				case ALERT_PB:
					miResPicture = R.drawable.k_473_pato;
					break;

				case ALERT_CP:
					miResPicture = R.drawable.k_473_tyuukin;
					break;

				case ALERT_RD:
					miResPicture = R.drawable.k_473_radar;
					break;
				case ALERT_CU:
					miResPicture = R.drawable.k_473_caution;
					break;
				default:
					miResPicture = R.drawable.k_473_caution;
					break;
			}
			
			// Distance bands: 801 to 1250 gives gauge2, 201 to 600 gives gauge3, and 200 or less
			// gives gauge4. Everything else gives gauge1, including 700 m and anything over 1250
			// m.
			switch (ALERT_TYPE.types[info.getAlertType()]) {
				case ALERT_OB_N:
				case ALERT_OB_2K:
					if ((info.getDistance() <= 1250) && (info.getDistance() > 800)) {
					    miResLevelGauge = R.drawable.a02_level_gauge2;
					} 
					else if ((info.getDistance() <= 600) && (info.getDistance() > 200)) {
					    miResLevelGauge = R.drawable.a02_level_gauge3;
					} 
					else if (info.getDistance() <= 200) {
					    miResLevelGauge = R.drawable.a02_level_gauge4;
					} 
					else {
					    miResLevelGauge = R.drawable.a02_level_gauge1;
					}
					break;

				case ALERT_OB_OS:
				case ALERT_OB_DO:
					miResLevelGauge = R.drawable.a02_level_gauge4;
					break;

				case ALERT_TP:
				case ALERT_PO:
				case ALERT_WB:
				case ALERT_HP:
				case ALERT_PB:
				case ALERT_RD:
					miResLevelGauge = R.drawable.a02_level_gauge3;
					break;

				default:
					miResLevelGauge = R.drawable.a02_level_gauge2;
					break;
			}
		} 
		else if (info.getAlertItemType() == 1) {
			miResBackgroundBar = R.drawable.a02_red_belt;
			miResHeader        = R.drawable.a02_radar;

			if (info.getLevel() == 6) {
				miResAlertTitle = R.drawable.a02_stealth_title;
			} else {
				miResAlertTitle = R.drawable.a02_radarjyusin_title;
			}
			
			miResIcon = R.drawable.a02_caution_km;
			// miCurrentFrameType is read as it stands at call time. In showAlertFrame that is the
			// type before setFrameType(currentFrameType) runs. In bar mode the gauge field is left
			// unchanged.
			if (miCurrentFrameType == ALERT_FRAME_TYPE_SCREEN) {
				miResTail = R.drawable.a02_level_tyuui;
				
				if (info.getLevel() == 2) {
					miResLevelGauge = R.drawable.a02_level_gauge1;
				} else if (info.getLevel() == 3) {
					miResLevelGauge = R.drawable.a02_level_gauge2;
				} else if (info.getLevel() == 4) {
					miResLevelGauge = R.drawable.a02_level_gauge3;
				} else if ((info.getLevel() == 5) ||
						(info.getLevel() == 6)) {
					miResLevelGauge = R.drawable.a02_level_gauge4;
				} else {
					miResLevelGauge = R.drawable.a02_level_gauge0;
				}
			} else {
				if (info.getLevel() == 2) {
					miResTail = R.drawable.a02_level1;
				} else if (info.getLevel() == 3) {
					miResTail = R.drawable.a02_level2;
				} else if (info.getLevel() == 4) {
					miResTail = R.drawable.a02_level3;
				} else if ((info.getLevel() == 5) ||
						(info.getLevel() == 6)) {
					miResTail = R.drawable.a02_level4;
				} else {
					miResTail = R.drawable.a02_level_caution;
				}
			}
			
			mstrRemainDistance = "";
			miResPicture = R.drawable.k_473_radar;
		} 
		else if (info.getAlertItemType() == 2) {
			if (info.getSubType() == 5) {
				miResAlertTitle = R.drawable.a02_ka_rokekaihi_title;
			} 
			else {
				miResAlertTitle = BgAlertImageData.IMG_WIRELESS_TYPE_TITLE[info.getAlertType()];
			}
			
			miResIcon = R.drawable.a02_caution_km;
			if (miCurrentFrameType == ALERT_FRAME_TYPE_SCREEN) {
				miResTail = R.drawable.a02_level_tyuui;
			
				if (info.getSubType() == 5) {
					miResLevelGauge = R.drawable.a02_level_gauge0;
				} 
				else if (info.getLevel() == 2) {
					miResLevelGauge = R.drawable.a02_level_gauge1;
				} 
				else if (info.getLevel() == 3) {
					miResLevelGauge = R.drawable.a02_level_gauge2;
				} 
				else if (info.getLevel() == 4) {
					miResLevelGauge = R.drawable.a02_level_gauge3;
				} 
				else if (info.getLevel() == 5) {
					miResLevelGauge = R.drawable.a02_level_gauge4;
				} 
				else {
					miResLevelGauge = R.drawable.a02_level_gauge0;
				}
			}
			else {
				if (info.getSubType() == 5) {
					miResTail = R.drawable.a02_level0;
				} 
				else if (info.getLevel() == 2) {
					miResTail = R.drawable.a02_level1;
				} 
				else if (info.getLevel() == 3) {
					miResTail = R.drawable.a02_level2;
				} 
				else if (info.getLevel() == 4) {
					miResTail = R.drawable.a02_level3;
				} 
				else if (info.getLevel() == 5) {
					miResTail = R.drawable.a02_level4;
				} 
				else {
					miResTail = R.drawable.a02_level_caution;
				}
			}
			
			mstrRemainDistance = "";

			// Belt colour and header: orange for these four types, yellow for the next four, red
			// for the rest.
			switch (CFG_WIRELESS_TYPE.types[info.getAlertType()]) {
				case CFG_WIRELESS_PATROLAREA:
				case CFG_WIRELESS_EMERGENCY:
				case CFG_WIRELESS_FIRE:
				case CFG_WIRELESS_FIREHELI:
				    miResBackgroundBar = R.drawable.a02_oreng_belt;
				    miResHeader        = R.drawable.a02_musen_o;
					break;

				case CFG_WIRELESS_WRECKER:
				case CFG_WIRELESS_EXPRESSWAY:
				case CFG_WIRELESS_SECURITY:
				case CFG_WIRELESS_TAXI:
					miResBackgroundBar = R.drawable.a02_yarrow_belt;
					miResHeader        = R.drawable.a02_musen_y;
					break;

				default:
					miResBackgroundBar = R.drawable.a02_red_belt;
					miResHeader        = R.drawable.a02_musen_r;
					break;
			}

			switch (CFG_WIRELESS_TYPE.types[info.getAlertType()]) {
				case CFG_WIRELESS_CAR_LOCATOR:
				case CFG_WIRELESS_DIGITAL:
				case CFG_WIRELESS_WIDE:
					miResPicture = R.drawable.k_473_pato;
					break;
				case CFG_WIRELESS_HELI:
				    miResPicture = R.drawable.k_473_policeheri;
				    break;
				case CFG_WIRELESS_FIREHELI:
				    miResPicture = R.drawable.k_473_fireheri;
				    break;
				default:
				    miResPicture = R.drawable.k_473_radio;
					break;
			}
		}
		
		// Set on every path, including unknown item types.
		mstrCurrentSpeed = Integer.toString(speed);

		// The picture is not set here. showAlertFrame sets it, because it may replace it with a
		// scaled photo.
		mImgBackgroundBar.setImage(miResBackgroundBar);
		mImgHeaderType.setImage(miResHeader);
		mImgAlertTitle.setImage(miResAlertTitle);
		mImgIconType.setImage(miResIcon);
		mImgTailType.setImage(miResTail);
		mImgLevelGauge.setImage(miResLevelGauge);
	}
	
	/**
	 * Distance is rewritten only while its text is non-empty, so an alert that hides its distance
	 * stays blank until the next showAlertFrame. Speed follows the same satellite and GPS-mode
	 * rule as showAlertFrame.
	 */
	public void updateData(int dis, int speed) {
		if( mTxtRemainDistance.getText().length() > 0 ){
			mTxtRemainDistance.setText(Integer.toString(dis));
		}
		
		BgAlertData alertData = BgGuiInterface.sharedInterface().getAlertData();
		boolean isSatelliOn = alertData.isSatelliteOn();
		if( isSatelliOn == true && alertData.getGpsData().getGpsMode() != 6 ){
			mTxtCurrentSpeed.setText(Integer.toString(speed));
		}
		else{
			mTxtCurrentSpeed.setText("---");
		}
	}
	
	@Override
	public void deInit() {
		if( mImgBackBlackFrame != null )
		{
			mImgBackBlackFrame.deInit();
			mImgBackBlackFrame = null;
		}
		
		if( mImgInfoFrame != null )
		{
			mImgInfoFrame.deInit();
			mImgInfoFrame = null;
		}
		
		if( mImgSpeedTitle != null )
		{
			mImgSpeedTitle.deInit();
			mImgSpeedTitle = null;
		}
		
		if( mImgKmPerHour != null )
		{
			mImgKmPerHour.deInit();
			mImgKmPerHour = null;
		}
		
		if( mImgDistanceTitle != null )
		{
			mImgDistanceTitle.deInit();
			mImgDistanceTitle = null;
		}
		
		if( mImgBackgroundBar != null )
		{
			mImgBackgroundBar.deInit();
			mImgBackgroundBar = null;
		}
		
		if( mImgAlertTitle != null )
		{
			mImgAlertTitle.deInit();
			mImgAlertTitle = null;
		}
		
		if( mImgHeaderType != null )
		{
			mImgHeaderType.deInit();
			mImgHeaderType = null;
		}
		
		if( mImgIconType != null )
		{
			mImgIconType.deInit();
			mImgIconType = null;
		}
		
		if( mImgTailType != null )
		{
			mImgTailType.deInit();
			mImgTailType = null;
		}
		
		if( mImgLevelGauge != null )
		{
			mImgLevelGauge.deInit();
			mImgLevelGauge = null;
		}
		
		if( mImgPictureType != null )
		{
			mImgPictureType.deInit();
			mImgPictureType = null;
		}
		
		if( mTxtCurrentSpeed != null ){
			mTxtCurrentSpeed.deInit();
			mTxtCurrentSpeed = null;
		}
		
		if( mTxtRemainDistance != null ){
			mTxtRemainDistance.deInit();
			mTxtRemainDistance = null;
		}
		
		if( mImgPictureOutline != null ){
			mImgPictureOutline.deInit();
			mImgPictureOutline = null;
		}
		
		// Pending long-press messages are removed before the handler is dropped, so handleMessage
		// cannot run after teardown.
		m_handlerLongTouch.removeMessages(0);
		m_handlerLongTouch = null;
		
		onTouchListener = null;
		
		removeCallbacks(null);
		removeAllViews();
		
		super.deInit();
	}
	
	/**
	 * Tap action. It reads the alert item from the shared interface, not m_alertItem, and mutes
	 * the alert before anything else.
	 */
	private BgActionListener onTouchListener = new BgActionListener() {
		@Override
		public void OnBgActionListener() {
			BgGuiInterface guiInter = BgGuiInterface.sharedInterface();
			BgAlertItem alertItem = guiInter.getAlertData().getAlertItem();

			int type = alertItem.getAlertItemType();
			
			guiInter.setAlertMute(true);
			
			switch( type ){
				case 0:
				{
					MyIndex index = guiInter.getCurrentAlertIndex();
					// A GPS cancel point is offered only if the current alert index is not one
					// already and one may still be added.
					if( guiInter.isGpsCancelPoint(index) == false ){
						if(guiInter.isPossibleAddGpsCancelPoint(index) == true){
							BgGpsCancelDialog.showDlgAddPoint(R.string.popup_gps_cancel_point_title,
									R.string.popup_gps_cancel_point_registration,
									BgGpsCancelDialog.TIMEOUT_ADD_POINT_DLG);
						}
					}
					break;
				}
				case 1:
				{
					// A radar cancel point is offered only when one may be added at the current
					// GPS position.
					if(guiInter.isPossibleAddRadarCancelPoint(guiInter.getAlertData().getGpsData()) == true)
					{
						BgRadarCancelDialog.showDlgAddPoint(R.string.popup_radar_cancel_point_title,
								R.string.popup_radar_cancel_point_registration,
								BgRadarCancelDialog.TIMEOUT_ADD_POINT_DLG);
					}
					break;
				}
				case 2:
				{
					int subType = alertItem.getAlertType();
					// For these three wireless types a tap only mutes. Every other wireless type
					// may offer a pass-memory entry.
					if( subType == CFG_WIRELESS_TYPE.CFG_WIRELESS_3501.ordinal() ||
							subType == CFG_WIRELESS_TYPE.CFG_WIRELESS_CAR_LOCATOR.ordinal() ||
							subType == CFG_WIRELESS_TYPE.CFG_WIRELESS_SECURITY.ordinal() )
					{
						//do nothing
					}
					else
					{
						if( guiInter.isPossibleAddPassMemory() == true ){
							BgPassMemoryDialog.showDlgAddPoint(R.string.popup_pass_memory_title,
									R.string.popup_pass_memory_registration,
									BgPassMemoryDialog.TIMEOUT_ADD_POINT_DLG);
						}
					}
					break;
				}
				default:
					break;
			}
		}
	};
	
	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
	 * the frame. It fires TIMEOUT_LONGPRESS after ACTION_DOWN unless it is removed first.
	 */
	private Handler m_handlerLongTouch = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			BgGuiInterface guiInter = BgGuiInterface.sharedInterface();

			// The removal dialog is offered only for a type-0 OB_N alert with subtype 4.
			// m_isLongTouched is set in every case, so the release never also triggers the tap
			// action.
			if( guiInter.getAlertData().getAlertItem().getAlertItemType() == 0
					&& guiInter.getAlertData().getAlertItem().getAlertType() == ALERT_TYPE.ALERT_OB_N.ordinal()
					&& guiInter.getAlertData().getAlertItem().getSubType() == 4 )
			{
				BgGuiManager.sharedManager().getDefaultFrame().showRemoveUserPointDlg(R.string.popup_user_point_title,
						R.string.popup_user_point_release,
						BgUserPointDialog.TIMEOUT_REMOVE_POINT_DLG);
			}
			
			m_isLongTouched = true;
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Returns true for every event so the frame keeps receiving the gesture through ACTION_UP.
	 * Moves are ignored, so dragging does not cancel a long press.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch( event.getAction() ){
		case MotionEvent.ACTION_DOWN:
		{
			m_isLongTouched = false;
			m_handlerLongTouch.sendEmptyMessageDelayed(0, TIMEOUT_LONGPRESS);
			break;
		}
		case MotionEvent.ACTION_UP:
		{
			// A release before the timeout cancels the pending long press and runs the tap action.
			// After a long press the message has already run, so nothing more happens.
			if( onTouchListener != null && m_isLongTouched == false ){
				m_handlerLongTouch.removeMessages(0);
				onTouchListener.OnBgActionListener();
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		{
			m_handlerLongTouch.removeMessages(0);
			break;
		}
		}
		return true;
	}
}
