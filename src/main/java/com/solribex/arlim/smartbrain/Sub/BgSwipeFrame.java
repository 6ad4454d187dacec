/*
 * A full-screen touch layer that turns gestures into scene changes and shortcuts. On each
 * touch-down it records the start point and maps it to one of four screen zones, whose layout
 * depends on orientation. A quick horizontal drag switches scene through BgActionController. A
 * short tap toggles the left and right arrow buttons while the certificate state is available. A
 * long press, reported back by the GestureDetector, acts on the zone saved at touch-down. Each
 * zone touch is also passed to a BgDebugMode key sequence that can open a context menu.
 */
package com.solribex.arlim.smartbrain.Sub;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActionListener;
import com.solribex.arlim.smartbrain.Utils.BgActionController;
import com.solribex.arlim.smartbrain.Utils.BgDebugMode;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.solribex.arlim.smartbrain.Widget.BgImageButton;
import com.solribex.arlim.smartbrain.Widget.BgImageView;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

public class BgSwipeFrame extends BgLayout implements GestureDetector.OnGestureListener {
	/**
	 * Zone codes kept in mTouchedArea, where -1 marks a touch outside every zone. The same numbers
	 * are the keys passed to BgDebugMode, so changing them changes the debug sequence.
	 */
	private static final int TOUCH_AREA_SPEED = 0; 
	private static final int TOUCH_AREA_TRIP_METER = 2;
	private static final int TOUCH_AREA_TIME = 1;
	private static final int TOUCH_AREA_DRIVING_TIME = 3;
	
	private GestureDetector mGestureDetector = null;
	private int mTouchedArea = TOUCH_AREA_SPEED;
	
	/**
	 * Start point of the current gesture. A value of 0 in both means there is no anchor; it is set
	 * after a swipe has fired or the finger has lifted, so one drag switches scene at most once.
	 */
	float m_prevX = 0;
	float m_prevY = 0;
	
	private BgImageView mSwipeFrame;
	private BgImageButton mImgLeftButton;
	private BgImageButton mImgRightButton;
		
	/**
	 * Handler for the left arrow button. It acts only while swipe is enabled, the same gate the
	 * drag path uses.
	 */
	private final BgActionListener goLeftSceneListener = new BgActionListener() { 
		@Override
		public void OnBgActionListener() {
			if( m_isReadySwipe )
			{
			BgActionController controller = new BgActionController();
			
			BgActionListener listener = controller.goLeftScene();	
			listener.OnBgActionListener();
			}
		}
	};
	
	private final BgActionListener goRightSceneListener = new BgActionListener() {
		@Override
		public void OnBgActionListener() {
			if( m_isReadySwipe )
			{
			BgActionController controller = new BgActionController();
			BgActionListener listener = controller.goRightScene();	
			listener.OnBgActionListener();
			}
		}
	};
	
	/**
	 * True while the arrow buttons are shown. In that state a drag never switches scene, which
	 * leaves scene changes to the arrows.
	 */
	private boolean mbShowArrowButton = false;
	private boolean m_isReadySwipe = true;
	
	private BgDebugMode mDebugKey = new BgDebugMode();
	
	public BgSwipeFrame(int id) {
		super( id );
		
		// The detector receives every event from onTouchEvent and calls back into this class; long
		// press is the only callback with an effect.
		mGestureDetector = new GestureDetector(this);
		
		mSwipeFrame = BgImageView.createImageView(R.drawable.a02_frame_1, 2);
		mSwipeFrame.setAlpha(0);
		mImgLeftButton = BgImageButton.createImageButton(R.drawable.a02_change_left, 
				R.drawable.a02_change_left, 
				goLeftSceneListener,
				3);
		
		mImgRightButton = BgImageButton.createImageButton(R.drawable.a02_change_right, 
				R.drawable.a02_change_right, 
				goRightSceneListener,
				4);
		
		mImgLeftButton.setVisibility(View.INVISIBLE);		
		mImgRightButton.setVisibility(View.INVISIBLE);
		
		addView(mSwipeFrame);
		addView(mImgLeftButton);		
		addView(mImgRightButton);
		
		// Places the children for the orientation at construction; resizeContents repeats this
		// when it is called later.
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}
	
