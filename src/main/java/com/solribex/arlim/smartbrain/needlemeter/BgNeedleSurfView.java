/*
 * Draws an animated needle-gauge dashboard on a SurfaceView, fed by live vehicle readings, and
 * handles the touches that reconfigure or leave it. The view owns one ImageUpdateThread. The
 * surface callbacks start and stop that thread, and its loop repaints every layer from the current
 * OBD2 data on each pass. Touches are hit-tested against the bitmaps' on-screen rectangles using
 * the thread's layout fields, which set area flags on the outer view. Those flags then drive
 * long-press type dialogs, scene swipes, the arrow and user-point buttons, and a warning overlay
 * that blinks once a reading passes its configured limit. Dialog choices are written back to the
 * system config singleton, and the thread reloads the affected bitmaps.
 */
package com.solribex.arlim.smartbrain.needlemeter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgOBD2Data;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SoundManager.BgAlertSoundData;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgActionController;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

public class BgNeedleSurfView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener {

	// Drawable Resources
	private static final int[] TOP_INDICATOR_INFO_IMAGE = new int[] {
												R.drawable.blitz_b_boost_64x212, 			// DB_TYPE_TACHO_AND_BOOST
												R.drawable.blitz_b_vacuum_64x212, 			// DB_TYPE_BOOST_VACUUM
												R.drawable.blitz_b_rpm_64x212, 				// DB_TYPE_TACHO_RPM
												};
	/**
	 * The five number tables supply the scale labels drawn at the tacho2 to tacho10 positions, and
	 * the bracketed comments list each column's label in order.
	 */
	private static final int[] TOP_INDICATOR_NUM_1_IMAGE = new int[] { 						// [-0.5] [1] [20]
												R.drawable.blitz_b_inmani_minus_0_5,		// DB_TYPE_TACHO_AND_BOOST
												R.drawable.blitz_b_inmani_minus_0_8, 		// DB_TYPE_BOOST_VACUUM
												R.drawable.blitz_b_rpm_2, 					// DB_TYPE_TACHO_RPM
												};
	private static final int[] TOP_INDICATOR_NUM_2_IMAGE = new int[] { 						// [0]	  [2] [40]
												R.drawable.blitz_b_inmani_0, 				// DB_TYPE_TACHO_AND_BOOST
												R.drawable.blitz_b_inmani_minus_0_6, 		// DB_TYPE_BOOST_VACUUM
												R.drawable.blitz_b_rpm_4, 					// DB_TYPE_TACHO_RPM
												};
	private static final int[] TOP_INDICATOR_NUM_3_IMAGE = new int[] { 						// [0.5]  [3] [60]
												R.drawable.blitz_b_inmani_0_5, 				// DB_TYPE_TACHO_AND_BOOST
												R.drawable.blitz_b_inmani_minus_0_4, 		// DB_TYPE_BOOST_VACUUM
												R.drawable.blitz_b_rpm_6, 					// DB_TYPE_TACHO_RPM
												};
	private static final int[] TOP_INDICATOR_NUM_4_IMAGE = new int[] { 						// [1]    [4] [80]
												R.drawable.blitz_b_inmani_1, 				// DB_TYPE_TACHO_AND_BOOST
												R.drawable.blitz_b_inmani_minus_0_2, 		// DB_TYPE_BOOST_VACUUM
												R.drawable.blitz_b_rpm_8, 					// DB_TYPE_TACHO_RPM
												};
	private static final int[] TOP_INDICATOR_NUM_5_IMAGE = new int[] { 						// [1.5]  [5] [100]
												R.drawable.blitz_b_inmani_1_5, 				// DB_TYPE_TACHO_AND_BOOST
												R.drawable.blitz_b_inmani_0, 				// DB_TYPE_BOOST_VACUUM
												R.drawable.blitz_b_rpm_10, 					// DB_TYPE_TACHO_RPM
												};
	
	
	/**
	 * Indexed by the boost dial type, using the same three-way split as the top tables;
	 * drawBoostPin and drawBoostWarning treat index 2 as engine speed.
	 */
	private static final int[] BOOST_PANEL_IMAGE = new int[] {
													R.drawable.blitz_hb_booost_532x532, 		// DB_TYPE_TACHO_AND_BOOST
													R.drawable.blitz_hb_vacuum_532x532, 		// DB_TYPE_BOOST_VACUUM
													R.drawable.blitz_hb_rpm_532x532, 			// DB_TYPE_TACHO_RPM
													};	
	private static final int[] BOOST_TOP_IMAGE = new int[] {
													R.drawable.blitz_b_boost_top, 				// DB_TYPE_TACHO_AND_BOOST
													R.drawable.blitz_b_vacuum_top, 				// DB_TYPE_BOOST_VACUUM
													R.drawable.blitz_b_tacho_top, 				// DB_TYPE_TACHO_RPM
													};	
	
	/**
	 * The TEMP tables are indexed by the under-indicator type, 0 to 3. Types 0 and 1 use a scale
	 * starting at 50, and types 2 and 3 use one starting at -20, which are the same values
	 * drawUnderIndicator falls back to when a reading is missing.
	 */
	private static final int[] TEMP_NUM_1_IMAGE = new int[] {			// [50]
												R.drawable.blitz_b_temp_50,  				// ENGINE_TEMP
												R.drawable.blitz_b_temp_50,  				// OIL_TEMP
												R.drawable.blitz_b_temp_minus_20,  			// OUT_TEMP
												R.drawable.blitz_b_temp_minus_20,  			// INTAKE_TEMP
												};
	private static final int[] TEMP_NUM_2_IMAGE = new int[] { 			// [70]
												R.drawable.blitz_b_temp_70,  				// ENGINE_TEMP
												R.drawable.blitz_b_temp_70,  				// OIL_TEMP
												R.drawable.blitz_b_temp_0,  				// OUT_TEMP
												R.drawable.blitz_b_temp_0,  				// INTAKE_TEMP
												};
	private static final int[] TEMP_NUM_3_IMAGE = new int[] { 			// [90]
												R.drawable.blitz_b_temp_90,  				// ENGINE_TEMP
												R.drawable.blitz_b_temp_90,  				// OIL_TEMP
												R.drawable.blitz_b_temp_20,  				// OUT_TEMP
												R.drawable.blitz_b_temp_20,  				// INTAKE_TEMP
												};
	
	private static final int[] TEMP_NUM_4_IMAGE = new int[] { 			// [110]
												R.drawable.blitz_b_temp_110,  				// ENGINE_TEMP
												R.drawable.blitz_b_temp_110,  				// OIL_TEMP
												R.drawable.blitz_b_temp_40,  				// OUT_TEMP
												R.drawable.blitz_b_temp_40,  				// INTAKE_TEMP
												};
	private static final int[] TEMP_NUM_5_IMAGE = new int[] { 			// [130]
												R.drawable.blitz_b_temp_130,  				// ENGINE_TEMP
												R.drawable.blitz_b_temp_130,  				// OIL_TEMP
												R.drawable.blitz_b_temp_60,  				// OUT_TEMP
												R.drawable.blitz_b_temp_60,  				// INTAKE_TEMP
												};
	private static final int[] TEMP_NUM_6_IMAGE = new int[] { 			// [150]
												R.drawable.blitz_b_temp_150,  				// ENGINE_TEMP
												R.drawable.blitz_b_temp_150,  				// OIL_TEMP
												R.drawable.blitz_b_temp_80,  				// OUT_TEMP
												R.drawable.blitz_b_temp_80,  				// INTAKE_TEMP
												};
	private static final int[] TEMP_INFO_IMAGE = new int[] { 								// [WATER] [OIL] [OUT T] [INT T]
												R.drawable.blitz_b_water_64x212,  			// ENGINE_TEMP
												R.drawable.blitz_b_oil_64x212,  			// OIL_TEMP
												R.drawable.blitz_b_out_t_64x212,  			// OUT_TEMP
												R.drawable.blitz_b_int_t_64x212,  			// INTAKE_TEMP
												};
	
