/*
 * Renders a configurable dashboard of live vehicle readings on a SurfaceView and handles the
 * touches that reconfigure it or change scenes. A background ImageUpdateThread repeatedly locks
 * the surface and draws a background for the current orientation. For each grid cell it then draws
 * the cell's type image and the current or peak reading from the shared alert data, flashing it
 * red and asking for a warning sound when a configured limit is crossed. Each cell's type code
 * indexes IMG_TYPE, DATA_TYPE_LIST and the draw dispatch alike, and it is stored in the screen
 * settings whenever it changes. Touches on the UI thread hit-test the same geometry the thread
 * draws with: a long press opens menus to toggle peak display or pick a type, a horizontal swipe
 * or an arrow button switches scenes, and a tap in a set zone toggles the overlay buttons, while
 * the shared isReadySwipe flag blocks further scene changes until a delayed handler message
 * restores it.
 */
package com.solribex.arlim.smartbrain.digitaldata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ArrayAdapter;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertData.BgOBD2Data;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.SoundManager.BgAlertSoundData;
import com.solribex.arlim.smartbrain.SoundManager.BgSoundManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSmartBrainScreenSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgActionController;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;

/**
 * Serves as its own SurfaceHolder.Callback, so the render thread's life follows the surface, and
 * as its own GestureDetector listener, where only onLongPress does work; swipes, taps and button
 * presses are decoded directly in onTouchEvent before the event is handed on to the detector.
 */