	@Override
	public void resizeContents(boolean isDispPort) {
		// Each call drops back to hidden arrows, so the tap toggle restarts from the hidden state.
		mImgLeftButton.setVisibility(View.INVISIBLE);		
		mImgRightButton.setVisibility(View.INVISIBLE);
		
		mbShowArrowButton = false;
		
		if( isDispPort ) {
			mSwipeFrame.setImage(R.drawable.a02_frame_1);
			mSwipeFrame.setAlpha(0);
			BgGuiUtils.setLayoutWithSelf(mSwipeFrame, 1,RelativeLayout.CENTER_IN_PARENT,0,0,0,0);		
			// Arrows are positioned relative to the frame image, mirrored left and right;
			// landscape uses different offsets (5 and 100 instead of 10 and 30).
			BgGuiUtils.setLayoutWithTarget(mImgLeftButton, 1,RelativeLayout.ALIGN_LEFT,mSwipeFrame.getId(),10,30,0,0);
			BgGuiUtils.setLayoutWithTarget(mImgRightButton, 1,RelativeLayout.ALIGN_RIGHT,mSwipeFrame.getId(),0,30,10,0);
		}
		else {
			mSwipeFrame.setImage(R.drawable.a02_frame_2);
			mSwipeFrame.setAlpha(0);
			BgGuiUtils.setLayoutWithSelf(mSwipeFrame, 1,RelativeLayout.CENTER_IN_PARENT,0,0,0,0);
			BgGuiUtils.setLayoutWithTarget(mImgLeftButton, 1,RelativeLayout.ALIGN_LEFT,mSwipeFrame.getId(),5,100,0,0);
			BgGuiUtils.setLayoutWithTarget(mImgRightButton, 1,RelativeLayout.ALIGN_RIGHT,mSwipeFrame.getId(),0,100,5,0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int viewWidth = getWidth();
		int viewHeight = getHeight();

		// The zone is reset to -1 before classifying, so a touch in a margin cannot reuse the
		// previous gesture's zone for a long press.
		if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			mTouchedArea = -1;
			m_prevX = event.getX();
			m_prevY = event.getY();
			
			if (BgApplication.getInstance().isDisplayPortrait()) {
				// Portrait splits the view into a 2x2 grid with a 10-pixel dead band at the edges
				// and on either side of each midline: top-left is speed, top-right is time,
				// bottom-left is trip meter, and bottom-right is driving time.
				if (event.getX() < viewWidth/2 - 10 && event.getX() > 10) {
					if (event.getY() < viewHeight/2 - 10 && event.getY() > 10) { 
						mTouchedArea = TOUCH_AREA_SPEED;
					}
					else if (event.getY() < viewHeight - 10 && event.getY() > viewHeight/2 + 10) {
						mTouchedArea = TOUCH_AREA_TRIP_METER;
					}
				}
				else if (event.getX() < viewWidth - 10 && event.getX() > viewWidth/2 + 10) {
					if (event.getY() < viewHeight/2 - 10 && event.getY() > 10) {
						mTouchedArea = TOUCH_AREA_TIME;
					}
					else if (event.getY() < viewHeight - 10 && event.getY() > viewHeight/2 + 10) {
						mTouchedArea = TOUCH_AREA_DRIVING_TIME;
					}				
				}
			}
			else {
				// Landscape splits the height into four stacked bands instead. With viewHeight
				// 800, y in (10,190) is speed, (210,390) is trip meter, (410,590) is driving time
				// and (610,790) is time; points in the gaps stay -1.
				if (event.getX() < viewWidth - 10 && event.getX() > 10) {
					if (event.getY() < viewHeight/4 - 10 && event.getY() > 10) { 
						mTouchedArea = TOUCH_AREA_SPEED;
					}
					else if (event.getY() < viewHeight/2 - 10 && event.getY() > viewHeight/4 + 10) {
						mTouchedArea = TOUCH_AREA_TRIP_METER;
					}
					else if (event.getY() < viewHeight/4*3 - 10 && event.getY() > viewHeight/2 + 10) {
						mTouchedArea = TOUCH_AREA_DRIVING_TIME;
					}
					else if (event.getY() < viewHeight - 10 && event.getY() > viewHeight/4*3 + 10) {
						mTouchedArea = TOUCH_AREA_TIME;
					}
				}				
			}
			
			// Only a touch inside a zone counts as a debug key. The view is registered for context
			// menus just long enough to open one, then unregistered straight away.
			if( mTouchedArea != -1 && mDebugKey.setKey(mTouchedArea) == true) {
				BgGuiManager manager = BgGuiManager.sharedManager();
				if( manager != null ) {
					Activity activity = manager.getCurrentActivity();
					if( activity != null ) {
					    //Debug mode activated
						activity.registerForContextMenu(this);
					    activity.openContextMenu(this);	
					    activity.unregisterForContextMenu(this);
					}
				}
			}
		}
		else if( event.getAction() == MotionEvent.ACTION_MOVE ) {
			// A swipe fires during the drag rather than on lift. It needs the arrows hidden, swipe
			// enabled, an anchor present and less than 500 ms since touch-down.
			if( mbShowArrowButton == false && m_isReadySwipe && 
			    m_prevX != 0 && m_prevY != 0 && 
			    event.getEventTime() - event.getDownTime() < 500 ) {
				// It also needs more than 100 px of horizontal travel and less than 200 px of
				// vertical travel. A finger moving left (start x 400, now 250) calls goLeftScene;
				// a finger moving right calls goRightScene.
				if( Math.abs(m_prevX-event.getX()) > 100 && Math.abs(m_prevY-event.getY()) < 200 ) {
					if( m_prevX > event.getX() ) {
						BgActionController controller = new BgActionController();
						BgActionListener listener = controller.goLeftScene();
						listener.OnBgActionListener();
					}
					else if( m_prevX < event.getX() ) {
						BgActionController controller = new BgActionController();
						BgActionListener listener = controller.goRightScene();	
						listener.OnBgActionListener();
					}
					// Clearing the anchor stops further swipes in this gesture and also skips the
					// tap check when the finger lifts.
					mDebugKey.setKey(1); //SCENE_SWIPE input (Debug Mode)
					m_prevX = 0;
					m_prevY = 0;
				}
			}			
		}
		else if( event.getAction() == MotionEvent.ACTION_UP ) { 
			
			// A tap is a lift within 20 px of the start on both axes, and it counts only while the
			// certificate state is BG_CERT_STATE_AVAILABLE. A gesture that already swiped has no
			// anchor and is skipped.
			if( m_prevX != 0 && m_prevY != 0 && 
			    Math.abs(m_prevX-event.getX()) < 20 && 
			    Math.abs(m_prevY-event.getY()) < 20 && 
			    BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE ) {
					// Each tap flips the arrows and the default frame's user point button
					// together, and mbShowArrowButton records which way.
					if( mbShowArrowButton == false ) {
						BgGuiManager.sharedManager().getDefaultFrame().showUserPointBtn(true);
						mImgLeftButton.setVisibility(View.VISIBLE);		
						mImgRightButton.setVisibility(View.VISIBLE);
						mbShowArrowButton = true;
					}
					else {
						BgGuiManager.sharedManager().getDefaultFrame().showUserPointBtn(false);
						mImgLeftButton.setVisibility(View.INVISIBLE);		
						mImgRightButton.setVisibility(View.INVISIBLE);
						mbShowArrowButton = false;
					}
			}
			
			// The anchor is cleared on every lift so the next gesture starts fresh.
			m_prevX = 0;
			m_prevY = 0;
		}
		// The returned value decides whether this view keeps receiving the gesture. Because onDown
		// returns true, the DOWN event is claimed, and the MOVE and UP events follow.
		return mGestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent arg0) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		// Acts on the zone captured at touch-down: trip meter and driving time are reset, the time
		// zone toggles AM/PM, and speed or -1 does nothing.
		switch (mTouchedArea) {
		case TOUCH_AREA_SPEED:
			break;
		case TOUCH_AREA_TRIP_METER:
			BgGuiManager.sharedManager().resetTripMeter();
			break;
		case TOUCH_AREA_TIME:
			BgGuiManager.sharedManager().setAmPmToggle();
			break;
		case TOUCH_AREA_DRIVING_TIME:
			BgGuiManager.sharedManager().resetDrivingTime();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return true;
	}
	
	/**
	 * Blocks both drag swipes and the arrow buttons, since both check m_isReadySwipe.
	 */
	public void disableSwipe() {
		m_isReadySwipe = false;
	}
	
	public void enableSwipe() {
		m_isReadySwipe = true;
	}
	
	public boolean isSwipeEnabled() {
		return m_isReadySwipe;
	}
	
	@Override
	public void deInit() {
		// Each child is released once and then nulled, so a repeated deInit skips it before the
		// views are removed and the base class tears down.
		if (mSwipeFrame != null) {
			mSwipeFrame.deInit();
			mSwipeFrame = null;
		}
		if (mImgLeftButton != null) {
			mImgLeftButton.deInit();
			mImgLeftButton = null;
		}
		if (mImgRightButton != null) {
			mImgRightButton.deInit();
			mImgRightButton = null;
		}
		
		removeCallbacks(null);
		removeAllViews();
		
		super.deInit();
	}	
}