	/**
	 * Receives every touch event after onTouchEvent has updated the area flags, so the onLongPress
	 * callback can rely on the flags set at ACTION_DOWN.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Replaced by restartThread when the old thread cannot be started again; all drawing and
	 * hit-test geometry live in this object.
	 */
	private ImageUpdateThread thread; 	// 쓰레드 객체
	
	/**
	 * The area flags are written by the thread's setXxxArea hit tests on each ACTION_DOWN and read
	 * later by onLongPress and ACTION_UP.
	 */
	private boolean isTopIndicatorArea = false;
	private boolean isTempArea = false;
	private boolean isBoostArea = false;
	private boolean isUserPointButtonArea = false;
	/**
	 * Read by the draw loop to decide whether the left, right and user-point buttons are painted;
	 * it is toggled only on ACTION_UP.
	 */
	private boolean isShowingArrowButton = false;
	/**
	 * Gates swipes and arrow-button navigation: it is cleared when navigation fires or the surface
	 * changes, and it is set again by enableSwipe or by checkFirstDrawHandler after its 2000 ms
	 * delay.
	 */
	private boolean isReadySwipe = true;
	/**
	 * Set when a type dialog opens and cleared by either of its buttons; while it is true, a tap
	 * cannot reveal the arrow buttons.
	 */
	private boolean isShowingDialog = false;
	/**
	 * A value of 0 in the press coordinates means no press is being tracked, which is why they are
	 * reset to 0 after a swipe fires and on ACTION_UP.
	 */
	private float pressStartX;
	private float pressStartY;
	
	private SurfaceHolder holder;
	private Context context;
	/**
	 * Landscape left edge of the tap zone for showing the arrow buttons, filled in by the thread's
	 * initialHorizontalDimen.
	 */
	private int h_touchAreaXMargin;
	
	public BgNeedleSurfView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 제스처 초기화
		mGestureDetector = new GestureDetector(context, this);
		
		// SurfaceHolder 생성
		SurfaceHolder holder = getHolder();
		// Registering the callback ties the thread's lifetime to surfaceCreated and
		// surfaceDestroyed.
		holder.addCallback(this);
		this.holder = holder;
		this.context = context;
		