public class BgDigitalDataSurfView extends SurfaceView
		implements SurfaceHolder.Callback, GestureDetector.OnGestureListener {

	/**
	 * Cell artwork indexed by type code 0 to 25. The same code picks the menu label from
	 * DATA_TYPE_LIST and the branch in every drawAreaN method, so the three orders must stay in
	 * step. makeAreaImage indexes this array directly, so a code outside 0 to 25 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] IMG_TYPE = new int[] { R.drawable.blitz_digital_tacho_302x138,
			R.drawable.blitz_digital_speed_302x138, R.drawable.blitz_digital_ignition_302x138,
			R.drawable.blitz_digital_throttle_302x138, R.drawable.blitz_digital_w_temp_302x138,
			R.drawable.blitz_digital_o_temp_302x138, R.drawable.blitz_digital_intake_t_302x138,
			R.drawable.blitz_digital_outside_t_302x138, R.drawable.blitz_digital_inmani_302x138,
			R.drawable.blitz_digital_maf_302x138, R.drawable.blitz_digital_inj_302x138,
			R.drawable.blitz_digital_btt_302x138, R.drawable.blitz_digital_power_302x138,
			R.drawable.blitz_digital_torque_302x138, R.drawable.blitz_digital_distance_302x138,
			R.drawable.blitz_digital_f_ave_302x138, R.drawable.blitz_digital_f_mileage_302x138,
			R.drawable.blitz_digital_f_consum_302x138, R.drawable.blitz_digital_cost_302x138,
			R.drawable.blitz_digital_btt_capa_302x138, R.drawable.blitz_digital_m_torque_302x138,
			R.drawable.blitz_digital_m_tacho_302x138, R.drawable.blitz_digital_m_power_302x138,
			R.drawable.blitz_digital_btt_volt_302x138, R.drawable.blitz_digital_e_power_302x138,
			R.drawable.blitz_digital_e_torque_302x138 };

	/**
	 * Receives every event at the end of onTouchEvent; its result becomes the view's return value,
	 * and it is the source of the onLongPress callback that opens the cell menu.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Kept so restartThread can build a replacement render thread on the same holder.
	 */
	private SurfaceHolder holder;
	/**
	 * Used for the replacement thread's resource loading and as the parent context of both menu
	 * dialogs.
	 */
	private Context context;
	/**
	 * Replaced wholesale by restartThread; touch handlers and dialogs always reach the current
	 * instance through this field.
	 */
	private ImageUpdateThread thread;

	/**
	 * Cell under the last ACTION_DOWN as set by setTouchedArea: 0 to 9 in portrait, 0 to 8 in
	 * landscape, -1 when the press missed every cell. onLongPress uses it to choose which cell's
	 * menu to open.
	 */
	private int touchedArea = -1;
	/**
	 * Left edge of the landscape tap zone that toggles the overlay buttons. It is written by the
	 * render thread's initialDimen, so it is set once the thread object is constructed and is
	 * refreshed on every surfaceChanged.
	 */
	private int h_touchAreaXMargin;
	/**
	 * Press origin saved on ACTION_DOWN. Zero doubles as "no active press": ACTION_UP and a
	 * completed swipe reset both to 0, and ACTION_MOVE skips the swipe test while either is 0, so
	 * one gesture triggers at most one swipe.
	 */
	private float pressStartX;
	private float pressStartY;
	/**
	 * True when the last ACTION_DOWN fell inside the user-point button's rectangle. It is computed
	 * whether or not the button is visible, and ACTION_UP acts on it only while
	 * isShowingArrowButton is set.
	 */
	private boolean isUserPointButtonArea = false;
	/**
	 * Set and cleared by taps in the toggle zone on ACTION_UP and read by the render thread each
	 * frame to draw the arrow and user-point buttons. While it is true, swipes and the long-press
	 * menu are ignored and arrow-button hits are tested on ACTION_DOWN.
	 */
	private boolean isShowingArrowButton = false;
	/**
	 * Gate for scene changes. Every path that calls goLeftScene or goRightScene clears it first;
	 * it returns to true through checkFirstDrawHandler two seconds after the first frame or after
	 * surfaceChanged, or through enableSwipe. While false, swipes and arrow buttons do nothing and
	 * the overlay buttons cannot be hidden.
	 */
	private boolean isReadySwipe = true;
	/**
	 * Set by onLongPress when the cell menu opens and cleared by that menu's handlers. Because
	 * onLongPress fires while the finger is still down, this is already true when the same press
	 * reaches ACTION_UP, so that release does not show the overlay buttons.
	 */
	private boolean isShowingDialog = false;

	/**
	 * Owns all drawing state: bitmaps, paints, layout coordinates and the per-cell type codes. The
	 * constructor loads everything and starts the blink cycle, and run() then draws frames until
	 * stopThread clears isThreadRun or the surface yields no canvas. Its hit-test methods are
	 * called from the UI thread and use the same coordinates it draws with.
	 */
	private class ImageUpdateThread extends Thread {
		private SurfaceHolder holder;
		private Context context;

		/**
		 * Written from the UI thread by stopThread and read by the render loop, hence volatile;
		 * the loop finishes the frame in progress and exits at the next check.
		 */
		private volatile boolean isThreadRun = true;
		/**
		 * Flipped every second by blinkHandler. A reading past its limit is drawn only on frames
		 * where this is true, which makes the red text flash, and the warning sound is only
		 * requested on those frames.
		 */
		private boolean isTextBlink = true;

		/**
		 * Makes run() schedule the two-second swipe re-enable once, after the first frame, instead
		 * of on every frame.
		 */
		private boolean firstDraw = false;

		/**
		 * Type code per cell, indices 0 to 9, loaded from the screen settings in makeImages and
		 * changed through setType. Landscape uses only the first nine entries, since drawArea10 is
		 * not called there.
		 */
		private byte[] type;

		/**
		 * Backgrounds for portrait and landscape; run() picks one per frame from the current
		 * orientation.
		 */
		private Bitmap v_background;
		private Bitmap h_background;
		/**
		 * One image per cell, reloaded by makeAreaImage whenever that cell's type changes. The
		 * size of imgArea1 is taken as the size of every cell for hit-testing.
		 */
		private Bitmap imgArea1;
		private Bitmap imgArea2;
		private Bitmap imgArea3;
		private Bitmap imgArea4;
		private Bitmap imgArea5;
		private Bitmap imgArea6;
		private Bitmap imgArea7;
		private Bitmap imgArea8;
		private Bitmap imgArea9;
		private Bitmap imgArea10;
		/**
		 * Overlay buttons drawn only while isShowingArrowButton is true; their bitmap sizes define
		 * the clickable rectangles in setLeftRightButtonArea and setUserPointButtonArea.
		 */
		private Bitmap leftButton;
		private Bitmap rightButton;
		private Bitmap userPointButton;

		/**
		 * White for normal readings, red for readings past a limit, and a smaller red face for the
		 * "P" peak marker. Their sizes come from initialDimen, which must run before makePaint.
		 */
		private Paint textPaintNormal;
		private Paint textPaintWarning;
		private Paint textPaintIsPeak;

		/**
		 * Portrait grid: two column left edges (v_x1, v_x2) and five row top edges (v_y1 to v_y5),
		 * giving ten cells that drawImage and setTouchedArea number row by row.
		 */
		private int v_x1;
		private int v_y1;
		private int v_x2;
		private int v_y2;
		private int v_y3;
		private int v_y4;
		private int v_y5;

		/**
		 * Landscape grid: three column left edges and three row top edges, giving nine cells
		 * numbered row by row.
		 */
		private int h_x1;
		private int h_y1;
		private int h_x2;
		private int h_y2;
		private int h_x3;
		private int h_y3;

		/**
		 * Cell size copied from imgArea1 after each image load; every cell's hit rectangle is its
		 * grid origin plus this width and height.
		 */
		private int imgWidth;
		private int imgHeight;

		/**
		 * Horizontal shift that drawArrangeText applies for each character a value is shorter than
		 * the widest expected text.
		 */
		private int textAlignMargin;
		/**
		 * Offset from a cell's top-left corner to the start of its reading's baseline; drawImage
		 * adds it to each grid origin.
		 */
		private int xMarginLen;
		private int yMarginLen;

		/**
		 * Offset from a reading's baseline start to its "P" marker: right by peakXMarginLen and up
		 * by peakYMarginLen.
		 */
		private int peakXMarginLen;
		private int peakYMarginLen;

		private int mainTextSize;
		private int peakTextSize;

		/**
		 * Top-left corners of the portrait overlay buttons, used both for drawing and for
		 * hit-testing.
		 */
		private int v_leftButtonXMargin;
		private int v_leftButtonYMargin;
		private int v_rightButtonXMargin;
		private int v_rightButtonYMargin;
		private int v_userPointButtonXMargin;
		private int v_userPointButtonYMargin;

		/**
		 * Top-left corners of the landscape overlay buttons, used both for drawing and for
		 * hit-testing.
		 */
		private int h_leftButtonXMargin;
		private int h_leftButtonYMargin;
		private int h_rightButtonXMargin;
		private int h_rightButtonYMargin;
		private int h_userPointButtonXMargin;
		private int h_userPointButtonYMargin;

		/**
		 * Runs on the thread that constructs the view. Field initializers, including both
		 * handlers, run before this body, so blinkHandler exists when the first blink message is
		 * sent. Order matters: the dimensions feed the paint sizes, and makeImages needs the
		 * stored area types and sets the cell size that hit-testing uses.
		 */
		public ImageUpdateThread(SurfaceHolder holder, Context context) {
			this.holder = holder;
			this.context = context;

			initialDimen();
			makePaint();
			makeBackgroundImage();
			makeImages();

			// Starts the one-second blink cycle. The handler is bound to the Looper of the
			// constructing thread, not to this render thread.
			blinkHandler.sendEmptyMessage(0);
		}

		@Override
		public void run() {
			while (isThreadRun) {
				// May return null when the surface is not available; the check below handles that
				// after the data snapshots are taken.
				Canvas canvas = holder.lockCanvas();
				try {
					// Holds the holder's monitor for the whole frame, so other code that
					// synchronizes on the same holder waits until the frame is drawn.
					synchronized (holder) {
						// Current and peak data are fetched from the shared alert data on every
						// frame. The cell draw methods call getters on both for any type from 0 to
						// 25, so neither may be null.
						BgOBD2Data currentObd = BgGuiInterface.sharedInterface().getAlertData().getCurrentOBD2Data();
						BgOBD2Data peakObd = BgGuiInterface.sharedInterface().getAlertData().getPeakObd2Data();
						// A null canvas ends run() itself, not just this frame. The finally block
						// skips posting, and since a Thread cannot be started twice, drawing
						// resumes only through a new thread built by surfaceCreated's catch path
						// or restartThread.
						if (canvas == null)
							return;

						// The background is chosen per frame from the current orientation, so
						// after a rotation the other bitmap is used as soon as the flag changes;
						// surfaceChanged rescales both for the new size.
						if (BgApplication.getInstance().isDisplayPortrait()) {
							canvas.drawBitmap(v_background, 0, 0, null);
						} else
							canvas.drawBitmap(h_background, 0, 0, null);

						// Drawn after the background so cells and readings sit on top of it, and
						// before the buttons so the buttons overlay the cells.
						drawImage(canvas, currentObd, peakObd);

						// isShowingArrowButton is read once per frame, so a tap that changes it
						// shows up on the next frame.
						if (isShowingArrowButton) {
							drawArrowButton(canvas);
							drawUserPointButton(canvas);
						}

						// Two seconds after the very first frame, isReadySwipe is set back to
						// true, so no scene change can fire while the screen is first appearing.
						if (!firstDraw) {
							firstDraw = true;
							checkFirstDrawHandler.sendEmptyMessageDelayed(0, 2000);
						}
					}
				} finally {
					// Posting in finally releases a locked canvas even if drawing throws;
					// otherwise the surface would stay locked.
					if (canvas != null)
						holder.unlockCanvasAndPost(canvas);
				}
			}
		}

		/**
		 * Bound to the Looper of the thread that builds this object; the render thread only posts
		 * to it and never handles its messages.
		 */
		private Handler checkFirstDrawHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				isReadySwipe = true;
			}
		};

		// Toggles the warning text visibility once per second
		private Handler blinkHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				isTextBlink = !isTextBlink;
				// Reposting from inside handleMessage keeps the cycle running indefinitely.
				// surfaceDestroyed stops it by removing pending messages with "what" 0, and each
				// new ImageUpdateThread starts its own cycle.
				blinkHandler.sendEmptyMessageDelayed(0, 1000);
			}
		};

		/**
		 * Only sets the loop flag; the caller still has to call Thread.start. On a thread whose
		 * run() has already returned it has no effect.
		 */
		public void startThread() {
			isThreadRun = true;
		}

		/**
		 * Asks the loop to exit after the current frame without waiting for it, which is why
		 * surfaceDestroyed joins afterwards.
		 */
		public void stopThread() {
			isThreadRun = false;
		}

		/**
		 * Converts every layout constant through BgGuiUtils.getDimension. It is called from the
		 * constructor and again from surfaceChanged. It only recomputes the stored numbers, so the
		 * paints keep the text sizes they were given at construction.
		 */
		private void initialDimen() {
			textAlignMargin = BgGuiUtils.getDimension(9);
			mainTextSize = BgGuiUtils.getDimension(33);
			peakTextSize = BgGuiUtils.getDimension(13);

			v_x1 = BgGuiUtils.getDimension(6);
			v_x2 = BgGuiUtils.getDimension(160);
			v_y1 = BgGuiUtils.getDimension(10);
			v_y2 = BgGuiUtils.getDimension(95);
			v_y3 = BgGuiUtils.getDimension(175);
			v_y4 = BgGuiUtils.getDimension(255);
			v_y5 = BgGuiUtils.getDimension(335);

			h_x1 = BgGuiUtils.getDimension(30);
			h_x2 = BgGuiUtils.getDimension(180);
			h_x3 = BgGuiUtils.getDimension(330);
			h_y1 = BgGuiUtils.getDimension(20);
			h_y2 = BgGuiUtils.getDimension(90);
			h_y3 = BgGuiUtils.getDimension(160);

			xMarginLen = BgGuiUtils.getDimension(17);
			yMarginLen = BgGuiUtils.getDimension(51);

			peakXMarginLen = BgGuiUtils.getDimension(110);
			peakYMarginLen = BgGuiUtils.getDimension(38);

			v_leftButtonXMargin = BgGuiUtils.getDimension(15);
			v_leftButtonYMargin = BgGuiUtils.getDimension(373);
			v_rightButtonXMargin = BgGuiUtils.getDimension(234);
			v_rightButtonYMargin = BgGuiUtils.getDimension(373);
			v_userPointButtonXMargin = BgGuiUtils.getDimension(239);
			v_userPointButtonYMargin = BgGuiUtils.getDimension(276);

			// Stored in the outer view's field because onTouchEvent uses it as the left edge of
			// the landscape toggle zone.
			h_touchAreaXMargin = BgGuiUtils.getDimension(375);
			h_leftButtonXMargin = BgGuiUtils.getDimension(392);
			h_leftButtonYMargin = BgGuiUtils.getDimension(102);
			h_rightButtonXMargin = BgGuiUtils.getDimension(485);
			h_rightButtonYMargin = BgGuiUtils.getDimension(102);
			h_userPointButtonXMargin = BgGuiUtils.getDimension(323);
			h_userPointButtonYMargin = BgGuiUtils.getDimension(8);
		}

		/**
		 * Maps a press point to a cell index by testing each cell rectangle in turn with strict
		 * inequalities, so a point exactly on an edge belongs to no cell. The first matching
		 * rectangle wins, and the result goes straight into the outer touchedArea field.
		 */
		public void setTouchedArea(int x, int y) {

			if (BgApplication.getInstance().isDisplayPortrait()) {
				// Portrait numbering is row * 2 + column; a press inside column v_x2 on row v_y3
				// gives 2 * 2 + 1 = 5.
				if (x > v_x1 && y > v_y1 && x < v_x1 + imgWidth && y < v_y1 + imgHeight) {
					touchedArea = 0;
				} else if (x > v_x2 && y > v_y1 && x < v_x2 + imgWidth && y < v_y1 + imgHeight) {
					touchedArea = 1;
				} else if (x > v_x1 && y > v_y2 && x < v_x1 + imgWidth && y < v_y2 + imgHeight) {
					touchedArea = 2;
				} else if (x > v_x2 && y > v_y2 && x < v_x2 + imgWidth && y < v_y2 + imgHeight) {
					touchedArea = 3;
				} else if (x > v_x1 && y > v_y3 && x < v_x1 + imgWidth && y < v_y3 + imgHeight) {
					touchedArea = 4;
				} else if (x > v_x2 && y > v_y3 && x < v_x2 + imgWidth && y < v_y3 + imgHeight) {
					touchedArea = 5;
				} else if (x > v_x1 && y > v_y4 && x < v_x1 + imgWidth && y < v_y4 + imgHeight) {
					touchedArea = 6;
				} else if (x > v_x2 && y > v_y4 && x < v_x2 + imgWidth && y < v_y4 + imgHeight) {
					touchedArea = 7;
				} else if (x > v_x1 && y > v_y5 && x < v_x1 + imgWidth && y < v_y5 + imgHeight) {
					touchedArea = 8;
				} else if (x > v_x2 && y > v_y5 && x < v_x2 + imgWidth && y < v_y5 + imgHeight) {
					touchedArea = 9;
				} else {
					touchedArea = -1;
				}
			} else {
				// Landscape numbering is row * 3 + column; a press inside column h_x3 on row h_y2
				// gives 1 * 3 + 2 = 5. Index 9 cannot occur here.
				if (x > h_x1 && y > h_y1 && x < h_x1 + imgWidth && y < h_y1 + imgHeight) {
					touchedArea = 0;
				} else if (x > h_x2 && y > h_y1 && x < h_x2 + imgWidth && y < h_y1 + imgHeight) {
					touchedArea = 1;
				} else if (x > h_x3 && y > h_y1 && x < h_x3 + imgWidth && y < h_y1 + imgHeight) {
					touchedArea = 2;
				} else if (x > h_x1 && y > h_y2 && x < h_x1 + imgWidth && y < h_y2 + imgHeight) {
					touchedArea = 3;
				} else if (x > h_x2 && y > h_y2 && x < h_x2 + imgWidth && y < h_y2 + imgHeight) {
					touchedArea = 4;
				} else if (x > h_x3 && y > h_y2 && x < h_x3 + imgWidth && y < h_y2 + imgHeight) {
					touchedArea = 5;
				} else if (x > h_x1 && y > h_y3 && x < h_x1 + imgWidth && y < h_y3 + imgHeight) {
					touchedArea = 6;
				} else if (x > h_x2 && y > h_y3 && x < h_x2 + imgWidth && y < h_y3 + imgHeight) {
					touchedArea = 7;
				} else if (x > h_x3 && y > h_y3 && x < h_x3 + imgWidth && y < h_y3 + imgHeight) {
					touchedArea = 8;
				} else {
					touchedArea = -1;
				}
			}
		}

		/**
		 * Tests the press against the user-point button's bitmap rectangle for the current
		 * orientation and stores the result. It runs on every ACTION_DOWN, including while the
		 * button is hidden.
		 */
		public void setUserPointButtonArea(int x, int y) {
			if (BgApplication.getInstance().isDisplayPortrait()) {
				if (x > v_userPointButtonXMargin && y > v_userPointButtonYMargin
						&& x < v_userPointButtonXMargin + userPointButton.getWidth()
						&& y < v_userPointButtonYMargin + userPointButton.getHeight()) {
					isUserPointButtonArea = true;
				} else {
					isUserPointButtonArea = false;
				}
			} else {
				if (x > h_userPointButtonXMargin && y > h_userPointButtonYMargin
						&& x < h_userPointButtonXMargin + userPointButton.getWidth()
						&& y < h_userPointButtonYMargin + userPointButton.getHeight()) {
					isUserPointButtonArea = true;
				} else {
					isUserPointButtonArea = false;
				}
			}
		}

		/**
		 * Called only while the overlay buttons are visible. When isReadySwipe allows it, a press
		 * inside the left or right button clears the flag before changing scene, so further
		 * presses do nothing until the flag is restored. Presses outside both buttons leave the
		 * flag as it was.
		 */
		public void setLeftRightButtonArea(int x, int y) {
			if (isReadySwipe) {
				if (BgApplication.getInstance().isDisplayPortrait()) {
					if (x > v_leftButtonXMargin && y > v_leftButtonYMargin
							&& x < v_leftButtonXMargin + leftButton.getWidth()
							&& y < v_leftButtonYMargin + leftButton.getHeight()) {
						isReadySwipe = false;
						// 왼쪽 버튼이 클릭됬을때
						new BgActionController().goLeftScene().OnBgActionListener();
					} else if (x > v_rightButtonXMargin && y > v_rightButtonYMargin
							&& x < v_rightButtonXMargin + rightButton.getWidth()
							&& y < v_rightButtonYMargin + rightButton.getHeight()) {
						isReadySwipe = false;
						new BgActionController().goRightScene().OnBgActionListener();
					}
				} else {
					// The same test against the landscape button positions.
					if (x > h_leftButtonXMargin && y > h_leftButtonYMargin
							&& x < h_leftButtonXMargin + leftButton.getWidth()
							&& y < h_leftButtonYMargin + leftButton.getHeight()) {
						isReadySwipe = false;
						new BgActionController().goLeftScene().OnBgActionListener();
					} else if (x > h_rightButtonXMargin && y > h_rightButtonYMargin
							&& x < h_rightButtonXMargin + rightButton.getWidth()
							&& y < h_rightButtonYMargin + rightButton.getHeight()) {
						isReadySwipe = false;
						new BgActionController().goRightScene().OnBgActionListener();
					}
				}
			}
		}

		/**
		 * Changes what a cell shows: it updates the in-memory code that drawAreaN reads, stores it
		 * in the screen settings, and reloads the cell image. It is called during construction for
		 * every cell and later from the type dialog on the UI thread.
		 */
		public void setType(int area, int imgType) {
			type[area] = (byte) imgType;
			// Narrowed to bytes for the settings store; codes 0 to 25 fit unchanged.
			BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().setAreaType((byte) area, (byte) imgType);
			makeAreaImage(area, imgType);
		}

		/**
		 * Both main paints share the same bold italic face and size and differ only in colour, so
		 * a value keeps its position and width when it switches to red.
		 */
		private void makePaint() {
			textPaintNormal = new Paint();
			textPaintNormal.setColor(Color.WHITE);
			textPaintNormal.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC));
			textPaintNormal.setTextSize(mainTextSize);

			textPaintWarning = new Paint();
			textPaintWarning.setColor(Color.RED);
			textPaintWarning.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC));
			textPaintWarning.setTextSize(mainTextSize);

			textPaintIsPeak = new Paint();
			textPaintIsPeak.setColor(Color.RED);
			textPaintIsPeak.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			textPaintIsPeak.setTextSize(peakTextSize);
		}

		/**
		 * Both bitmaps are scaled to the width and height of the orientation active at call time.
		 * surfaceChanged calls this again so the background drawn each frame matches the new
		 * surface; the unscaled decoded bitmaps are not kept.
		 */
		private void makeBackgroundImage() {
			BgApplication app = BgApplication.getInstance();

			v_background = BitmapFactory.decodeResource(context.getResources(), R.drawable.a02_back_bk_1);
			v_background = Bitmap.createScaledBitmap(v_background, app.getScreenWidth(app.isDisplayPortrait()),
					app.getScreenHeight(app.isDisplayPortrait()), false);
			h_background = BitmapFactory.decodeResource(context.getResources(), R.drawable.a02_back_bk_2);
			h_background = Bitmap.createScaledBitmap(h_background, app.getScreenWidth(app.isDisplayPortrait()),
					app.getScreenHeight(app.isDisplayPortrait()), false);
		}

		/**
		 * Loads the ten stored type codes and passes each through setType, which writes the same
		 * value back to the settings and loads the cell image. Cell 0 is loaded first, so imgWidth
		 * and imgHeight are valid from the first call.
		 */
		private void makeImages() {
			type = BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getAreaTypes();

			setType(0, type[0]);
			setType(1, type[1]);
			setType(2, type[2]);
			setType(3, type[3]);
			setType(4, type[4]);
			setType(5, type[5]);
			setType(6, type[6]);
			setType(7, type[7]);
			setType(8, type[8]);
			setType(9, type[9]);

			// Button bitmaps are loaded after the cells; the hit tests in setUserPointButtonArea
			// and setLeftRightButtonArea read their sizes.
			leftButton = BgGuiUtils.getBitmapWithDeviceUIScaleFromSameResource(R.drawable.a02_change_left);
			rightButton = BgGuiUtils.getBitmapWithDeviceUIScaleFromSameResource(R.drawable.a02_change_right);
			userPointButton = BgGuiUtils.getBitmapWithDeviceUIScaleFromSameResource(R.drawable.a02_user);
		}

		/**
		 * Loads the artwork for one cell's type code into that cell's bitmap. An areaId outside 0
		 * to 9 loads nothing, but the shared cell size is still refreshed.
		 */
		public void makeAreaImage(int areaId, int imgType) {
			if (areaId == 0) {
				imgArea1 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(IMG_TYPE[imgType]);
			} else if (areaId == 1) {
				imgArea2 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(IMG_TYPE[imgType]);
			} else if (areaId == 2) {
				imgArea3 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(IMG_TYPE[imgType]);
			} else if (areaId == 3) {
				imgArea4 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(IMG_TYPE[imgType]);
			} else if (areaId == 4) {
				imgArea5 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(IMG_TYPE[imgType]);
			} else if (areaId == 5) {
				imgArea6 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(IMG_TYPE[imgType]);
			} else if (areaId == 6) {
				imgArea7 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(IMG_TYPE[imgType]);
			} else if (areaId == 7) {
				imgArea8 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(IMG_TYPE[imgType]);
			} else if (areaId == 8) {
				imgArea9 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(IMG_TYPE[imgType]);
			} else if (areaId == 9) {
				imgArea10 = BgGuiUtils.getBitmapWithDeviceUIScaleFromBigResource(IMG_TYPE[imgType]);
			}
			// Every cell's hit rectangle uses the size of imgArea1, so all IMG_TYPE images are
			// expected to share one size.
			imgWidth = imgArea1.getWidth();
			imgHeight = imgArea1.getHeight();
		}

		/**
		 * Lays the cells out for the current orientation and gives each draw method the cell
		 * origin offset by xMarginLen and yMarginLen as the text start. Each cell method picks its
		 * bitmap origin from the same grid.
		 */
		public void drawImage(Canvas canvas, BgOBD2Data currentObd, BgOBD2Data peakObd) {
			if (BgApplication.getInstance().isDisplayPortrait()) {
				drawArea1(canvas, currentObd, peakObd, v_x1 + xMarginLen, v_y1 + yMarginLen);
				drawArea2(canvas, currentObd, peakObd, v_x2 + xMarginLen, v_y1 + yMarginLen);
				drawArea3(canvas, currentObd, peakObd, v_x1 + xMarginLen, v_y2 + yMarginLen);
				drawArea4(canvas, currentObd, peakObd, v_x2 + xMarginLen, v_y2 + yMarginLen);
				drawArea5(canvas, currentObd, peakObd, v_x1 + xMarginLen, v_y3 + yMarginLen);
				drawArea6(canvas, currentObd, peakObd, v_x2 + xMarginLen, v_y3 + yMarginLen);
				drawArea7(canvas, currentObd, peakObd, v_x1 + xMarginLen, v_y4 + yMarginLen);
				drawArea8(canvas, currentObd, peakObd, v_x2 + xMarginLen, v_y4 + yMarginLen);
				drawArea9(canvas, currentObd, peakObd, v_x1 + xMarginLen, v_y5 + yMarginLen);
				drawArea10(canvas, currentObd, peakObd, v_x2 + xMarginLen, v_y5 + yMarginLen);
			} else {
				// Landscape has nine cells, so drawArea10 is not called and the tenth stored type
				// is not shown.
				drawArea1(canvas, currentObd, peakObd, h_x1 + xMarginLen, h_y1 + yMarginLen);
				drawArea2(canvas, currentObd, peakObd, h_x2 + xMarginLen, h_y1 + yMarginLen);
				drawArea3(canvas, currentObd, peakObd, h_x3 + xMarginLen, h_y1 + yMarginLen);
				drawArea4(canvas, currentObd, peakObd, h_x1 + xMarginLen, h_y2 + yMarginLen);
				drawArea5(canvas, currentObd, peakObd, h_x2 + xMarginLen, h_y2 + yMarginLen);
				drawArea6(canvas, currentObd, peakObd, h_x3 + xMarginLen, h_y2 + yMarginLen);
				drawArea7(canvas, currentObd, peakObd, h_x1 + xMarginLen, h_y3 + yMarginLen);
				drawArea8(canvas, currentObd, peakObd, h_x2 + xMarginLen, h_y3 + yMarginLen);
				drawArea9(canvas, currentObd, peakObd, h_x3 + xMarginLen, h_y3 + yMarginLen);
			}
		}

		// Shifts shorter values right so the digits line up
		private void drawArrangeText(Canvas canvas, String text, float xMargin, float yMargin, Paint paint) {
			// Negative values get one extra character of width, so five characters is the flush
			// position. For example, "-12" has length 3 and is drawn at xMargin + 2 *
			// textAlignMargin.
			if (text.startsWith("-")) {
				if (text.length() == 5) {
					canvas.drawText(text, xMargin, yMargin, paint);
				} else if (text.length() == 4) {
					canvas.drawText(text, (textAlignMargin + xMargin), yMargin, paint);
				} else if (text.length() == 3) {
					canvas.drawText(text, (textAlignMargin * 2 + xMargin), yMargin, paint);
				} else if (text.length() == 2) {
					canvas.drawText(text, (textAlignMargin * 3 + xMargin), yMargin, paint);
				} else if (text.length() == 1) {
					canvas.drawText(text, (textAlignMargin * 4 + xMargin), yMargin, paint);
				} else {
					// Lengths above five, or an empty string, are drawn flush with no shift.
					canvas.drawText(text, xMargin, yMargin, paint);
				}
			} else {
				// Non-negative values are right-aligned against a four-character width: "1234"
				// sits at xMargin and "85" at xMargin + 2 * textAlignMargin. A float text such as
				// "12.5" counts its decimal point, so it also sits flush.
				if (text.length() == 4)
					canvas.drawText(text, xMargin, yMargin, paint);
				else if (text.length() == 3) {
					canvas.drawText(text, (textAlignMargin + xMargin), yMargin, paint);
				} else if (text.length() == 2) {
					canvas.drawText(text, (textAlignMargin * 2 + xMargin), yMargin, paint);
				} else if (text.length() == 1) {
					canvas.drawText(text, (textAlignMargin * 3 + xMargin), yMargin, paint);
				} else {
					// Longer text, such as a five-digit value or a long float string, starts at
					// xMargin and runs further right.
					canvas.drawText(text, xMargin, yMargin, paint);
				}
			}
		}

		/**
		 * Draws one reading for type code 0 and is the template for every drawXText method below.
		 * With the type's peak flag set it shows the peak value plus a red "P" and never warns.
		 * Otherwise it shows the current value, which turns red, blinks and requests the warning
		 * sound once it exceeds the configured limit. Integer.MAX_VALUE means no data, both for a
		 * reading, shown as "- - -", and for a limit, where it turns the warning off.
		 */
		private void drawTachoText(int tacho, int peakTacho, float xMargin, float yMargin, Canvas canvas) {
			// The peak flag is looked up by type code, not by cell index, so every cell showing
			// the same type switches together.
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(0)) {
				// Peak mode checks only the peak value's sentinel; whether the current value is
				// the sentinel does not matter here.
				if (peakTacho == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakTacho), xMargin, yMargin, textPaintNormal);
				// Drawn whatever the peak value is, including when it is the no-data sentinel.
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (tacho == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getTacho() != Integer.MAX_VALUE
						&& tacho > BgSystemConfigData.getSingleton().getObd2Setting().getTacho()) {
					// On frames where isTextBlink is false nothing is drawn for this reading and
					// only the cell image shows, which produces the flashing.
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(tacho), xMargin, yMargin, textPaintWarning);
						// The sound manager is asked to play only when no direct sound is already
						// playing, so an over-limit reading asks for the sound about once per
						// playback rather than on every frame.
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(tacho), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 1; same flow as drawTachoText, warning when the current value is above
		 * getSpeed().
		 */
		private void drawSpeedText(int speed, int peakSpeed, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(1)) {
				if (peakSpeed == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakSpeed), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (speed == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getSpeed() != Integer.MAX_VALUE
						&& speed > BgSystemConfigData.getSingleton().getObd2Setting().getSpeed()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(speed), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(speed), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 2; same flow, warning when the current value is above getIgnit().
		 */
		private void drawIgnitText(int ignit, int peakIgnit, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(2)) {
				if (peakIgnit == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakIgnit), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (ignit == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getIgnit() != Integer.MAX_VALUE
						&& ignit > BgSystemConfigData.getSingleton().getObd2Setting().getIgnit()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(ignit), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(ignit), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 3; same flow, warning when the current value is above getThrot().
		 */
		private void drawThrotText(int throt, int peakThrot, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(3)) {
				if (peakThrot == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakThrot), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (throt == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getThrot() != Integer.MAX_VALUE
						&& throt > BgSystemConfigData.getSingleton().getObd2Setting().getThrot()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(throt), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(throt), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 4; same flow, warning when the current value is above getWater().
		 */
		private void drawWaterText(int water, int peakWater, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(4)) {
				if (peakWater == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakWater), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (water == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getWater() != Integer.MAX_VALUE
						&& water > BgSystemConfigData.getSingleton().getObd2Setting().getWater()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(water), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(water), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 5; same flow, warning when the current value is above getOil().
		 */
		private void drawOilText(int oil, int peakOil, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(5)) {
				if (peakOil == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakOil), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (oil == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getOil() != Integer.MAX_VALUE
						&& oil > BgSystemConfigData.getSingleton().getObd2Setting().getOil()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(oil), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(oil), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 6; same flow, warning when the current value is above getIntakeT().
		 */
		private void drawIntakeTText(int intakeT, int peakIntakeT, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(6)) {
				if (peakIntakeT == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakIntakeT), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (intakeT == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getIntakeT() != Integer.MAX_VALUE
						&& intakeT > BgSystemConfigData.getSingleton().getObd2Setting().getIntakeT()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(intakeT), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(intakeT), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 7; same flow, warning when the current value is above getOutsideT().
		 */
		private void drawOutsideTText(int outsideT, int peakOutsideT, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(7)) {
				if (peakOutsideT == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakOutsideT), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (outsideT == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getOutsideT() != Integer.MAX_VALUE
						&& outsideT > BgSystemConfigData.getSingleton().getObd2Setting().getOutsideT()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(outsideT), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(outsideT), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 8, a float variant. Values go through Float.toString, so whole numbers keep a
		 * decimal, and "101.0" has five characters and is drawn flush. The no-data sentinel is
		 * compared as (float) Integer.MAX_VALUE, which rounds to 2147483648.
		 */
		private void drawInmaniText(float inmani, float peakInmani, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(8)) {
				if (peakInmani == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakInmani), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (inmani == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getInmani() != (float) Integer.MAX_VALUE
						&& inmani > BgSystemConfigData.getSingleton().getObd2Setting().getInmani()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(inmani), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(inmani), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 9; float flow as in drawInmaniText, warning when the current value is above
		 * getMaf().
		 */
		private void drawMafText(float maf, float peakMaf, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(9)) {
				if (peakMaf == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakMaf), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (maf == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getMaf() != (float) Integer.MAX_VALUE
						&& maf > BgSystemConfigData.getSingleton().getObd2Setting().getMaf()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(maf), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(maf), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 10; float flow, warning when the current value is above getInj().
		 */
		private void drawInjText(float inj, float peakInj, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(10)) {
				if (peakInj == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakInj), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (inj == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getInj() != (float) Integer.MAX_VALUE
						&& inj > BgSystemConfigData.getSingleton().getObd2Setting().getInj()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(inj), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(inj), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 11. Unlike most types, the warning fires when the current value drops below
		 * getBtt(); with a limit of 11.5, a reading of 11.2 turns red.
		 */
		private void drawBttText(float btt, float peakBtt, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(11)) {
				if (peakBtt == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakBtt), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (btt == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getBtt() != (float) Integer.MAX_VALUE
						&& btt < BgSystemConfigData.getSingleton().getObd2Setting().getBtt()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(btt), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(btt), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 12; integer flow, warning when the current value is above getPower().
		 */
		private void drawPowerText(int power, int peakPower, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(12)) {
				if (peakPower == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakPower), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (power == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getPower() != Integer.MAX_VALUE
						&& power > BgSystemConfigData.getSingleton().getObd2Setting().getPower()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(power), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(power), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 13; float flow, warning when the current value is above getTorque().
		 */
		private void drawTorqueText(float torque, float peakTorque, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(13)) {
				if (peakTorque == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakTorque), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (torque == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getTorque() != Integer.MAX_VALUE
						&& torque > BgSystemConfigData.getSingleton().getObd2Setting().getTorque()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(torque), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(torque), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 14; float flow, warning when the current value is above getDistance().
		 */
		private void drawDistanceText(float distance, float peakDistance, float xMargin, float yMargin,
				Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(14)) {
				if (peakDistance == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakDistance), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (distance == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getDistance() != (float) Integer.MAX_VALUE
						&& distance > BgSystemConfigData.getSingleton().getObd2Setting().getDistance()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(distance), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(distance), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 15; float flow, warning when the current value falls below getfAve() rather
		 * than above it.
		 */
		private void drawFAveText(float fAve, float peakFAve, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(15)) {
				if (peakFAve == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakFAve), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (fAve == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getfAve() != (float) Integer.MAX_VALUE
						&& fAve < BgSystemConfigData.getSingleton().getObd2Setting().getfAve()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(fAve), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(fAve), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 16; float flow, warning when the current value falls below getfMileage().
		 */
		private void drawFMileageText(float fMileage, float peakFMileage, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(16)) {
				if (peakFMileage == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakFMileage), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (fMileage == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getfMileage() != (float) Integer.MAX_VALUE
						&& fMileage < BgSystemConfigData.getSingleton().getObd2Setting().getfMileage()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(fMileage), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(fMileage), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 17; float flow, warning when the current value is above getfConsum().
		 */
		private void drawFConsumText(float fConsum, float peakFConsum, float xMargin, float yMargin,
				Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(17)) {
				if (peakFConsum == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakFConsum), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (fConsum == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getfConsum() != (float) Integer.MAX_VALUE
						&& fConsum > BgSystemConfigData.getSingleton().getObd2Setting().getfConsum()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(fConsum), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(fConsum), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 18; integer flow, warning when the current value is above getCost().
		 */
		private void drawCostText(int cost, int peakCost, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(18)) {
				if (peakCost == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakCost), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (cost == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getCost() != Integer.MAX_VALUE
						&& cost > BgSystemConfigData.getSingleton().getObd2Setting().getCost()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(cost), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(cost), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 19; float flow, warning when the current value falls below getBttCapa().
		 */
		private void drawBttCapaText(float bttCapa, float peakBttCapa, float xMargin, float yMargin,
				Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(19)) {
				if (peakBttCapa == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakBttCapa), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (bttCapa == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getBttCapa() != (float) Integer.MAX_VALUE
						&& bttCapa < BgSystemConfigData.getSingleton().getObd2Setting().getBttCapa()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(bttCapa), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(bttCapa), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 20; float flow, warning when the current value is above getmTorque().
		 */
		private void drawMTorqueText(float mTorque, float peakMTorque, float xMargin, float yMargin,
				Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(20)) {
				if (peakMTorque == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakMTorque), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (mTorque == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getmTorque() != (float) Integer.MAX_VALUE
						&& mTorque > BgSystemConfigData.getSingleton().getObd2Setting().getmTorque()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(mTorque), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(mTorque), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 21; integer flow, warning when the current value is above getmTacho().
		 */
		private void drawMTachoText(int mTacho, int peakMTacho, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(21)) {
				if (peakMTacho == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakMTacho), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (mTacho == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getmTacho() != Integer.MAX_VALUE
						&& mTacho > BgSystemConfigData.getSingleton().getObd2Setting().getmTacho()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(mTacho), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(mTacho), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 22; integer flow, warning when the current value is above getmPower().
		 */
		private void drawMPowerText(int mPower, int peakMPower, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(22)) {
				if (peakMPower == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakMPower), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (mPower == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getmPower() != Integer.MAX_VALUE
						&& mPower > BgSystemConfigData.getSingleton().getObd2Setting().getmPower()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(mPower), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(mPower), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 23; integer flow, warning when the current value falls below getBttVolt().
		 */
		private void drawBttVoltText(int bttVolt, int peakBttVolt, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(23)) {
				if (peakBttVolt == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakBttVolt), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (bttVolt == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getBttVolt() != Integer.MAX_VALUE
						&& bttVolt < BgSystemConfigData.getSingleton().getObd2Setting().getBttVolt()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(bttVolt), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(bttVolt), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 24; integer flow, warning when the current value is above getePower().
		 */
		private void drawEPowerText(int ePower, int peakEPower, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(24)) {
				if (peakEPower == Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Integer.toString(peakEPower), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (ePower == Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().getePower() != Integer.MAX_VALUE
						&& ePower > BgSystemConfigData.getSingleton().getObd2Setting().getePower()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Integer.toString(ePower), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Integer.toString(ePower), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Type code 25; float flow, warning when the current value is above geteTorque().
		 */
		private void drawETorqueText(float eTorque, float peakETorque, float xMargin, float yMargin, Canvas canvas) {
			if (BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().isPeak(25)) {
				if (peakETorque == (float) Integer.MAX_VALUE)
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				else
					drawArrangeText(canvas, Float.toString(peakETorque), xMargin, yMargin, textPaintNormal);
				canvas.drawText("P", (peakXMarginLen + xMargin), yMargin - peakYMarginLen, textPaintIsPeak);
			} else {
				if (eTorque == (float) Integer.MAX_VALUE) {
					canvas.drawText("- - -", xMargin, yMargin, textPaintNormal);
				} else if (BgSystemConfigData.getSingleton().getObd2Setting().geteTorque() != Integer.MAX_VALUE
						&& eTorque > BgSystemConfigData.getSingleton().getObd2Setting().geteTorque()) {
					if (isTextBlink) {
						drawArrangeText(canvas, Float.toString(eTorque), xMargin, yMargin, textPaintWarning);
						if (!BgSoundManager.sharedManager().isDirectSoundPlaying())
							BgSoundManager.sharedManager()
									.sendMsgPlaySoundDirect(BgAlertSoundData.makeWarningSound());
					}
				} else {
					drawArrangeText(canvas, Float.toString(eTorque), xMargin, yMargin, textPaintNormal);
				}
			}
		}

		/**
		 * Draws cell 0: its image at the cell's grid origin for the current orientation, then the
		 * reading selected by type[0]. The chain maps codes 0 to 25 to a draw method and the
		 * matching getter on both the current and peak data; any other code leaves the cell with
		 * its image only. drawArea2 to drawArea10 repeat this chain for their own index, so a new
		 * type must be added to all ten.
		 */
		public void drawArea1(Canvas canvas, BgOBD2Data currentObd, BgOBD2Data peakObd, float textXmargin,
				float textYmargin) {
			if (BgApplication.getInstance().isDisplayPortrait()) {
				canvas.drawBitmap(imgArea1, v_x1, v_y1, null);
			} else {
				canvas.drawBitmap(imgArea1, h_x1, h_y1, null);
			}

			// The cell index here, type[0] and imgArea1 must agree; each of the other drawAreaN
			// methods shifts all three together.
			if (type[0] == 0) {
				drawTachoText(currentObd.getTacho(), peakObd.getTacho(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 1) {
				drawSpeedText(currentObd.getSpeed(), peakObd.getSpeed(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 2) {
				drawIgnitText(currentObd.getIgnition(), peakObd.getIgnition(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 3) {
				drawThrotText(currentObd.getThrottle(), peakObd.getThrottle(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 4) {
				drawWaterText(currentObd.getCoolant(), peakObd.getCoolant(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 5) {
				drawOilText(currentObd.getOil(), peakObd.getOil(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 6) {
				drawIntakeTText(currentObd.getIntakeTemp(), peakObd.getIntakeTemp(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 7) {
				drawOutsideTText(currentObd.getOutTemp(), peakObd.getOutTemp(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 8) {
				drawInmaniText(currentObd.getInmani(), peakObd.getInmani(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 9) {
				drawMafText(currentObd.getMaf(), peakObd.getMaf(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 10) {
				drawInjText(currentObd.getInjectionTime(), peakObd.getInjectionTime(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 11) {
				drawBttText(currentObd.getBatVoltage(), peakObd.getBatVoltage(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 12) {
				drawPowerText(currentObd.getPower(), peakObd.getPower(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 13) {
				drawTorqueText(currentObd.getTorque(), peakObd.getTorque(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 14) {
				drawDistanceText(currentObd.getTripDistance(), peakObd.getTripDistance(), textXmargin, textYmargin,
						canvas);
			} else if (type[0] == 15) {
				drawFAveText(currentObd.getAvgGasMileage(), peakObd.getAvgGasMileage(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 16) {
				drawFMileageText(currentObd.getSumGasMileage(), peakObd.getSumGasMileage(), textXmargin, textYmargin,
						canvas);
			} else if (type[0] == 17) {
				drawFConsumText(currentObd.getConsumptionFuel(), peakObd.getConsumptionFuel(), textXmargin, textYmargin,
						canvas);
			} else if (type[0] == 18) {
				drawCostText(currentObd.getFuleCost(), peakObd.getFuleCost(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 19) {
				drawBttCapaText(currentObd.getHvbBatCap(), peakObd.getHvbBatCap(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 20) {
				drawMTorqueText(currentObd.getMotTorque(), peakObd.getMotTorque(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 21) {
				drawMTachoText(currentObd.getMotRpm(), peakObd.getMotRpm(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 22) {
				drawMPowerText(currentObd.getMotPower(), peakObd.getMotPower(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 23) {
				drawBttVoltText(currentObd.getHvBattery(), peakObd.getHvBattery(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 24) {
				drawEPowerText(currentObd.getEgnPower(), peakObd.getEgnPower(), textXmargin, textYmargin, canvas);
			} else if (type[0] == 25) {
				drawETorqueText(currentObd.getEgnTorque(), peakObd.getEgnTorque(), textXmargin, textYmargin, canvas);
			}
		}

		/**
		 * Cell 1: top right in portrait, top middle in landscape; dispatches on type[1].
		 */
		public void drawArea2(Canvas canvas, BgOBD2Data currentObd, BgOBD2Data peakObd, float textXmargin,
				float textYmargin) {
			if (BgApplication.getInstance().isDisplayPortrait()) {
				canvas.drawBitmap(imgArea2, v_x2, v_y1, null);
			} else {
				canvas.drawBitmap(imgArea2, h_x2, h_y1, null);
			}
			if (type[1] == 0) {
				drawTachoText(currentObd.getTacho(), peakObd.getTacho(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 1) {
				drawSpeedText(currentObd.getSpeed(), peakObd.getSpeed(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 2) {
				drawIgnitText(currentObd.getIgnition(), peakObd.getIgnition(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 3) {
				drawThrotText(currentObd.getThrottle(), peakObd.getThrottle(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 4) {
				drawWaterText(currentObd.getCoolant(), peakObd.getCoolant(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 5) {
				drawOilText(currentObd.getOil(), peakObd.getOil(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 6) {
				drawIntakeTText(currentObd.getIntakeTemp(), peakObd.getIntakeTemp(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 7) {
				drawOutsideTText(currentObd.getOutTemp(), peakObd.getOutTemp(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 8) {
				drawInmaniText(currentObd.getInmani(), peakObd.getInmani(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 9) {
				drawMafText(currentObd.getMaf(), peakObd.getMaf(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 10) {
				drawInjText(currentObd.getInjectionTime(), peakObd.getInjectionTime(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 11) {
				drawBttText(currentObd.getBatVoltage(), peakObd.getBatVoltage(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 12) {
				drawPowerText(currentObd.getPower(), peakObd.getPower(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 13) {
				drawTorqueText(currentObd.getTorque(), peakObd.getTorque(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 14) {
				drawDistanceText(currentObd.getTripDistance(), peakObd.getTripDistance(), textXmargin, textYmargin,
						canvas);
			} else if (type[1] == 15) {
				drawFAveText(currentObd.getAvgGasMileage(), peakObd.getAvgGasMileage(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 16) {
				drawFMileageText(currentObd.getSumGasMileage(), peakObd.getSumGasMileage(), textXmargin, textYmargin,
						canvas);
			} else if (type[1] == 17) {
				drawFConsumText(currentObd.getConsumptionFuel(), peakObd.getConsumptionFuel(), textXmargin, textYmargin,
						canvas);
			} else if (type[1] == 18) {
				drawCostText(currentObd.getFuleCost(), peakObd.getFuleCost(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 19) {
				drawBttCapaText(currentObd.getHvbBatCap(), peakObd.getHvbBatCap(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 20) {
				drawMTorqueText(currentObd.getMotTorque(), peakObd.getMotTorque(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 21) {
				drawMTachoText(currentObd.getMotRpm(), peakObd.getMotRpm(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 22) {
				drawMPowerText(currentObd.getMotPower(), peakObd.getMotPower(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 23) {
				drawBttVoltText(currentObd.getHvBattery(), peakObd.getHvBattery(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 24) {
				drawEPowerText(currentObd.getEgnPower(), peakObd.getEgnPower(), textXmargin, textYmargin, canvas);
			} else if (type[1] == 25) {
				drawETorqueText(currentObd.getEgnTorque(), peakObd.getEgnTorque(), textXmargin, textYmargin, canvas);
			}
		}

		/**
		 * Cell 2: second row left in portrait, top right in landscape; dispatches on type[2].
		 */
		public void drawArea3(Canvas canvas, BgOBD2Data currentObd, BgOBD2Data peakObd, float textXmargin,
				float textYmargin) {

			if (BgApplication.getInstance().isDisplayPortrait()) {
				canvas.drawBitmap(imgArea3, v_x1, v_y2, null);
			} else {
				canvas.drawBitmap(imgArea3, h_x3, h_y1, null);
			}

			if (type[2] == 0) {
				drawTachoText(currentObd.getTacho(), peakObd.getTacho(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 1) {
				drawSpeedText(currentObd.getSpeed(), peakObd.getSpeed(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 2) {
				drawIgnitText(currentObd.getIgnition(), peakObd.getIgnition(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 3) {
				drawThrotText(currentObd.getThrottle(), peakObd.getThrottle(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 4) {
				drawWaterText(currentObd.getCoolant(), peakObd.getCoolant(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 5) {
				drawOilText(currentObd.getOil(), peakObd.getOil(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 6) {
				drawIntakeTText(currentObd.getIntakeTemp(), peakObd.getIntakeTemp(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 7) {
				drawOutsideTText(currentObd.getOutTemp(), peakObd.getOutTemp(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 8) {
				drawInmaniText(currentObd.getInmani(), peakObd.getInmani(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 9) {
				drawMafText(currentObd.getMaf(), peakObd.getMaf(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 10) {
				drawInjText(currentObd.getInjectionTime(), peakObd.getInjectionTime(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 11) {
				drawBttText(currentObd.getBatVoltage(), peakObd.getBatVoltage(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 12) {
				drawPowerText(currentObd.getPower(), peakObd.getPower(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 13) {
				drawTorqueText(currentObd.getTorque(), peakObd.getTorque(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 14) {
				drawDistanceText(currentObd.getTripDistance(), peakObd.getTripDistance(), textXmargin, textYmargin,
						canvas);
			} else if (type[2] == 15) {
				drawFAveText(currentObd.getAvgGasMileage(), peakObd.getAvgGasMileage(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 16) {
				drawFMileageText(currentObd.getSumGasMileage(), peakObd.getSumGasMileage(), textXmargin, textYmargin,
						canvas);
			} else if (type[2] == 17) {
				drawFConsumText(currentObd.getConsumptionFuel(), peakObd.getConsumptionFuel(), textXmargin, textYmargin,
						canvas);
			} else if (type[2] == 18) {
				drawCostText(currentObd.getFuleCost(), peakObd.getFuleCost(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 19) {
				drawBttCapaText(currentObd.getHvbBatCap(), peakObd.getHvbBatCap(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 20) {
				drawMTorqueText(currentObd.getMotTorque(), peakObd.getMotTorque(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 21) {
				drawMTachoText(currentObd.getMotRpm(), peakObd.getMotRpm(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 22) {
				drawMPowerText(currentObd.getMotPower(), peakObd.getMotPower(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 23) {
				drawBttVoltText(currentObd.getHvBattery(), peakObd.getHvBattery(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 24) {
				drawEPowerText(currentObd.getEgnPower(), peakObd.getEgnPower(), textXmargin, textYmargin, canvas);
			} else if (type[2] == 25) {
				drawETorqueText(currentObd.getEgnTorque(), peakObd.getEgnTorque(), textXmargin, textYmargin, canvas);
			}
		}

		/**
		 * Cell 3: second row right in portrait, middle row left in landscape; dispatches on
		 * type[3].
		 */
		public void drawArea4(Canvas canvas, BgOBD2Data currentObd, BgOBD2Data peakObd, float textXmargin,
				float textYmargin) {

			if (BgApplication.getInstance().isDisplayPortrait()) {
				canvas.drawBitmap(imgArea4, v_x2, v_y2, null);
			} else {
				canvas.drawBitmap(imgArea4, h_x1, h_y2, null);
			}

			if (type[3] == 0) {
				drawTachoText(currentObd.getTacho(), peakObd.getTacho(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 1) {
				drawSpeedText(currentObd.getSpeed(), peakObd.getSpeed(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 2) {
				drawIgnitText(currentObd.getIgnition(), peakObd.getIgnition(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 3) {
				drawThrotText(currentObd.getThrottle(), peakObd.getThrottle(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 4) {
				drawWaterText(currentObd.getCoolant(), peakObd.getCoolant(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 5) {
				drawOilText(currentObd.getOil(), peakObd.getOil(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 6) {
				drawIntakeTText(currentObd.getIntakeTemp(), peakObd.getIntakeTemp(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 7) {
				drawOutsideTText(currentObd.getOutTemp(), peakObd.getOutTemp(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 8) {
				drawInmaniText(currentObd.getInmani(), peakObd.getInmani(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 9) {
				drawMafText(currentObd.getMaf(), peakObd.getMaf(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 10) {
				drawInjText(currentObd.getInjectionTime(), peakObd.getInjectionTime(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 11) {
				drawBttText(currentObd.getBatVoltage(), peakObd.getBatVoltage(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 12) {
				drawPowerText(currentObd.getPower(), peakObd.getPower(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 13) {
				drawTorqueText(currentObd.getTorque(), peakObd.getTorque(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 14) {
				drawDistanceText(currentObd.getTripDistance(), peakObd.getTripDistance(), textXmargin, textYmargin,
						canvas);
			} else if (type[3] == 15) {
				drawFAveText(currentObd.getAvgGasMileage(), peakObd.getAvgGasMileage(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 16) {
				drawFMileageText(currentObd.getSumGasMileage(), peakObd.getSumGasMileage(), textXmargin, textYmargin,
						canvas);
			} else if (type[3] == 17) {
				drawFConsumText(currentObd.getConsumptionFuel(), peakObd.getConsumptionFuel(), textXmargin, textYmargin,
						canvas);
			} else if (type[3] == 18) {
				drawCostText(currentObd.getFuleCost(), peakObd.getFuleCost(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 19) {
				drawBttCapaText(currentObd.getHvbBatCap(), peakObd.getHvbBatCap(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 20) {
				drawMTorqueText(currentObd.getMotTorque(), peakObd.getMotTorque(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 21) {
				drawMTachoText(currentObd.getMotRpm(), peakObd.getMotRpm(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 22) {
				drawMPowerText(currentObd.getMotPower(), peakObd.getMotPower(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 23) {
				drawBttVoltText(currentObd.getHvBattery(), peakObd.getHvBattery(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 24) {
				drawEPowerText(currentObd.getEgnPower(), peakObd.getEgnPower(), textXmargin, textYmargin, canvas);
			} else if (type[3] == 25) {
				drawETorqueText(currentObd.getEgnTorque(), peakObd.getEgnTorque(), textXmargin, textYmargin, canvas);
			}
		}

		/**
		 * Cell 4: third row left in portrait, centre in landscape; dispatches on type[4].
		 */
		public void drawArea5(Canvas canvas, BgOBD2Data currentObd, BgOBD2Data peakObd, float textXmargin,
				float textYmargin) {

			if (BgApplication.getInstance().isDisplayPortrait()) {
				canvas.drawBitmap(imgArea5, v_x1, v_y3, null);
			} else {
				canvas.drawBitmap(imgArea5, h_x2, h_y2, null);
			}

			if (type[4] == 0) {
				drawTachoText(currentObd.getTacho(), peakObd.getTacho(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 1) {
				drawSpeedText(currentObd.getSpeed(), peakObd.getSpeed(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 2) {
				drawIgnitText(currentObd.getIgnition(), peakObd.getIgnition(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 3) {
				drawThrotText(currentObd.getThrottle(), peakObd.getThrottle(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 4) {
				drawWaterText(currentObd.getCoolant(), peakObd.getCoolant(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 5) {
				drawOilText(currentObd.getOil(), peakObd.getOil(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 6) {
				drawIntakeTText(currentObd.getIntakeTemp(), peakObd.getIntakeTemp(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 7) {
				drawOutsideTText(currentObd.getOutTemp(), peakObd.getOutTemp(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 8) {
				drawInmaniText(currentObd.getInmani(), peakObd.getInmani(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 9) {
				drawMafText(currentObd.getMaf(), peakObd.getMaf(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 10) {
				drawInjText(currentObd.getInjectionTime(), peakObd.getInjectionTime(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 11) {
				drawBttText(currentObd.getBatVoltage(), peakObd.getBatVoltage(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 12) {
				drawPowerText(currentObd.getPower(), peakObd.getPower(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 13) {
				drawTorqueText(currentObd.getTorque(), peakObd.getTorque(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 14) {
				drawDistanceText(currentObd.getTripDistance(), peakObd.getTripDistance(), textXmargin, textYmargin,
						canvas);
			} else if (type[4] == 15) {
				drawFAveText(currentObd.getAvgGasMileage(), peakObd.getAvgGasMileage(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 16) {
				drawFMileageText(currentObd.getSumGasMileage(), peakObd.getSumGasMileage(), textXmargin, textYmargin,
						canvas);
			} else if (type[4] == 17) {
				drawFConsumText(currentObd.getConsumptionFuel(), peakObd.getConsumptionFuel(), textXmargin, textYmargin,
						canvas);
			} else if (type[4] == 18) {
				drawCostText(currentObd.getFuleCost(), peakObd.getFuleCost(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 19) {
				drawBttCapaText(currentObd.getHvbBatCap(), peakObd.getHvbBatCap(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 20) {
				drawMTorqueText(currentObd.getMotTorque(), peakObd.getMotTorque(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 21) {
				drawMTachoText(currentObd.getMotRpm(), peakObd.getMotRpm(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 22) {
				drawMPowerText(currentObd.getMotPower(), peakObd.getMotPower(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 23) {
				drawBttVoltText(currentObd.getHvBattery(), peakObd.getHvBattery(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 24) {
				drawEPowerText(currentObd.getEgnPower(), peakObd.getEgnPower(), textXmargin, textYmargin, canvas);
			} else if (type[4] == 25) {
				drawETorqueText(currentObd.getEgnTorque(), peakObd.getEgnTorque(), textXmargin, textYmargin, canvas);
			}
		}

		/**
		 * Cell 5: third row right in portrait, middle row right in landscape; dispatches on
		 * type[5].
		 */
		public void drawArea6(Canvas canvas, BgOBD2Data currentObd, BgOBD2Data peakObd, float textXmargin,
				float textYmargin) {
			if (BgApplication.getInstance().isDisplayPortrait()) {
				canvas.drawBitmap(imgArea6, v_x2, v_y3, null);
			} else {
				canvas.drawBitmap(imgArea6, h_x3, h_y2, null);
			}

			if (type[5] == 0) {
				drawTachoText(currentObd.getTacho(), peakObd.getTacho(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 1) {
				drawSpeedText(currentObd.getSpeed(), peakObd.getSpeed(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 2) {
				drawIgnitText(currentObd.getIgnition(), peakObd.getIgnition(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 3) {
				drawThrotText(currentObd.getThrottle(), peakObd.getThrottle(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 4) {
				drawWaterText(currentObd.getCoolant(), peakObd.getCoolant(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 5) {
				drawOilText(currentObd.getOil(), peakObd.getOil(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 6) {
				drawIntakeTText(currentObd.getIntakeTemp(), peakObd.getIntakeTemp(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 7) {
				drawOutsideTText(currentObd.getOutTemp(), peakObd.getOutTemp(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 8) {
				drawInmaniText(currentObd.getInmani(), peakObd.getInmani(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 9) {
				drawMafText(currentObd.getMaf(), peakObd.getMaf(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 10) {
				drawInjText(currentObd.getInjectionTime(), peakObd.getInjectionTime(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 11) {
				drawBttText(currentObd.getBatVoltage(), peakObd.getBatVoltage(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 12) {
				drawPowerText(currentObd.getPower(), peakObd.getPower(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 13) {
				drawTorqueText(currentObd.getTorque(), peakObd.getTorque(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 14) {
				drawDistanceText(currentObd.getTripDistance(), peakObd.getTripDistance(), textXmargin, textYmargin,
						canvas);
			} else if (type[5] == 15) {
				drawFAveText(currentObd.getAvgGasMileage(), peakObd.getAvgGasMileage(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 16) {
				drawFMileageText(currentObd.getSumGasMileage(), peakObd.getSumGasMileage(), textXmargin, textYmargin,
						canvas);
			} else if (type[5] == 17) {
				drawFConsumText(currentObd.getConsumptionFuel(), peakObd.getConsumptionFuel(), textXmargin, textYmargin,
						canvas);
			} else if (type[5] == 18) {
				drawCostText(currentObd.getFuleCost(), peakObd.getFuleCost(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 19) {
				drawBttCapaText(currentObd.getHvbBatCap(), peakObd.getHvbBatCap(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 20) {
				drawMTorqueText(currentObd.getMotTorque(), peakObd.getMotTorque(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 21) {
				drawMTachoText(currentObd.getMotRpm(), peakObd.getMotRpm(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 22) {
				drawMPowerText(currentObd.getMotPower(), peakObd.getMotPower(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 23) {
				drawBttVoltText(currentObd.getHvBattery(), peakObd.getHvBattery(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 24) {
				drawEPowerText(currentObd.getEgnPower(), peakObd.getEgnPower(), textXmargin, textYmargin, canvas);
			} else if (type[5] == 25) {
				drawETorqueText(currentObd.getEgnTorque(), peakObd.getEgnTorque(), textXmargin, textYmargin, canvas);
			}
		}

		/**
		 * Cell 6: fourth row left in portrait, bottom left in landscape; dispatches on type[6].
		 */
		public void drawArea7(Canvas canvas, BgOBD2Data currentObd, BgOBD2Data peakObd, float textXmargin,
				float textYmargin) {

			if (BgApplication.getInstance().isDisplayPortrait()) {
				canvas.drawBitmap(imgArea7, v_x1, v_y4, null);
			} else {
				canvas.drawBitmap(imgArea7, h_x1, h_y3, null);
			}

			if (type[6] == 0) {
				drawTachoText(currentObd.getTacho(), peakObd.getTacho(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 1) {
				drawSpeedText(currentObd.getSpeed(), peakObd.getSpeed(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 2) {
				drawIgnitText(currentObd.getIgnition(), peakObd.getIgnition(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 3) {
				drawThrotText(currentObd.getThrottle(), peakObd.getThrottle(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 4) {
				drawWaterText(currentObd.getCoolant(), peakObd.getCoolant(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 5) {
				drawOilText(currentObd.getOil(), peakObd.getOil(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 6) {
				drawIntakeTText(currentObd.getIntakeTemp(), peakObd.getIntakeTemp(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 7) {
				drawOutsideTText(currentObd.getOutTemp(), peakObd.getOutTemp(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 8) {
				drawInmaniText(currentObd.getInmani(), peakObd.getInmani(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 9) {
				drawMafText(currentObd.getMaf(), peakObd.getMaf(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 10) {
				drawInjText(currentObd.getInjectionTime(), peakObd.getInjectionTime(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 11) {
				drawBttText(currentObd.getBatVoltage(), peakObd.getBatVoltage(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 12) {
				drawPowerText(currentObd.getPower(), peakObd.getPower(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 13) {
				drawTorqueText(currentObd.getTorque(), peakObd.getTorque(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 14) {
				drawDistanceText(currentObd.getTripDistance(), peakObd.getTripDistance(), textXmargin, textYmargin,
						canvas);
			} else if (type[6] == 15) {
				drawFAveText(currentObd.getAvgGasMileage(), peakObd.getAvgGasMileage(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 16) {
				drawFMileageText(currentObd.getSumGasMileage(), peakObd.getSumGasMileage(), textXmargin, textYmargin,
						canvas);
			} else if (type[6] == 17) {
				drawFConsumText(currentObd.getConsumptionFuel(), peakObd.getConsumptionFuel(), textXmargin, textYmargin,
						canvas);
			} else if (type[6] == 18) {
				drawCostText(currentObd.getFuleCost(), peakObd.getFuleCost(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 19) {
				drawBttCapaText(currentObd.getHvbBatCap(), peakObd.getHvbBatCap(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 20) {
				drawMTorqueText(currentObd.getMotTorque(), peakObd.getMotTorque(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 21) {
				drawMTachoText(currentObd.getMotRpm(), peakObd.getMotRpm(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 22) {
				drawMPowerText(currentObd.getMotPower(), peakObd.getMotPower(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 23) {
				drawBttVoltText(currentObd.getHvBattery(), peakObd.getHvBattery(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 24) {
				drawEPowerText(currentObd.getEgnPower(), peakObd.getEgnPower(), textXmargin, textYmargin, canvas);
			} else if (type[6] == 25) {
				drawETorqueText(currentObd.getEgnTorque(), peakObd.getEgnTorque(), textXmargin, textYmargin, canvas);
			}
		}

		/**
		 * Cell 7: fourth row right in portrait, bottom middle in landscape; dispatches on type[7].
		 */
		public void drawArea8(Canvas canvas, BgOBD2Data currentObd, BgOBD2Data peakObd, float textXmargin,
				float textYmargin) {

			if (BgApplication.getInstance().isDisplayPortrait()) {
				canvas.drawBitmap(imgArea8, v_x2, v_y4, null);
			} else {
				canvas.drawBitmap(imgArea8, h_x2, h_y3, null);
			}

			if (type[7] == 0) {
				drawTachoText(currentObd.getTacho(), peakObd.getTacho(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 1) {
				drawSpeedText(currentObd.getSpeed(), peakObd.getSpeed(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 2) {
				drawIgnitText(currentObd.getIgnition(), peakObd.getIgnition(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 3) {
				drawThrotText(currentObd.getThrottle(), peakObd.getThrottle(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 4) {
				drawWaterText(currentObd.getCoolant(), peakObd.getCoolant(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 5) {
				drawOilText(currentObd.getOil(), peakObd.getOil(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 6) {
				drawIntakeTText(currentObd.getIntakeTemp(), peakObd.getIntakeTemp(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 7) {
				drawOutsideTText(currentObd.getOutTemp(), peakObd.getOutTemp(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 8) {
				drawInmaniText(currentObd.getInmani(), peakObd.getInmani(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 9) {
				drawMafText(currentObd.getMaf(), peakObd.getMaf(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 10) {
				drawInjText(currentObd.getInjectionTime(), peakObd.getInjectionTime(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 11) {
				drawBttText(currentObd.getBatVoltage(), peakObd.getBatVoltage(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 12) {
				drawPowerText(currentObd.getPower(), peakObd.getPower(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 13) {
				drawTorqueText(currentObd.getTorque(), peakObd.getTorque(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 14) {
				drawDistanceText(currentObd.getTripDistance(), peakObd.getTripDistance(), textXmargin, textYmargin,
						canvas);
			} else if (type[7] == 15) {
				drawFAveText(currentObd.getAvgGasMileage(), peakObd.getAvgGasMileage(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 16) {
				drawFMileageText(currentObd.getSumGasMileage(), peakObd.getSumGasMileage(), textXmargin, textYmargin,
						canvas);
			} else if (type[7] == 17) {
				drawFConsumText(currentObd.getConsumptionFuel(), peakObd.getConsumptionFuel(), textXmargin, textYmargin,
						canvas);
			} else if (type[7] == 18) {
				drawCostText(currentObd.getFuleCost(), peakObd.getFuleCost(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 19) {
				drawBttCapaText(currentObd.getHvbBatCap(), peakObd.getHvbBatCap(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 20) {
				drawMTorqueText(currentObd.getMotTorque(), peakObd.getMotTorque(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 21) {
				drawMTachoText(currentObd.getMotRpm(), peakObd.getMotRpm(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 22) {
				drawMPowerText(currentObd.getMotPower(), peakObd.getMotPower(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 23) {
				drawBttVoltText(currentObd.getHvBattery(), peakObd.getHvBattery(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 24) {
				drawEPowerText(currentObd.getEgnPower(), peakObd.getEgnPower(), textXmargin, textYmargin, canvas);
			} else if (type[7] == 25) {
				drawETorqueText(currentObd.getEgnTorque(), peakObd.getEgnTorque(), textXmargin, textYmargin, canvas);
			}
		}

		/**
		 * Cell 8: bottom left in portrait, bottom right in landscape; dispatches on type[8].
		 */
		public void drawArea9(Canvas canvas, BgOBD2Data currentObd, BgOBD2Data peakObd, float textXmargin,
				float textYmargin) {

			if (BgApplication.getInstance().isDisplayPortrait()) {
				canvas.drawBitmap(imgArea9, v_x1, v_y5, null);
			} else {
				canvas.drawBitmap(imgArea9, h_x3, h_y3, null);
			}

			if (type[8] == 0) {
				drawTachoText(currentObd.getTacho(), peakObd.getTacho(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 1) {
				drawSpeedText(currentObd.getSpeed(), peakObd.getSpeed(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 2) {
				drawIgnitText(currentObd.getIgnition(), peakObd.getIgnition(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 3) {
				drawThrotText(currentObd.getThrottle(), peakObd.getThrottle(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 4) {
				drawWaterText(currentObd.getCoolant(), peakObd.getCoolant(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 5) {
				drawOilText(currentObd.getOil(), peakObd.getOil(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 6) {
				drawIntakeTText(currentObd.getIntakeTemp(), peakObd.getIntakeTemp(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 7) {
				drawOutsideTText(currentObd.getOutTemp(), peakObd.getOutTemp(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 8) {
				drawInmaniText(currentObd.getInmani(), peakObd.getInmani(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 9) {
				drawMafText(currentObd.getMaf(), peakObd.getMaf(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 10) {
				drawInjText(currentObd.getInjectionTime(), peakObd.getInjectionTime(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 11) {
				drawBttText(currentObd.getBatVoltage(), peakObd.getBatVoltage(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 12) {
				drawPowerText(currentObd.getPower(), peakObd.getPower(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 13) {
				drawTorqueText(currentObd.getTorque(), peakObd.getTorque(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 14) {
				drawDistanceText(currentObd.getTripDistance(), peakObd.getTripDistance(), textXmargin, textYmargin,
						canvas);
			} else if (type[8] == 15) {
				drawFAveText(currentObd.getAvgGasMileage(), peakObd.getAvgGasMileage(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 16) {
				drawFMileageText(currentObd.getSumGasMileage(), peakObd.getSumGasMileage(), textXmargin, textYmargin,
						canvas);
			} else if (type[8] == 17) {
				drawFConsumText(currentObd.getConsumptionFuel(), peakObd.getConsumptionFuel(), textXmargin, textYmargin,
						canvas);
			} else if (type[8] == 18) {
				drawCostText(currentObd.getFuleCost(), peakObd.getFuleCost(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 19) {
				drawBttCapaText(currentObd.getHvbBatCap(), peakObd.getHvbBatCap(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 20) {
				drawMTorqueText(currentObd.getMotTorque(), peakObd.getMotTorque(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 21) {
				drawMTachoText(currentObd.getMotRpm(), peakObd.getMotRpm(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 22) {
				drawMPowerText(currentObd.getMotPower(), peakObd.getMotPower(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 23) {
				drawBttVoltText(currentObd.getHvBattery(), peakObd.getHvBattery(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 24) {
				drawEPowerText(currentObd.getEgnPower(), peakObd.getEgnPower(), textXmargin, textYmargin, canvas);
			} else if (type[8] == 25) {
				drawETorqueText(currentObd.getEgnTorque(), peakObd.getEgnTorque(), textXmargin, textYmargin, canvas);
			}
		}

		/**
		 * Cell 9, reached only from the portrait branch of drawImage, so it places its image at
		 * the portrait bottom-right position without checking orientation; dispatches on type[9].
		 */
		public void drawArea10(Canvas canvas, BgOBD2Data currentObd, BgOBD2Data peakObd, float textXmargin,
				float textYmargin) {

			canvas.drawBitmap(imgArea10, v_x2, v_y5, null);

			if (type[9] == 0) {
				drawTachoText(currentObd.getTacho(), peakObd.getTacho(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 1) {
				drawSpeedText(currentObd.getSpeed(), peakObd.getSpeed(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 2) {
				drawIgnitText(currentObd.getIgnition(), peakObd.getIgnition(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 3) {
				drawThrotText(currentObd.getThrottle(), peakObd.getThrottle(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 4) {
				drawWaterText(currentObd.getCoolant(), peakObd.getCoolant(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 5) {
				drawOilText(currentObd.getOil(), peakObd.getOil(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 6) {
				drawIntakeTText(currentObd.getIntakeTemp(), peakObd.getIntakeTemp(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 7) {
				drawOutsideTText(currentObd.getOutTemp(), peakObd.getOutTemp(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 8) {
				drawInmaniText(currentObd.getInmani(), peakObd.getInmani(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 9) {
				drawMafText(currentObd.getMaf(), peakObd.getMaf(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 10) {
				drawInjText(currentObd.getInjectionTime(), peakObd.getInjectionTime(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 11) {
				drawBttText(currentObd.getBatVoltage(), peakObd.getBatVoltage(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 12) {
				drawPowerText(currentObd.getPower(), peakObd.getPower(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 13) {
				drawTorqueText(currentObd.getTorque(), peakObd.getTorque(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 14) {
				drawDistanceText(currentObd.getTripDistance(), peakObd.getTripDistance(), textXmargin, textYmargin,
						canvas);
			} else if (type[9] == 15) {
				drawFAveText(currentObd.getAvgGasMileage(), peakObd.getAvgGasMileage(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 16) {
				drawFMileageText(currentObd.getSumGasMileage(), peakObd.getSumGasMileage(), textXmargin, textYmargin,
						canvas);
			} else if (type[9] == 17) {
				drawFConsumText(currentObd.getConsumptionFuel(), peakObd.getConsumptionFuel(), textXmargin, textYmargin,
						canvas);
			} else if (type[9] == 18) {
				drawCostText(currentObd.getFuleCost(), peakObd.getFuleCost(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 19) {
				drawBttCapaText(currentObd.getHvbBatCap(), peakObd.getHvbBatCap(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 20) {
				drawMTorqueText(currentObd.getMotTorque(), peakObd.getMotTorque(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 21) {
				drawMTachoText(currentObd.getMotRpm(), peakObd.getMotRpm(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 22) {
				drawMPowerText(currentObd.getMotPower(), peakObd.getMotPower(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 23) {
				drawBttVoltText(currentObd.getHvBattery(), peakObd.getHvBattery(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 24) {
				drawEPowerText(currentObd.getEgnPower(), peakObd.getEgnPower(), textXmargin, textYmargin, canvas);
			} else if (type[9] == 25) {
				drawETorqueText(currentObd.getEgnTorque(), peakObd.getEgnTorque(), textXmargin, textYmargin, canvas);
			}
		}

		/**
		 * Called only while isShowingArrowButton is set; the positions match the rectangles tested
		 * in setLeftRightButtonArea.
		 */
		private void drawArrowButton(Canvas canvas) {
			if (BgApplication.getInstance().isDisplayPortrait()) {
				canvas.drawBitmap(leftButton, v_leftButtonXMargin, v_leftButtonYMargin, null);
				canvas.drawBitmap(rightButton, v_rightButtonXMargin, v_rightButtonYMargin, null);
			} else {
				canvas.drawBitmap(leftButton, h_leftButtonXMargin, h_leftButtonYMargin, null);
				canvas.drawBitmap(rightButton, h_rightButtonXMargin, h_rightButtonYMargin, null);
			}
		}

		/**
		 * Drawn together with the arrow buttons; the position matches the rectangle tested in
		 * setUserPointButtonArea.
		 */
		private void drawUserPointButton(Canvas canvas) {
			if (BgApplication.getInstance().isDisplayPortrait()) {
				canvas.drawBitmap(userPointButton, v_userPointButtonXMargin, v_userPointButtonYMargin, null);
			} else {
				canvas.drawBitmap(userPointButton, h_userPointButtonXMargin, h_userPointButtonYMargin, null);
			}

		}
	}

	/**
	 * Builds the render thread at once, so all bitmaps are loaded during inflation, before any
	 * surface exists; the thread itself is only started in surfaceCreated.
	 */
	public BgDigitalDataSurfView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, this);
		SurfaceHolder holder = getHolder();
		// Registering this view as the callback ties starting and stopping the thread to surface
		// creation and destruction.
		holder.addCallback(this);
		this.holder = holder;
		this.context = context;

		thread = new ImageUpdateThread(this.holder, context);
		// Marked daemon, so this thread alone does not keep the runtime alive.
		thread.setDaemon(true);
	}

	/**
	 * Starts drawing once the surface exists. A Thread can be started only once, so when the
	 * surface is recreated after surfaceDestroyed, start() throws IllegalThreadStateException and
	 * the catch builds a fresh thread through restartThread.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			thread.startThread();
			thread.start();
		} catch (Exception e) {
			restartThread();
		}
	}

	/**
	 * Runs after surfaceCreated and on every size change, such as a rotation. It blocks scene
	 * changes for two seconds, then recomputes all positions and rescales both backgrounds for the
	 * new size; the cell images and paints are kept.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		isReadySwipe = false;
		// Posts to the handler bound when the current thread object was built; the message only
		// sets isReadySwipe back to true, whatever state the render loop is in.
		thread.checkFirstDrawHandler.sendEmptyMessageDelayed(0, 2000);

		if (thread != null) {
			// Recomputing dimensions also refreshes h_touchAreaXMargin in the outer view, which
			// the landscape toggle zone uses.
			thread.initialDimen();
			thread.makeBackgroundImage();
		}
	}

	/**
	 * Stops the blink cycle and the render loop, then waits for the thread to finish so no frame
	 * is drawn to a surface that is going away.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (thread.blinkHandler != null) {
			// Removing "what" 0 drops the pending blink repost, the only message blinkHandler ever
			// uses, so the cycle stops.
			thread.blinkHandler.removeMessages(0);
			thread.blinkHandler.removeCallbacks(null);
		}
		stopThread();
		boolean isRun = true;
		// join(3000) returns when the thread ends or three seconds pass, whichever comes first;
		// only an interrupt makes the loop call join again.
		while (isRun) {
			try {
				thread.join(3000);
				isRun = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the loop flag only; it does not start a thread that has not yet been started.
	 */
	public void startThread() {
		if (thread != null) {
			thread.startThread();
		}
	}

	public void stopThread() {
		if (thread != null) {
			thread.stopThread();
		}
	}

	/**
	 * Drops the old thread object and builds and starts a new one, which reloads all bitmaps from
	 * the settings and begins its own blink cycle. The old thread is told to stop but is not
	 * joined.
	 */
	public void restartThread() {
		if (thread != null) {
			thread.stopThread();
		}
		thread = null;
		thread = new ImageUpdateThread(holder, context);
		thread.startThread();
		thread.start();
	}

	/**
	 * Let other screens block or re-allow scene changes from swipes and the arrow buttons.
	 */
	public void disableSwipe() {
		isReadySwipe = false;
	}

	public void enableSwipe() {
		isReadySwipe = true;
	}

	/**
	 * Long-press menu for one area. Item 0 toggles peak display and item 1 opens the type list.
	 * isShowingDialog is cleared by these two handlers and when the menu is cancelled.
	 */
	private void showMenuSelectListDlg(final Context context, final int area, final byte[] list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Item positions follow the string array digital_data_menu_select_list; only positions 0
		// and 1 are handled.
		builder.setItems(R.array.digital_data_menu_select_list, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isShowingDialog = false;
				dialog.dismiss();
				switch (which) {
					case 0 :
						BgSmartBrainScreenSetting smartBrainScreenSetting = BgSystemConfigData.getSingleton()
								.getSmartBrainScreenSetting();
						// Peak mode is keyed by the cell's type code, matching the isPeak lookups
						// in the drawXText methods, so toggling from one cell flips every cell
						// that shows the same type.
						int type = smartBrainScreenSetting.getAreaType((byte) area);
						if (smartBrainScreenSetting.isPeak(type))
							smartBrainScreenSetting.setPeak(type, false);
						else
							smartBrainScreenSetting.setPeak(type, true);

						// The updated peak flags are sent out through the Bluetooth manager after
						// every toggle.
						BgApplication.getBluetoothManager().sendPeakSetting();
						break;
					case 1 :
						showTypeSelectListDlg(context, area, list);
						break;
				}
			}
		});
		builder.setNegativeButton(R.string.negative_button_text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isShowingDialog = false;
				dialog.dismiss();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isShowingDialog = false;
			}
		});
		builder.show();

	}

	/**
	 * Lists the types offered by the settings' digital data list and applies the chosen one to the
	 * cell. Each list entry is a type code that selects its label from DATA_TYPE_LIST, so a list
	 * position and a type code can differ, and the click handler maps the position back through
	 * list[which].
	 */
	public void showTypeSelectListDlg(final Context context, final int area, final byte[] list) {
		// isShowingDialog was already cleared by the menu's item handler before this dialog
		// opened, so it stays false while this list is shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		ArrayAdapter<String> typeListAdapter = new ArrayAdapter<String>(context,
				android.R.layout.select_dialog_item);

		// Labels are added in list order, so adapter positions match indices into list.
		for (int i = 0; i < list.length; i++) {
			typeListAdapter.add(context.getString(DATA_TYPE_LIST[list[i]]));
		}

		builder.setAdapter(typeListAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// setType updates the drawn type, stores it and reloads the cell image; the next
				// frame shows the new reading.
				thread.setType(area, list[which]);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.negative_button_text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Returning true makes the detector report the down event as handled, so onTouchEvent returns
	 * true for ACTION_DOWN and the view keeps receiving the move and up events of the gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Opens the cell menu for the cell hit on ACTION_DOWN, unless the overlay buttons are showing
	 * or the press missed every cell. It fires while the finger is still down, so isShowingDialog
	 * is already set when that press's ACTION_UP checks it.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (!isShowingArrowButton) {
			if (touchedArea != -1) {
				isShowingDialog = true;
				showMenuSelectListDlg(context, touchedArea,
						BgSystemConfigData.getSingleton().getSmartBrainScreenSetting().getDigitalDataList());
			}
		}
	}

	/**
	 * Fling, show-press, tap and scroll callbacks do nothing; swipes are detected in onTouchEvent
	 * instead.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	/**
	 * Decodes raw events before handing them to the gesture detector: ACTION_DOWN records and
	 * hit-tests the press, ACTION_MOVE looks for a quick horizontal swipe, and ACTION_UP handles
	 * taps that toggle the overlay buttons or add a user point.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				// Cleared before the hit tests, which set them again only when the press lands on
				// a cell or on the user-point button.
				touchedArea = -1;
				isUserPointButtonArea = false;
				pressStartX = event.getX();
				pressStartY = event.getY();
				thread.setTouchedArea((int) pressStartX, (int) pressStartY);
				thread.setUserPointButtonArea((int) pressStartX, (int) pressStartY);
				// Arrow-button presses act on the way down, before the gesture detector sees the
				// event.
				if (isShowingArrowButton)
					thread.setLeftRightButtonArea((int) pressStartX, (int) pressStartY);
				break;
			case MotionEvent.ACTION_UP :
				BgApplication main = BgApplication.getInstance();
				if (main.isDisplayPortrait()) {
					// Portrait toggle zone: the press must start in a band between three fifths of
					// the screen height plus 100 and 200 above the bottom edge. With a height of
					// 1280, 1280 * 3 / 5 + 100 = 868 and 1280 - 200 = 1080, so pressStartY must
					// lie between 868 and 1080.
					if (pressStartX > 0 && pressStartX < main.getScreenWidth(main.isDisplayPortrait())
							&& pressStartY > main.getScreenHeight(main.isDisplayPortrait()) * 3 / 5 + 100
							&& pressStartY < main.getScreenHeight(main.isDisplayPortrait()) - 200) {
						// The press must also be a tap, moving less than 20 on each axis between
						// down and up, and the certification state from BgGuiInterface must equal
						// BG_CERT_STATE_AVAILABLE.
						if (Math.abs(pressStartX - event.getX()) < 20 && Math.abs(pressStartY - event.getY()) < 20
								&& BgGuiInterface.sharedInterface()
										.getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
							// Showing the buttons is refused while a menu is open, and hiding them
							// is refused while isReadySwipe is false, so a press that just changed
							// scene through an arrow button on ACTION_DOWN cannot also hide the
							// buttons.
							if (!isShowingArrowButton) {
								if (!isShowingDialog) {
									isShowingArrowButton = true;
								}
							} else {
								if (isReadySwipe)
									isShowingArrowButton = false;
							}
						}
					}
				} else {
					// Landscape toggle zone: any press that starts right of h_touchAreaXMargin and
					// inside the screen; no movement limit applies here, so a drag that starts in
					// the zone also toggles.
					if (pressStartX > h_touchAreaXMargin && pressStartY > 0
							&& pressStartX < main.getScreenWidth(false) && pressStartY < main.getScreenHeight(false)
							&& BgGuiInterface.sharedInterface()
									.getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE) {
						if (!isShowingArrowButton) {
							if (!isShowingDialog) {
								isShowingArrowButton = true;
							}
						} else {
							if (isReadySwipe)
								isShowingArrowButton = false;
						}
					}
				}

				// Checked after the toggle above, so it sees the visibility that toggle just set;
				// the point is added only if the GUI interface accepts the current GPS data.
				if (isUserPointButtonArea && isShowingArrowButton) {
					BgGpsData gpsData = BgGuiInterface.sharedInterface().getAlertData().getGpsData();
					if (BgGuiInterface.sharedInterface().isPossibleAddUserPoint(gpsData))
						BgGuiInterface.sharedInterface().addUserPoint(gpsData);
				}

				// Marks the press as finished so later move events cannot trigger a swipe.
				pressStartX = 0;
				pressStartY = 0;
				break;

			case MotionEvent.ACTION_MOVE :
				// Swipes are ignored while the overlay buttons are visible or scene changes are
				// blocked.
				if (!isShowingArrowButton && isReadySwipe) {
					if (pressStartX != 0 && pressStartY != 0) {
						// Only moves within 500 ms of the down event count, so slower drags never
						// swipe.
						if (event.getEventTime() - event.getDownTime() < 500) {
							// A swipe needs more than 100 of horizontal travel and less than 200
							// of vertical travel from the press origin; starting at (600, 500) and
							// moving to (450, 540) gives 150 and 40, which qualifies.
							if (Math.abs(pressStartX - event.getX()) > 100
									&& Math.abs(pressStartY - event.getY()) < 200) {
								// A right-to-left movement, with the finger ending left of where
								// it started, calls goLeftScene; a left-to-right movement calls
								// goRightScene.
								if (pressStartX > event.getX()) {
									isReadySwipe = false;
									new BgActionController().goLeftScene().OnBgActionListener();
								} else {
									isReadySwipe = false;
									new BgActionController().goRightScene().OnBgActionListener();
								}

								// Zeroing the origin makes the rest of this gesture's moves skip
								// the swipe test, so one swipe changes scene only once.
								pressStartX = 0;
								pressStartY = 0;
							}
						}
					}
				}
				break;
		}

		// The detector's answer becomes the view's result; together with onDown returning true,
		// this keeps the gesture's later events coming to this view and lets onLongPress fire.
		return mGestureDetector.onTouchEvent(event);
	}
	/**
	 * Label for each type code 0 to 25, in the same order as IMG_TYPE and the drawAreaN dispatch;
	 * showTypeSelectListDlg indexes it with entries of the settings' digital data list.
	 */
	private static final int[] DATA_TYPE_LIST = new int[] { R.string.digital_data_type_tacho,
			R.string.digital_data_type_speed, R.string.digital_data_type_ignition, R.string.digital_data_type_throttle,
			R.string.digital_data_type_w_temp, R.string.digital_data_type_o_temp, R.string.digital_data_type_intake_t,
			R.string.digital_data_type_outside_t, R.string.digital_data_type_inmani, R.string.digital_data_type_maf,
			R.string.digital_data_type_inj, R.string.digital_data_type_btt, R.string.digital_data_type_power,
			R.string.digital_data_type_torque, R.string.digital_data_type_distance, R.string.digital_data_type_f_ave,
			R.string.digital_data_type_f_mileage, R.string.digital_data_type_f_consum,
			R.string.digital_data_type_cost, R.string.digital_data_type_btt_capa,
			R.string.digital_data_type_m_torque, R.string.digital_data_type_m_tacho,
			R.string.digital_data_type_m_power, R.string.digital_data_type_btt_volt,
			R.string.digital_data_type_e_power, R.string.digital_data_type_e_torque};
}