		// 그림을 그릴 Thread 생성
		thread = new ImageUpdateThread(this.holder, context);
		// As a daemon the draw thread does not keep the process alive on its own.
		thread.setDaemon(true);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// A Java Thread can be started only once, so if the surface is created again after a
		// destroy, start throws IllegalThreadStateException; the catch then builds and starts a
		// fresh thread.
		try{
			// 쓰레드 시작
			thread.startThread();
			thread.start();	 
		}catch(Exception e){
			restartThread();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		// Swipes stay blocked while the surface is resized, and checkFirstDrawHandler turns them
		// back on 2000 ms later.
		isReadySwipe = false;
		thread.checkFirstDrawHandler.sendEmptyMessageDelayed(0, 2000);
	
		if( thread != null )
		{
			// Layout offsets and backgrounds are recomputed because makeBackgroundImage scales to
			// the screen size reported for the current orientation.
			thread.initialVerticalDimen();
			thread.initialHorizontalDimen();
			thread.makeBackgroundImage();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// Removing pending blink messages stops the 1000 ms self-rescheduling loop in blinkHandler
		// from running after the surface is gone.
		if( thread.blinkHandler != null )
		{
			thread.blinkHandler.removeMessages(0);
			thread.blinkHandler.removeCallbacks(null);
		}
		
		// Clearing the run flag ends the draw loop after its current frame.
		stopThread();
		boolean isRun = true;
		// join waits at most 3000 ms; the loop repeats only when the wait is interrupted, so an
		// interrupt does not leave destruction early.
		while (isRun) {
			try {
				// Thread 종료 대기
				thread.join(3000);			
				isRun = false;				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}		
		
	}
	
	/**
	 * Opens a non-cancelable single-choice dialog with selectedValue preselected; picking an item
	 * passes its index to the thread, which stores it in config and reloads the top gauge bitmaps.
	 */
	public void showSetTopIndicatorTypeSingleSelectDlg(Context context, int selectedValue)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setCancelable(false);
		builder.setSingleChoiceItems(R.array.needle_top_indicator_types_array, 
									selectedValue, 
										new DialogInterface.OnClickListener() {
										    public void onClick(DialogInterface dialog, int item) 
										    {
										    	thread.setTopIndicatorType(item);
										    	// Both dialog buttons clear isShowingDialog, because
										    	// the back key cannot close a non-cancelable dialog
										    	// and these are the only ways out.
										    	isShowingDialog = false;
										    	dialog.dismiss();

										    }
										});
		builder.setNegativeButton(R.string.negative_button_text, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				isShowingDialog = false;
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * Same flow as the top indicator dialog, but the chosen index becomes the temperature type
	 * used to index the TEMP tables.
	 */
	public void showSetTempTypeSingleSelectDlg(Context context, int selectedValue)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setSingleChoiceItems(R.array.needle_under_indicator_types_array, 
									selectedValue, 
										
										new DialogInterface.OnClickListener() {
										    public void onClick(DialogInterface dialog, int item) 
										    {
										    	thread.setTempType(item);
										    	isShowingDialog = false;
										    	dialog.dismiss();

										    }
										});
		builder.setNegativeButton(R.string.negative_button_text, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				isShowingDialog = false;
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * Same flow again for the boost dial; the index picks the panel and top bitmaps in
	 * makeBoostImage.
	 */
	public void showSetBoostTypeSingleSelectDlg(Context context, int selectedValue)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
			
		builder.setCancelable(false);
		builder.setSingleChoiceItems(R.array.needle_dashboard_types_array,
									 selectedValue, 
									 new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int item) 
									    {
									    	thread.setBoostType(item);
									    	isShowingDialog = false;
									    	dialog.dismiss();
									    }
									});
		builder.setNegativeButton(R.string.negative_button_text, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				isShowingDialog = false;
				dialog.dismiss();
			}
		});
		builder.show();

	}
	
	// 쓰레드 시작
	public void startThread() 
	{
		if( thread != null )
		thread.startThread();
	}

	// 쓰레드 중지
	public void stopThread() 
	{
		if( thread != null )
		thread.stopThread();
	}
	
	/**
	 * Replaces the thread with a new instance on the same holder and context, because a finished
	 * or already-started Thread cannot be restarted. The new thread reloads config types and every
	 * bitmap in its constructor.
	 */
	public void restartThread()
	{		
		if( thread != null )
		thread.stopThread();
		
		thread = null;
		thread = new ImageUpdateThread(holder, context);
		thread.startThread();
		thread.start();
	}
	
	/**
	 * disableSwipe and enableSwipe let outside code gate swipe and arrow navigation through the
	 * same flag used internally.
	 */
	public void disableSwipe()
	{
		isReadySwipe = false;
	}
	
	public void enableSwipe()
	{
		isReadySwipe = true;
	}
	
	/**
	 * Returning true from onDown keeps the detector tracking the gesture, which onLongPress needs.
	 */
	@Override
	public boolean onDown(MotionEvent e) 
	{
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) 
	{
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		return true;
	}
	
	/**
	 * Opens at most one type dialog, chosen by whichever area flag the last ACTION_DOWN set, in
	 * the order top, temperature, boost. Nothing opens while the arrow buttons are shown.
	 */
	@Override
	public void onLongPress(MotionEvent e) 
	{
		if( !isShowingArrowButton )
		{
			if( isTopIndicatorArea )
			{
				isShowingDialog = true;
				showSetTopIndicatorTypeSingleSelectDlg(context, 
						BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getNeedleTopIndicatorType());
			}
			else if( isTempArea )
			{
				isShowingDialog = true;
				showSetTempTypeSingleSelectDlg(context, 
						BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getNeedleUnderIndicatorType());
			}
			else if( isBoostArea )
			{
				isShowingDialog = true;
				showSetBoostTypeSingleSelectDlg(context,
						BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getNeedleDashBoardType());
			}
			
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// The switch compares the raw action value, so each case matches only the primary-pointer
		// action code.
		switch( event.getAction() )
		{
		// Only these three flags are cleared here, but each setXxxArea call below writes its flag
		// in both branches, so every area flag ends up reflecting this press.
		case MotionEvent.ACTION_DOWN:
			isTempArea = false;
			isBoostArea = false;
			isUserPointButtonArea = false;
			pressStartX = event.getX();
			pressStartY = event.getY();

			thread.setTopIndicatorArea((int)pressStartX, (int)pressStartY);
			thread.setTempArea((int)pressStartX, (int)pressStartY);
			thread.setBoostArea((int)pressStartX, (int)pressStartY);
			thread.setUserPointButtonArea((int)pressStartX, (int)pressStartY);
			
			// Left and right hit tests run only while the buttons are visible, and a hit navigates
			// at once on press, not on release.
			if( isShowingArrowButton )
			{
				thread.setLeftRightButtonArea((int)pressStartX, (int)pressStartY);
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			// A swipe is a horizontal move of more than 100 px within 500 ms of the down event,
			// with less than 200 px of vertical drift. For example, a press at x=400 that reaches
			// x=280 after 300 ms moves 120 px leftward and triggers goLeftScene. A press starting
			// exactly at 0 on either axis can never swipe.
			if( !isShowingArrowButton && isReadySwipe )
			{
				if( pressStartX != 0 
					&& pressStartY != 0
					&& event.getEventTime() - event.getDownTime() < 500 
					&& Math.abs(pressStartX - event.getX()) > 100 // X축 sweep
					&& Math.abs(pressStartY - event.getY()) < 200 )
				{
					if( pressStartX > event.getX() )
					{
						// The flag is cleared before navigating so later move events in the same
						// gesture cannot fire a second scene change.
						isReadySwipe = false;
						new BgActionController().goLeftScene().OnBgActionListener();
					}
					else
					{
						isReadySwipe = false;
						new BgActionController().goRightScene().OnBgActionListener();
					}
					
					// Zeroing the start point also makes the later ACTION_UP tests fail, so a
					// swipe never toggles the arrow buttons.
					pressStartX = 0;
					pressStartY = 0;
				}
			}
			
			break;
		case MotionEvent.ACTION_UP:
			BgApplication main = BgApplication.getInstance();
			
			// In portrait, a tap only counts if it starts in a horizontal band of the screen and
			// moves less than 20 px on each axis. For a 1280 px tall screen the band is y from
			// 1280*3/5+100 = 868 to 1280-200 = 1080. In both orientations the cert state must also
			// be available.
			if( main.isDisplayPortrait() )
			{
				if( pressStartX > 0 
						&& pressStartX < main.getScreenWidth(main.isDisplayPortrait())
						&& pressStartY > main.getScreenHeight(main.isDisplayPortrait()) * 3 / 5 + 100
						&& pressStartY < main.getScreenHeight(main.isDisplayPortrait()) - 200
						&& Math.abs(pressStartX - event.getX()) < 20
						&& Math.abs(pressStartY - event.getY()) < 20
						&& BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE )
				{
					// Showing the buttons is refused while a dialog is up, and hiding them is
					// refused while swipes are blocked, so a tap during a scene change leaves them
					// visible.
					if( !isShowingArrowButton )
					{
						if( !isShowingDialog )
							isShowingArrowButton = true;
					}
					else if( isReadySwipe )
						isShowingArrowButton = false;
				}
			}
			else
			{
				// In landscape the tap zone is everything right of h_touchAreaXMargin, with no
				// limit on how far the finger moved.
				if( pressStartX > h_touchAreaXMargin
						&& pressStartY > 0
						&& pressStartX < main.getScreenWidth(false)
						&& pressStartY < main.getScreenHeight(false) 
						&& BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE )
				{
					if( !isShowingArrowButton )
					{
						if( !isShowingDialog )
							isShowingArrowButton = true;
					}
					else if( isReadySwipe )
						isShowingArrowButton = false;
				}
			}

			// This check reads isShowingArrowButton after the toggle above. The user-point button
			// only acts when the press began on it and the buttons are visible at release; the
			// point is added only if the interface approves the current GPS data.
			if( isUserPointButtonArea && isShowingArrowButton )
			{
				BgGpsData gpsData = BgGuiInterface.sharedInterface().getAlertData().getGpsData();
				if( BgGuiInterface.sharedInterface().isPossibleAddUserPoint(gpsData) )
					BgGuiInterface.sharedInterface().addUserPoint(gpsData);
			}
			
			pressStartX = 0;
			pressStartY = 0;
			
			break;
		}
		
		// The return value of the detector becomes the view's return value; onDown always returns
		// true, so the view keeps the gesture.
		return mGestureDetector.onTouchEvent(event);
	}
	

	/**
	 * Renders frames in a loop until its run flag drops or the surface yields no canvas. It owns
	 * every bitmap and layout offset, and its setters are called from the UI thread to hit-test
	 * touches and swap gauge types.
	 */
	private class ImageUpdateThread extends Thread 
	{
		SurfaceHolder holder; 	
		Context context;
		/**
		 * Volatile because the UI thread writes it through startThread and stopThread while the
		 * run loop reads it.
		 */
		private volatile boolean isThreadRun = true;
		/**
		 * Toggled every second by blinkHandler; the boost warning overlay and sound fire only in
		 * the true phase, so the overlay flashes one second on and one second off.
		 */
		private boolean isWarningBlink = true;
		/**
		 * Ensures only the first successful frame schedules the swipe re-enable message.
		 */
		private boolean firstDraw = false;
		
		/**
		 * When its message arrives, after the 2000 ms delay used by both senders, swipes are
		 * allowed again.
		 */
		public Handler checkFirstDrawHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				isReadySwipe = true;
			}
		};
		
		/**
		 * Reschedules itself every 1000 ms from the first message sent in the constructor, and
		 * keeps running until surfaceDestroyed removes its messages.
		 */
		private Handler blinkHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				isWarningBlink = !isWarningBlink;
				blinkHandler.sendEmptyMessageDelayed(0, 1000);
			}
		};
		
		/**
		 * The three type bytes are copies of the config values; the draw methods compare them
		 * against 0 to 3 and 2 to pick data sources.
		 */
		private byte topIndicatorType;
		private byte boostType;
		private byte tempType;
		
		// Vertical Display Resources
		Bitmap v_background;
		/**
		 * The tacho bitmaps belong to the top gauge, and the temp bitmaps belong to the lower
		 * gauge.
		 */
		Bitmap tachoPanel;
		Bitmap tachoInfo;
		Bitmap tacho2;
		Bitmap tacho4;
		Bitmap tacho6;
		Bitmap tacho8;
		Bitmap tacho10;
		Bitmap temp50;
		Bitmap temp70;
		Bitmap temp90;
		Bitmap temp110;
		Bitmap temp130;
		Bitmap temp150;
		Bitmap tempPanel;
		Bitmap tempInfo;
		Bitmap boostPanel;
		Bitmap boostWarning;
		Bitmap boostTop;
		/**
		 * cover1 and cover2 are drawn over the needles; cover3 and cover4 are slices of the
		 * portrait background scaled to a strip and a column.
		 */
		Bitmap cover1;
		Bitmap cover2;
		Bitmap cover3;
		Bitmap cover4;
		Bitmap leftButton;
		Bitmap rightButton;
		private Bitmap userPointButton;
		
		// 바늘 이미지
		BgNeedleMeterTopIndicator topIndicator;
		BgNeedleMeterDashBoardPin boostPin;
		BgNeedleMeterUnderIndicator underIndicator;
		
		/**
		 * Portrait layout: Margin pairs are the top-left drawing positions, and Center pairs are
		 * the pivots for canvas rotation. The top needle, temperature needle and boost pin all
		 * share the same pivot.
		 */
		private int v_tachoInfoXMargin,
				v_tachoInfoYMargin,
				v_cover3Height,
				v_cover3YMargin,
				v_cover4Width,
				v_cover4XMargin,
				v_tachoPanelXMargin,
				v_tachoPanelYMargin,
				v_tachoPanelXCenter,
				v_tachoPanelYCenter,
				v_boostPanelXMargin,
				v_boostPanelYMargin,
				v_boostPinXMargin,
				v_boostPinYMargin,
				v_boostPinXCenter,
				v_boostPinYCenter,
				v_boostTopXMargin,
				v_boostTopYMargin,
				v_tacho2XMargin,
				v_tacho2YMargin,
				v_tacho4XMargin,
				v_tacho4YMargin,
				v_tacho6XMargin,
				v_tacho6YMargin,
				v_tacho8XMargin,
				v_tacho8YMargin,
				v_tacho10XMargin,
				v_tacho10YMargin,
				v_tempPanelXMargin,
				v_tempPanelYMargin,
				v_tempPanelXCenter,
				v_tempPanelYCenter,
				v_temp50XMargin,
				v_temp50YMargin,
				v_temp70XMargin,
				v_temp70YMargin,
				v_temp90XMargin,
				v_temp90YMargin,
				v_temp110XMargin,
				v_temp110YMargin,
				v_temp130XMargin,
				v_temp130YMargin,
				v_temp150XMargin,
				v_temp150YMargin,
				v_leftButtonXMargin,
				v_leftButtonYMargin,
				v_rightButtonXMargin,
				v_rightButtonYMargin,
				v_userPointButtonXMargin,
				v_userPointButtonYMargin,
				v_tempInfoYMargin;					
		
		// Horizontal Display Resources
		Bitmap h_background;
		/**
		 * Landscape counterpart of the portrait layout; all three pivots sit at the same point
		 * here too.
		 */
		private int h_boostPanelXMargin,
					h_boostPanelYMargin,
					h_boostPinXMargin,
					h_boostPinYMargin,
					h_boostPinXCenter,
					h_boostPinYCenter,
					h_boostTopXMargin,
					h_boostTopYMargin,
					h_tachoInfoXMargin,
					h_tachoInfoYMargin,
					h_tempPanelXMargin,
					h_tempPanelYMargin,
					h_tempPanelXCenter,
					h_tempPanelYCenter,
					h_tacho2XMargin,
					h_tacho2YMargin,
					h_tacho4XMargin,
					h_tacho4YMargin,
					h_tacho6XMargin,
					h_tacho6YMargin,
					h_tacho8XMargin,
					h_tacho8YMargin,
					h_tacho10XMargin,
					h_tacho10YMargin,
					h_tachoPanelXMargin,
					h_tachoPanelYMargin,
					h_tachoPanelXCenter,
					h_tachoPanelYCenter,
					h_temp50XMargin,
					h_temp50YMargin,
					h_temp70XMargin,
					h_temp70YMargin,
					h_temp90XMargin,
					h_temp90YMargin,
					h_temp110XMargin,
					h_temp110YMargin,
					h_temp130XMargin,
					h_temp130YMargin,
					h_temp150XMargin,
					h_temp150YMargin,
					h_tempInfoXMargin,
					h_tempInfoYMargin,
					h_leftButtonXMargin,
					h_leftButtonYMargin,
					h_rightButtonXMargin,
					h_rightButtonYMargin,
					h_userPointButtonXMargin,
					h_userPointButtonYMargin;
		
		// 생성자
		public ImageUpdateThread(SurfaceHolder holder, Context context) 
		{
			this.holder = holder;
			this.context = context;
			
			// Types are read from saved config so the first frame already shows the user's last
			// choices.
			this.topIndicatorType = BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getNeedleTopIndicatorType();
			this.boostType = BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getNeedleDashBoardType();
			this.tempType = BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getNeedleUnderIndicatorType();
			
			// Dimensions must be computed before makeImages, because it sizes cover3 and cover4
			// from v_cover3Height and v_cover4Width.
			initialVerticalDimen();
			initialHorizontalDimen();
			makeBackgroundImage();
			makeTopIndicatorImage(topIndicatorType);
			makeBoostImage(boostType);
			makeTempImage(tempType);
			makeImages();
			// Starts the blink cycle.
			blinkHandler.sendEmptyMessage(0);
		}
		
		public void run()
		{
			// Each pass locks the canvas, paints a full frame and posts it. There is no sleep, so
			// the frame rate follows how fast lockCanvas returns.
			while( isThreadRun )
			{
				Canvas canvas = null;
				
				try
				{
					canvas = holder.lockCanvas();
					
					// Painting is synchronized on the holder.
					synchronized (holder) 
					{
						// Each frame takes one OBD2 snapshot and passes it to every method that
						// draws readings.
						BgOBD2Data obd = BgGuiInterface.sharedInterface().getAlertData().getCurrentOBD2Data();
						
						if (canvas != null) 
						{
							// Order is the z-order: the needles are drawn before the covers and
							// panels, so those layers mask parts of the needles, and the numbers
							// and buttons end up on top.
							drawBackground(canvas);
							drawTachoInfo(canvas);
							drawTopIndicator(canvas, obd);
							drawUnderIndicator(canvas, obd);							
							drawCover(canvas);
							drawTachoPanel(canvas);
							drawTempPanel(canvas);
							drawBoostPanel(canvas);
							drawBoostWarning(canvas, obd);
							drawBoostPin(canvas, obd);
							drawBoostTop(canvas);
							drawTachoNumber(canvas);
							drawTempInfo(canvas);
							drawTempNumber(canvas);
							if( isShowingArrowButton )
							{
								drawArrowButton(canvas);
								drawUserPointButton(canvas);
							}

							if( !firstDraw )
							{
								firstDraw = true;
								checkFirstDrawHandler.sendEmptyMessageDelayed(0, 2000);
							}
								
						}
						else
						{
							// Canvas를 얻지 못하면 쓰레드 종료
							return;
						}
					}
				}
				finally
				{
					// Posting in finally releases the canvas lock even if a draw call throws.
					if (canvas != null)
						holder.unlockCanvasAndPost(canvas);
				}
			}
		}
		
		// 쓰레드 시작
		public void startThread() 
		{
			isThreadRun = true;
		}
		
		// 쓰레드 정지
		public void stopThread() 
		{
			isThreadRun = false;
		}
		
		/**
		 * Each area test is a strict rectangle check, using the bitmap's current size at the
		 * layout offset for the current orientation, so a touch exactly on an edge is outside.
		 */
		public void setTopIndicatorArea(int x, int y)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
			{
				if( x > v_tachoInfoXMargin 
				  	&& y > v_tachoInfoYMargin
				  	&& x < v_tachoInfoXMargin + tachoInfo.getWidth()
				  	&& y < v_tachoInfoYMargin + tachoInfo.getHeight() )
					isTopIndicatorArea = true;
				else
					isTopIndicatorArea = false;
			}
			else
			{
				if( x > h_tachoInfoXMargin 
						&& y > h_tachoInfoYMargin
						&& x < h_tachoInfoXMargin + tachoInfo.getWidth()
						&& y < h_tachoInfoYMargin + tachoInfo.getHeight() )
					isTopIndicatorArea = true;
					else
						isTopIndicatorArea = false;
			}

		}
		
		public void setTempArea(int x, int y)
		{ 
			if( BgApplication.getInstance().isDisplayPortrait() )
			{
				// In portrait tempInfo is drawn at x = 0, so its hit box starts at the left screen
				// edge.
				if( x > 0
					&& y > v_tempInfoYMargin
					&& x < tempInfo.getWidth()
					&& y < v_tempInfoYMargin + tempInfo.getHeight() )
					isTempArea = true;
				else
					isTempArea = false;				
			}
			else
			{
				if( x > h_tempInfoXMargin
					&& y > h_tempInfoYMargin
					&& x < h_tempInfoXMargin + tempInfo.getWidth()
					&& y < h_tempInfoYMargin + tempInfo.getHeight() )
					isTempArea = true;
				else
					isTempArea = false;
			}
		}
		
		public void setBoostArea(int x, int y)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
			{
				if( x > v_boostTopXMargin 
					  	&& y > v_boostTopYMargin
					  	&& x < v_boostTopXMargin + boostTop.getWidth()
					  	&& y < v_boostTopYMargin + boostTop.getHeight() )
						isBoostArea = true;
					else
						isBoostArea = false;
			}
			else
			{
				if( x > h_boostTopXMargin 
				  	&& y > h_boostTopYMargin
				  	&& x < h_boostTopXMargin + boostTop.getWidth()
				  	&& y < h_boostTopYMargin + boostTop.getHeight() )
					isBoostArea = true;
				else
					isBoostArea = false;
			}
		}
		
		public void setUserPointButtonArea(int x, int y)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
			{
				if( x > v_userPointButtonXMargin 
					  	&& y > v_userPointButtonYMargin
					  	&& x < v_userPointButtonXMargin + userPointButton.getWidth()
					  	&& y < v_userPointButtonYMargin + userPointButton.getHeight() )
						isUserPointButtonArea = true;
					else
						isUserPointButtonArea = false;
			}
			else
			{
				if( x > h_userPointButtonXMargin 
					  	&& y > h_userPointButtonYMargin
					  	&& x < h_userPointButtonXMargin + userPointButton.getWidth()
					  	&& y < h_userPointButtonYMargin + userPointButton.getHeight() )
					isUserPointButtonArea = true;
				else
					isUserPointButtonArea = false;
			}
		}
		
		public void setLeftRightButtonArea(int x, int y)
		{
			// A no-op while navigation is blocked; when a button is hit, the flag is cleared first
			// so the scene change fires once per press.
			if( isReadySwipe )
			{
				if( BgApplication.getInstance().isDisplayPortrait() )
				{
					if( x > v_leftButtonXMargin 
					  	&& y > v_leftButtonYMargin
					  	&& x < v_leftButtonXMargin + leftButton.getWidth()
					  	&& y < v_leftButtonYMargin + leftButton.getHeight() )
					{
						isReadySwipe = false;
						new BgActionController().goLeftScene().OnBgActionListener();
					}
					else if( x > v_rightButtonXMargin 
						  	&& y > v_rightButtonYMargin
						  	&& x < v_rightButtonXMargin + rightButton.getWidth()
						  	&& y < v_rightButtonYMargin + rightButton.getHeight() )
					{
						isReadySwipe = false;
						new BgActionController().goRightScene().OnBgActionListener();
					}
				}
				else
				{
					if( x > h_leftButtonXMargin 
						  	&& y > h_leftButtonYMargin
						  	&& x < h_leftButtonXMargin + leftButton.getWidth()
						  	&& y < h_leftButtonYMargin + leftButton.getHeight() )
					{
						isReadySwipe = false;
						new BgActionController().goLeftScene().OnBgActionListener();
					}
					else if( x > h_rightButtonXMargin 
						  	&& y > h_rightButtonYMargin
						  	&& x < h_rightButtonXMargin + rightButton.getWidth()
						  	&& y < h_rightButtonYMargin + rightButton.getHeight() )
					{
						isReadySwipe = false;
						new BgActionController().goRightScene().OnBgActionListener();
					}
				}
			}

		}

		/**
		 * Stores the choice in the thread and in the config singleton, then reloads the bitmaps
		 * for the new type; type must index the three-entry tables.
		 */
		public void setTopIndicatorType(int type)
		{
			topIndicatorType = (byte)type;
			BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().setNeedleTopIndicatorType((byte)type);
			makeTopIndicatorImage(type);
		}
		
		/**
		 * Same as the top setter for the temperature gauge, whose tables have four entries.
		 */
		public void setTempType(int type)
		{
			tempType = (byte)type;
			BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().setNeedleUnderIndicatorType((byte)type);
			makeTempImage(type);
		}
		
		/**
		 * Same as the top setter for the boost dial.
		 */
		public void setBoostType(int type)
		{
			boostType = (byte)type;
			BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().setNeedleDashBoardType((byte)type);
			makeBoostImage(type);
		}
		
		/**
		 * Every value below is a fixed design offset passed through BgGuiUtils.getDimension.
		 * Numbers that appear as both Margin and Center belong to one shared pivot.
		 */
		private void initialVerticalDimen()
		{
			v_tachoInfoXMargin = BgGuiUtils.getDimension(210);
			v_tachoInfoYMargin = BgGuiUtils.getDimension(12);
			v_cover3Height = BgGuiUtils.getDimension(204);
			v_cover3YMargin = BgGuiUtils.getDimension(120);
			v_cover4Width = BgGuiUtils.getDimension(204);
			v_cover4XMargin = BgGuiUtils.getDimension(171);
			v_tachoPanelXMargin = BgGuiUtils.getDimension(-24);
			v_tachoPanelYMargin = BgGuiUtils.getDimension(49);
			v_tachoPanelXCenter = BgGuiUtils.getDimension(154);
			v_tachoPanelYCenter = BgGuiUtils.getDimension(229);
			v_boostPanelXMargin = BgGuiUtils.getDimension(28);
			v_boostPanelYMargin = BgGuiUtils.getDimension(102);
			v_boostPinXMargin = BgGuiUtils.getDimension(150);
			v_boostPinYMargin = BgGuiUtils.getDimension(117);
			v_boostPinXCenter = BgGuiUtils.getDimension(154);
			v_boostPinYCenter = BgGuiUtils.getDimension(229);
			v_boostTopXMargin = BgGuiUtils.getDimension(90);
			v_boostTopYMargin = BgGuiUtils.getDimension(163);
			v_tacho2XMargin = BgGuiUtils.getDimension(59);
			v_tacho2YMargin = BgGuiUtils.getDimension(52);
			v_tacho4XMargin = BgGuiUtils.getDimension(104);
			v_tacho4YMargin = BgGuiUtils.getDimension(35);
			v_tacho6XMargin = BgGuiUtils.getDimension(150);
			v_tacho6YMargin = BgGuiUtils.getDimension(29);
			v_tacho8XMargin = BgGuiUtils.getDimension(198);
			v_tacho8YMargin = BgGuiUtils.getDimension(35);
			v_tacho10XMargin = BgGuiUtils.getDimension(236);
			v_tacho10YMargin = BgGuiUtils.getDimension(52);
			v_tempPanelXMargin = BgGuiUtils.getDimension(-24);
			v_tempPanelYMargin = BgGuiUtils.getDimension(49);
			v_tempPanelXCenter = BgGuiUtils.getDimension(154);
			v_tempPanelYCenter = BgGuiUtils.getDimension(229);
			v_temp50XMargin = BgGuiUtils.getDimension(14);
			v_temp50YMargin = BgGuiUtils.getDimension(363);
			v_temp70XMargin = BgGuiUtils.getDimension(59);
			v_temp70YMargin = BgGuiUtils.getDimension(390);
			v_temp90XMargin = BgGuiUtils.getDimension(104);
			v_temp90YMargin = BgGuiUtils.getDimension(407);
			v_temp110XMargin = BgGuiUtils.getDimension(147);
			v_temp110YMargin = BgGuiUtils.getDimension(412);
			v_temp130XMargin = BgGuiUtils.getDimension(187);
			v_temp130YMargin = BgGuiUtils.getDimension(407);
			v_temp150XMargin = BgGuiUtils.getDimension(236);
			v_temp150YMargin = BgGuiUtils.getDimension(390);
			v_leftButtonXMargin = BgGuiUtils.getDimension(15);
			v_leftButtonYMargin = BgGuiUtils.getDimension(373);
			v_rightButtonXMargin = BgGuiUtils.getDimension(234);
			v_rightButtonYMargin = BgGuiUtils.getDimension(373);
			v_userPointButtonXMargin = BgGuiUtils.getDimension(239);
			v_userPointButtonYMargin = BgGuiUtils.getDimension(276);
			v_tempInfoYMargin = BgGuiUtils.getDimension(409);
		}
		
		private void initialHorizontalDimen()
		{
			h_tachoInfoXMargin = BgGuiUtils.getDimension(8);
			h_tachoInfoYMargin = BgGuiUtils.getDimension(8);
			h_tachoPanelXMargin = BgGuiUtils.getDimension(100);
			h_tachoPanelYMargin = BgGuiUtils.getDimension(-43);
			h_tachoPanelXCenter = BgGuiUtils.getDimension(280);
			h_tachoPanelYCenter = BgGuiUtils.getDimension(139);
			h_boostPanelXMargin = BgGuiUtils.getDimension(153);
			h_boostPanelYMargin = BgGuiUtils.getDimension(13);
			h_boostPinXMargin = BgGuiUtils.getDimension(275);
			h_boostPinYMargin = BgGuiUtils.getDimension(29);
			h_boostPinXCenter = BgGuiUtils.getDimension(280);
			h_boostPinYCenter = BgGuiUtils.getDimension(139);
			h_boostTopXMargin = BgGuiUtils.getDimension(215);
			h_boostTopYMargin = BgGuiUtils.getDimension(73);
			h_tempPanelXMargin = BgGuiUtils.getDimension(100);
			h_tempPanelYMargin = BgGuiUtils.getDimension(-40);
			h_tempPanelXCenter = BgGuiUtils.getDimension(280);
			h_tempPanelYCenter = BgGuiUtils.getDimension(139);
			h_tacho2XMargin = BgGuiUtils.getDimension(78);
			h_tacho2YMargin = BgGuiUtils.getDimension(218);
			h_tacho4XMargin = BgGuiUtils.getDimension(65);
			h_tacho4YMargin = BgGuiUtils.getDimension(178);
			h_tacho6XMargin = BgGuiUtils.getDimension(56);
			h_tacho6YMargin = BgGuiUtils.getDimension(129);
			h_tacho8XMargin = BgGuiUtils.getDimension(71);
			h_tacho8YMargin = BgGuiUtils.getDimension(81);
			h_tacho10XMargin = BgGuiUtils.getDimension(87);
			h_tacho10YMargin = BgGuiUtils.getDimension(39);
			h_temp50XMargin = BgGuiUtils.getDimension(422);
			h_temp50YMargin = BgGuiUtils.getDimension(252);
			h_temp70XMargin = BgGuiUtils.getDimension(444);
			h_temp70YMargin = BgGuiUtils.getDimension(218);
			h_temp90XMargin = BgGuiUtils.getDimension(461);
			h_temp90YMargin = BgGuiUtils.getDimension(175);
			h_temp110XMargin = BgGuiUtils.getDimension(465);
			h_temp110YMargin = BgGuiUtils.getDimension(127);
			h_temp130XMargin = BgGuiUtils.getDimension(461);
			h_temp130YMargin = BgGuiUtils.getDimension(85);
			h_temp150XMargin = BgGuiUtils.getDimension(439);
			h_temp150YMargin = BgGuiUtils.getDimension(42);
			h_tempInfoXMargin = BgGuiUtils.getDimension(443);
			h_tempInfoYMargin = BgGuiUtils.getDimension(238);
			// Stored in the outer view's field, because onTouchEvent reads it for the landscape
			// tap zone.
			h_touchAreaXMargin = BgGuiUtils.getDimension(375);
			h_leftButtonXMargin = BgGuiUtils.getDimension(392);
			h_leftButtonYMargin = BgGuiUtils.getDimension(102);
			h_rightButtonXMargin = BgGuiUtils.getDimension(485);
			h_rightButtonYMargin = BgGuiUtils.getDimension(102);
			h_userPointButtonXMargin = BgGuiUtils.getDimension(323);
			h_userPointButtonYMargin = BgGuiUtils.getDimension(8);
		}
		
		/**
		 * Both backgrounds are scaled to the screen size for the orientation at call time, which
		 * is why surfaceChanged calls this again.
		 */
		private void makeBackgroundImage()
		{
			BgApplication main = BgApplication.getInstance();
			
			v_background = BitmapFactory.decodeResource(context.getResources(), R.drawable.a02_back_bk_1);   // id는 drawable 폴더(리소스 폴더)에 있는 리소스 id
			v_background = Bitmap.createScaledBitmap(v_background, main.getScreenWidth(main.isDisplayPortrait()), main.getScreenHeight(main.isDisplayPortrait()), false);
			
			h_background = BitmapFactory.decodeResource(context.getResources(), R.drawable.a02_back_bk_2);
			h_background = Bitmap.createScaledBitmap(h_background, main.getScreenWidth(main.isDisplayPortrait()), main.getScreenHeight(main.isDisplayPortrait()), false);
		}		
		
		private void makeTopIndicatorImage(int type)
		{
			// Only the label and number bitmaps depend on type; the panel is the same for all
			// three.
			tachoInfo = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TOP_INDICATOR_INFO_IMAGE[type]);
			tachoPanel = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_b_top_754x754);
			tacho2 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TOP_INDICATOR_NUM_1_IMAGE[type]);
			tacho4 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TOP_INDICATOR_NUM_2_IMAGE[type]);
			tacho6 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TOP_INDICATOR_NUM_3_IMAGE[type]);
			tacho8 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TOP_INDICATOR_NUM_4_IMAGE[type]);
			tacho10 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TOP_INDICATOR_NUM_5_IMAGE[type]);
		}


		private void makeImages()
		{
			BgApplication main = BgApplication.getInstance();
			
			cover1 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_b_top_bar_754x754_back);
			cover2 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_b_under_bar_754x754_back);
			
			cover3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.a02_back_bk_1);   // id는 drawable 폴더(리소스 폴더)에 있는 리소스 id
			cover3 = Bitmap.createScaledBitmap(cover3, main.getScreenWidth(main.isDisplayPortrait()), v_cover3Height, false);
			
			cover4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.a02_back_bk_1);
			cover4 = Bitmap.createScaledBitmap(cover4, v_cover4Width, main.getScreenHeight(main.isDisplayPortrait()), false);

			leftButton = BgGuiUtils.getBitmapWithDeviceUIScaleFromSameResource(R.drawable.a02_change_left);
			rightButton = BgGuiUtils.getBitmapWithDeviceUIScaleFromSameResource(R.drawable.a02_change_right);
			userPointButton = BgGuiUtils.getBitmapWithDeviceUIScaleFromSameResource(R.drawable.a02_user);
			
			// The needle objects supply both the needle bitmap and the mapping from reading to
			// rotation angle.
			topIndicator = new BgNeedleMeterTopIndicator(context);
			boostPin = new BgNeedleMeterDashBoardPin(context);
			underIndicator = new BgNeedleMeterUnderIndicator(context);
		}
		
		private void makeBoostImage(int type)
		{
			
			boostPanel = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(BOOST_PANEL_IMAGE[type]);
			boostWarning = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_hb_boost_warn_532x532);
			boostTop = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(BOOST_TOP_IMAGE[type]);

		}
		
		private void makeTempImage(int type)
		{
			tempPanel = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(R.drawable.blitz_b_under_754x754);
			temp50 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TEMP_NUM_1_IMAGE[type]);
			temp70 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TEMP_NUM_2_IMAGE[type]);
			temp90 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TEMP_NUM_3_IMAGE[type]);
			temp110 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TEMP_NUM_4_IMAGE[type]);
			temp130 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TEMP_NUM_5_IMAGE[type]);
			temp150 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TEMP_NUM_6_IMAGE[type]);
			tempInfo = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(TEMP_INFO_IMAGE[type]);
		}
		
		private void drawBackground(Canvas canvas)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
				canvas.drawBitmap(v_background, 0, 0, null);
			else
				canvas.drawBitmap(h_background, 0, 0, null);
		}
		
		private void drawTachoInfo(Canvas canvas)
		{			
			if( BgApplication.getInstance().isDisplayPortrait() )
				canvas.drawBitmap(tachoInfo, v_tachoInfoXMargin, v_tachoInfoYMargin, null);
			else
				canvas.drawBitmap(tachoInfo, h_tachoInfoXMargin, h_tachoInfoYMargin, null);
		}
		
		private void drawCover(Canvas canvas)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
			{
				// In portrait, cover1 is rotated 270 and cover2 90 degrees about the top gauge's
				// pivot; each rotation is undone at once so later draws use an unrotated canvas.
				canvas.rotate(270, v_tachoPanelXCenter, v_tachoPanelYCenter);
				canvas.drawBitmap(cover1, v_tachoPanelXMargin, v_tachoPanelYMargin + 3, null);
				canvas.rotate(-270, v_tachoPanelXCenter, v_tachoPanelYCenter);
				
				canvas.rotate(90, v_tachoPanelXCenter, v_tachoPanelYCenter);
				canvas.drawBitmap(cover2, v_tempPanelXMargin, v_tempPanelYMargin + 10, null);
				canvas.rotate(-90, v_tachoPanelXCenter, v_tachoPanelYCenter);
				
				// The cover3 strip is drawn at v_cover3YMargin across the full width.
				canvas.drawBitmap(cover3, 0, v_cover3YMargin, null);
			}
			else
			{
				canvas.drawBitmap(cover1, h_tachoPanelXMargin, h_tachoPanelYMargin, null);
				canvas.drawBitmap(cover2, h_tempPanelXMargin + 6, h_tempPanelYMargin + 10, null);
				
				// Landscape draws cover1 a second time, flipped 180 degrees about the same pivot,
				// shifted up 6 px.
				canvas.rotate(180, h_tachoPanelXCenter, h_tachoPanelYCenter);
				canvas.drawBitmap(cover1, h_tachoPanelXMargin, h_tachoPanelYMargin - 6, null);
				canvas.rotate(-180, h_tachoPanelXCenter, h_tachoPanelYCenter);

				canvas.drawBitmap(cover4, v_cover4XMargin, 0, null);
			}

		}
		
		private void drawTachoPanel(Canvas canvas)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
				canvas.drawBitmap(tachoPanel, v_tachoPanelXMargin, v_tachoPanelYMargin, null);
			else
			{
				// In landscape the panel is drawn rotated 270 degrees about its pivot;
				// drawTopIndicator adds the same 270 so the needle matches.
				canvas.rotate(270, h_tachoPanelXCenter, h_tachoPanelYCenter);
				canvas.drawBitmap(tachoPanel, h_tachoPanelXMargin, h_tachoPanelYMargin, null);
				canvas.rotate(-270, h_tachoPanelXCenter, h_tachoPanelYCenter);
			}
		}
		
		private void drawTempPanel(Canvas canvas)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
				canvas.drawBitmap(tempPanel, v_tempPanelXMargin, v_tempPanelYMargin, null);
			else
			{
				canvas.rotate(270, h_tempPanelXCenter, h_tempPanelYCenter);
				canvas.drawBitmap(tempPanel, h_tempPanelXMargin, h_tempPanelYMargin, null);
				canvas.rotate(-270, h_tempPanelXCenter, h_tempPanelYCenter);
			}
		}
		
		private void drawBoostPanel(Canvas canvas)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
				canvas.drawBitmap(boostPanel, v_boostPanelXMargin, v_boostPanelYMargin, null);
			else
				canvas.drawBitmap(boostPanel, h_boostPanelXMargin, h_boostPanelYMargin, null);
		}		
		
		private void drawTopIndicator(Canvas canvas, BgOBD2Data obdData)
		{
			int degrees;
			
			// A reading of Integer.MAX_VALUE means no data, and the needle falls back to 0 rpm or
			// to -100. Manifold pressure is passed as hundredths, so 0.5 becomes 50 and -1.0
			// becomes -100.
			if( topIndicatorType == 2 )		// DB_TYPE_TACHO_RPM
			{
				int tacho = obdData.getTacho();
				if( tacho == Integer.MAX_VALUE )
					degrees = topIndicator.getRotateAngle(topIndicatorType, 0);
				else
					degrees = topIndicator.getRotateAngle(topIndicatorType, tacho);				
			}
			else
			{	
				float inmani = obdData.getInmani();
				if( inmani == Integer.MAX_VALUE )
					degrees = topIndicator.getRotateAngle(topIndicatorType, -100);
				else
					degrees = topIndicator.getRotateAngle(topIndicatorType, (int) (inmani * 100.f));
			}
			
			// The rotation is undone after the draw so the canvas is back to normal for the next
			// layer.
			if( BgApplication.getInstance().isDisplayPortrait() )
			{
				canvas.rotate(degrees, v_tachoPanelXCenter, v_tachoPanelYCenter);
				canvas.drawBitmap(topIndicator.getImage(), v_tachoPanelXMargin, v_tachoPanelYMargin + 6, null);
				canvas.rotate(-degrees, v_tachoPanelXCenter, v_tachoPanelYCenter);
			}
			else
			{
				canvas.rotate(degrees + 270, h_tachoPanelXCenter, h_tachoPanelYCenter);
				canvas.drawBitmap(topIndicator.getImage(), h_tachoPanelXMargin, h_tachoPanelYMargin, null);
				canvas.rotate(-(degrees + 270), h_tachoPanelXCenter, h_tachoPanelYCenter);
			}

		}
		
		private void drawUnderIndicator(Canvas canvas, BgOBD2Data obd)
		{
			int tempDegrees = 0;
			// A missing reading falls back to 50 for water and oil and to -20 for outside and
			// intake air, which is the first label on each scale; a type outside 0 to 3 leaves the
			// angle at 0.
			if( tempType == 0 )			// ENGINE_TEMP
			{
				int water = obd.getCoolant();
				if( water == Integer.MAX_VALUE )
					tempDegrees = underIndicator.getRotateAngle(tempType, 50);
				else
					tempDegrees = underIndicator.getRotateAngle(tempType, water);
			}
			else if( tempType == 1 )	// OIL_TEMP
			{
				int oil =  obd.getOil();
				if( oil == Integer.MAX_VALUE )
					tempDegrees = underIndicator.getRotateAngle(tempType, 50);
				else
					tempDegrees = underIndicator.getRotateAngle(tempType, oil);
			}
			else if( tempType == 2 )	// OUT_TEMP
			{
				int outT =  obd.getOutTemp();
				if( outT == Integer.MAX_VALUE )
					tempDegrees = underIndicator.getRotateAngle(tempType, -20);
				else
					tempDegrees = underIndicator.getRotateAngle(tempType, outT);
			}
			else if( tempType == 3 )	// INTAKE_TEMP
			{
				int inT =  obd.getIntakeTemp();
				if( inT == Integer.MAX_VALUE )
					tempDegrees = underIndicator.getRotateAngle(tempType, -20);
				else
					tempDegrees = underIndicator.getRotateAngle(tempType, inT);
			}
			
			if( BgApplication.getInstance().isDisplayPortrait() )
			{
				canvas.rotate(tempDegrees, v_tempPanelXCenter, v_tempPanelYCenter);
				canvas.drawBitmap(underIndicator.getImage(), v_tempPanelXMargin, v_tempPanelYMargin, null);
				canvas.rotate(-tempDegrees, v_tempPanelXCenter, v_tempPanelYCenter);
			}
			else
			{
				// The same 270-degree landscape offset as the temp panel keeps the needle aligned
				// with its dial.
				canvas.rotate(tempDegrees + 270, h_tempPanelXCenter, h_tempPanelYCenter);
				canvas.drawBitmap(underIndicator.getImage(), h_tempPanelXMargin, h_tempPanelYMargin, null);
				canvas.rotate(-(tempDegrees + 270), h_tempPanelXCenter, h_tempPanelYCenter);
			}

		}
		
		private void drawArrowButton(Canvas canvas)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
			{
				canvas.drawBitmap(leftButton, v_leftButtonXMargin, v_leftButtonYMargin, null);
				canvas.drawBitmap(rightButton, v_rightButtonXMargin, v_rightButtonYMargin, null);
			}
			else
			{
				canvas.drawBitmap(leftButton, h_leftButtonXMargin, h_leftButtonYMargin, null);
				canvas.drawBitmap(rightButton, h_rightButtonXMargin, h_rightButtonYMargin, null);
			}
		}
		
		private void drawBoostWarning(Canvas canvas, BgOBD2Data obdData)
		{

			// The warning shows when the reading is present, above the limit in the OBD2 settings,
			// and the blink phase is on. The sound is sent only if none is already playing, so it
			// repeats at most once per blink-on phase while the previous sound has ended.
			if( boostType == 2 )	// DB_TYPE_TACHO_RPM
			{	
				int tacho = obdData.getTacho();
				if( tacho != Integer.MAX_VALUE && tacho > BgSystemConfigData.getSingleton().getObd2Setting().getTacho() && isWarningBlink )
				{
					if( BgApplication.getInstance().isDisplayPortrait() )
						canvas.drawBitmap(boostWarning, v_boostPanelXMargin, v_boostPanelYMargin, null);
					else
						canvas.drawBitmap(boostWarning, h_boostPanelXMargin, h_boostPanelYMargin, null);
					
					if( !BgSoundManager.sharedManager().isDirectSoundPlaying() )
						BgSoundManager.sharedManager().sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
				}
			}
			else
			{
				// Manifold pressure is compared in its raw units here, not in the hundredths
				// passed to the needles.
				float inmani = obdData.getInmani();
				if( inmani != Integer.MAX_VALUE && inmani > BgSystemConfigData.getSingleton().getObd2Setting().getInmani() && isWarningBlink )
				{
					if( BgApplication.getInstance().isDisplayPortrait() )
						canvas.drawBitmap(boostWarning, v_boostPanelXMargin, v_boostPanelYMargin, null);
					else
						canvas.drawBitmap(boostWarning, h_boostPanelXMargin, h_boostPanelYMargin, null);
					
					if( !BgSoundManager.sharedManager().isDirectSoundPlaying() )
						BgSoundManager.sharedManager().sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
				}
			}
		}		

		private void drawBoostPin(Canvas canvas, BgOBD2Data obdData)
		{
			int degrees;
			
			// Same missing-data fallbacks and hundredths conversion as the top needle, but the
			// boost pin has no 270-degree landscape offset.
			if( boostType == 2 )	// DB_TYPE_TACHO_RPM
			{				
				int tacho = obdData.getTacho();
				if( tacho == Integer.MAX_VALUE )
					degrees = boostPin.getRotateAngle(boostType, 0);
				else
					degrees = boostPin.getRotateAngle(boostType, tacho);				
			}
			else
			{
				float inmani = obdData.getInmani();
				if( inmani == Integer.MAX_VALUE )
					degrees = boostPin.getRotateAngle(boostType, -100);
				else
					degrees = boostPin.getRotateAngle(boostType, (int) (inmani * 100.f));
			}
			
			if( BgApplication.getInstance().isDisplayPortrait() )
			{
				canvas.rotate(degrees, v_boostPinXCenter, v_boostPinYCenter);
				canvas.drawBitmap(boostPin.getImage(), v_boostPinXMargin, v_boostPinYMargin, null);
				canvas.rotate(-degrees, v_boostPinXCenter, v_boostPinYCenter);
			}
			else
			{
				canvas.rotate(degrees, h_boostPinXCenter, h_boostPinYCenter);
				canvas.drawBitmap(boostPin.getImage(), h_boostPinXMargin, h_boostPinYMargin, null);
				canvas.rotate(-degrees, h_boostPinXCenter, h_boostPinYCenter);
			}
		}
		
		private void drawBoostTop(Canvas canvas)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
				canvas.drawBitmap(boostTop, v_boostTopXMargin, v_boostTopYMargin, null);
			else
				canvas.drawBitmap(boostTop, h_boostTopXMargin, h_boostTopYMargin, null);
		}	
		
		private void drawTachoNumber(Canvas canvas)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
			{
				// Labels are static bitmaps at fixed positions; only their images change with the
				// gauge type.
				canvas.drawBitmap(tacho2, v_tacho2XMargin, v_tacho2YMargin, null);
				canvas.drawBitmap(tacho4, v_tacho4XMargin, v_tacho4YMargin, null);
				canvas.drawBitmap(tacho6, v_tacho6XMargin, v_tacho6YMargin, null);
				canvas.drawBitmap(tacho8, v_tacho8XMargin, v_tacho8YMargin, null);
				canvas.drawBitmap(tacho10, v_tacho10XMargin, v_tacho10YMargin, null);
			}
			else
			{
				canvas.drawBitmap(tacho2, h_tacho2XMargin, h_tacho2YMargin, null);
				canvas.drawBitmap(tacho4, h_tacho4XMargin, h_tacho4YMargin, null);
				canvas.drawBitmap(tacho6, h_tacho6XMargin, h_tacho6YMargin, null);
				canvas.drawBitmap(tacho8, h_tacho8XMargin, h_tacho8YMargin, null);
				canvas.drawBitmap(tacho10, h_tacho10XMargin, h_tacho10YMargin, null);
			}
		}
		
		private void drawTempInfo(Canvas canvas)
		{
			// The portrait x position is 0, matching the hit box in setTempArea.
			if( BgApplication.getInstance().isDisplayPortrait() )
				canvas.drawBitmap(tempInfo, 0, v_tempInfoYMargin, null);
			else
				canvas.drawBitmap(tempInfo, h_tempInfoXMargin, h_tempInfoYMargin, null);
		}
		
		private void drawTempNumber(Canvas canvas)
		{
			if( BgApplication.getInstance().isDisplayPortrait() )
			{
				canvas.drawBitmap(temp50, v_temp50XMargin, v_temp50YMargin, null);
				canvas.drawBitmap(temp70, v_temp70XMargin, v_temp70YMargin, null);
				canvas.drawBitmap(temp90, v_temp90XMargin, v_temp90YMargin, null);
				canvas.drawBitmap(temp110, v_temp110XMargin, v_temp110YMargin, null);
				canvas.drawBitmap(temp130, v_temp130XMargin, v_temp130YMargin, null);
				canvas.drawBitmap(temp150, v_temp150XMargin, v_temp150YMargin, null);
			}
			else
			{
				canvas.drawBitmap(temp50, h_temp50XMargin, h_temp50YMargin, null);
				canvas.drawBitmap(temp70, h_temp70XMargin, h_temp70YMargin, null);
				canvas.drawBitmap(temp90, h_temp90XMargin, h_temp90YMargin, null);
				canvas.drawBitmap(temp110, h_temp110XMargin, h_temp110YMargin, null);
				canvas.drawBitmap(temp130, h_temp130XMargin, h_temp130YMargin, null);
				canvas.drawBitmap(temp150, h_temp150XMargin, h_temp150YMargin, null);
			}
		}
		
		private void drawUserPointButton(Canvas canvas)
		{
			// Drawn only while the arrow buttons are visible, and hit-tested on ACTION_DOWN by
			// setUserPointButtonArea.
			if( BgApplication.getInstance().isDisplayPortrait() )
				canvas.drawBitmap(userPointButton, v_userPointButtonXMargin, v_userPointButtonYMargin, null);
			else
				canvas.drawBitmap(userPointButton, h_userPointButtonXMargin, h_userPointButtonYMargin, null);
		
		}

		
	}

	

}
