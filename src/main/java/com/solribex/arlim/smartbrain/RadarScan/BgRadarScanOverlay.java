/*
 * Plots the loaded alert-database entries that lie within the current scale range as icons on a
 * square radar image centred on the device position, each with a direction arrow. The setters
 * store position, heading and range and call makeAlertPointItemList, which rebuilds the shared
 * mAlertPointItems list and invalidates the view. dispatchDraw then reads that list: it turns the
 * whole plot by the negative heading so travel direction points up, and keeps each icon upright.
 * The item whose key matches the current alert is held back and drawn last. deInit nulls the list,
 * so no draw may follow it.
 */
package com.solribex.arlim.smartbrain.RadarScan;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertData.BgAlertList;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgAlertPointImageList;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgGpsAlertSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Widget.BgLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class BgRadarScanOverlay extends BgLayout
{
	private boolean m_isUseAlpha = false;
	private double mLatitude = 0.0f;
	private double mLongitude = 0.0f;
	private float mHeading = 0.0f;
	/**
	 * Plot radius, stored with a 10% margin by the setters (1000 becomes the default 1100); also
	 * the divisor that turns metre offsets into pixels.
	 */
	private int mDistance = 1100;
	private int mRadarScanWidth = 480;
	private int mRadarScanHeight = 480;

	/**
	 * Pixels the arrow box extends beyond the icon box on each side.
	 */
	public static final int ARROW_IMAGE_GAP_OFFSET = 10;
	/**
	 * Degrees added to an alert's angle when rotating its arrow.
	 */
	public static final int ARROW_IMAGE_ANGLE_OFFSET = 90;
	
	private ArrayList<AlertPoint> mAlertPointItems = new ArrayList<AlertPoint>();

	/**
	 * One plotted alert: its map key, image type, pixel position, alpha and angle.
	 */
	private class AlertPoint
	{
		private int mKey;
		private int mPointTypeID;
		private int mXPosition;
		private int mYPosition;
		private int mAlpha;
		private int miCameraHeading;
		private boolean mEnabled;

		public AlertPoint(int key, int pointTypeID, int xPos, int yPos,
				int alpha, int cameraHeading)
		{
			mKey = key;
			mPointTypeID = pointTypeID;
			mXPosition = xPos;
			mYPosition = yPos;
			mAlpha = alpha;
			miCameraHeading = cameraHeading;
			
			int currKey = BgGuiInterface.sharedInterface().getAlertData().getCurrentAlertKey();
			// A current key of 0 means no alert is active and every icon is enabled; otherwise
			// only the active alert is, and the others get the disabled image.
			mEnabled = (currKey == 0 || (currKey == mKey));
		}
	}

	public BgRadarScanOverlay(int id)
	{
		super(id);
		resizeContents(BgApplication.getInstance().isDisplayPortrait());
	}

	public void setScaleImageSize(int width, int height)
	{
		mRadarScanWidth = width;
		mRadarScanHeight = height;
	}

	public void setScaleDistance(int distance)
	{
		// Integer division, so 1000 gives 1100 and anything under 10 gets no margin.
		mDistance = distance + distance / 10;

		makeAlertPointItemList();
	}

	public void updateWithNewLocation(double latitude, double longitude,
			float heading, int distance)
	{
		mLatitude = latitude;
		mLongitude = longitude;
		mHeading = heading;
		mDistance = distance + distance / 10;

		makeAlertPointItemList();
	}

	public void makeAlertPointItemList()
	{
		BgAlertList alertList = BgGuiInterface.sharedInterface().getAlertData().getAlertList();
		// Iterates a shallow copy, so changes to the loaded map during the loop cannot disturb the
		// iterator.
		TreeMap<Integer, BgAlertItem> loadedtmClone = (TreeMap<Integer, BgAlertItem>)alertList.getMapLoadedDB().clone();
		Iterator itItem = loadedtmClone.entrySet().iterator();
		
		Map.Entry entry=null;
		
		BgAlertItem gpsAlertData = null;
		int curLoadedAlertType = 0;

		BgSystemConfigData sysConfigData = BgSystemConfigData.getSingleton();
		BgGpsAlertSetting rGpsCameraSetting = sysConfigData.getGpsAlertSetting();
		
		// The list is rebuilt from scratch on every call.
		mAlertPointItems.clear();

		while (itItem.hasNext())
		{
			entry = (Map.Entry<?, ?>) itItem.next();
			gpsAlertData = (BgAlertItem) entry.getValue();

			// Per-type setting state, default 0; the non-alpha branch plots only when it is 2.
			curLoadedAlertType = rGpsCameraSetting.getGpsAlertState(ALERT_TYPE.types[gpsAlertData.getAlertType()],0);

			if (gpsAlertData != null) 
			{
				// iDis[0] is the distance checked against the plot radius.
				int[] iDis = new int[2];
				BgDBUtils.DistanceToPoint(iDis, mLongitude, mLatitude,
						gpsAlertData.getLon(),
						gpsAlertData.getLat());

				if (iDis[0] <= mDistance)
				{
					double dWidth = (double) mRadarScanWidth;
					double dHeight = (double) mRadarScanHeight;

					// degrees to radians
					double dMyLat = mLatitude / BgDBUtils.R2D;
					double dMyLon = mLongitude / BgDBUtils.R2D;

					double dCamLat = gpsAlertData.getLat() / BgDBUtils.R2D;
					double dCamLon = gpsAlertData.getLon() / BgDBUtils.R2D;

					double dDiffLon = dCamLon - dMyLon;

					// east/north offsets in metres on a sphere of Earth radius
					double dDistX = Math.sin(dDiffLon)
							* Math.cos(dCamLat) * 6371000;

					double dDistY = 6371000
							* (Math.cos(dMyLat) * Math.sin(dCamLat) - Math
									.sin(dMyLat) * Math.cos(dCamLat)
									* Math.cos(dDiffLon));

					// An alert exactly at the radius lands 0.43 of the image from the centre,
					// inside the half-size edge. With width 480, radius 1100 and an alert 550 m
					// east, dPlusX = 206.4*550/1100 = 103.2, so xPos = (int)(0.5+103.2+240) = 343.
					double dPlusX = (0.43 * dWidth) * dDistX / mDistance;
					double dPlusY = (0.43 * dHeight) * dDistY / mDistance;

					int xPos = (int) (0.5f + dPlusX + (dWidth / 2));
					// North is subtracted because screen y grows downward; the 0.5 rounds to the
					// nearest pixel.
					int yPos = (int) ((dHeight / 2) - dPlusY + 0.5f);

					Integer itemKey = (Integer) entry.getKey();

					int pointType=0;
					int alpha = 255;
					
					pointType = BgGuiManager.sharedManager().getAlertPointType(gpsAlertData);
					
					// In alpha mode every known point type is plotted: the seven listed types
					// opaque, the rest faint at 50, with no check of the setting state.
					if(m_isUseAlpha)
					{
						if (gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_OB_N.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_N.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_AC.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_TP.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_WB.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_HP.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_RD.ordinal())
							alpha = 255;
						else
							alpha = 50;
						
						if(pointType != BgAlertPointImageList.POINT_TYPE_UNKNOWN)
							mAlertPointItems.add(new AlertPoint(
									itemKey.intValue(), pointType, xPos, yPos, alpha, gpsAlertData.getAngle()));
					}
					else 
					{
						// Without alpha mode, types outside this list are left off entirely, and
						// listed ones need setting state 2.
						if( gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_OB_N.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_N.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_AC.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_TP.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_WB.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_HP.ordinal()
								|| gpsAlertData.getAlertType() == ALERT_TYPE.ALERT_RD.ordinal())
						{
							if(pointType != BgAlertPointImageList.POINT_TYPE_UNKNOWN)
							{
								if(curLoadedAlertType == 2)
									mAlertPointItems.add(new AlertPoint(
										itemKey.intValue(), pointType, xPos, yPos, alpha, gpsAlertData.getAngle()));
							}
						}

					}
				}
			}
		}
		// Schedules dispatchDraw so the new list is shown.
		invalidate();
	}

	@Override
	public void deInit()
	{
		if (mAlertPointItems != null)
		{
			mAlertPointItems.clear();
			// After this the list is null, so dispatchDraw must not be reached again.
			mAlertPointItems = null;
		}
		removeCallbacks(null);
		removeAllViews();
		super.deInit();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		int size = mAlertPointItems.size();

		// Paired with the final restore, so all rotations below are undone even when nothing is
		// drawn.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		BgGuiManager guiManager = BgGuiManager.sharedManager();

		if( guiManager != null && size > 0 )
		{
			int cx = getWidth()/2;
			int cy = getHeight()/2;
			
			// Turns the plot so the travel heading points up the screen.
			canvas.rotate(-mHeading, cx, cy);
			
			Drawable imgAlertPoint = null;
			Drawable imgAlertPointArrow = null;
			Point alertPoint = new Point();
	
			AlertPoint item;
			int arrowHeading = 0;
			
			for (int i = 0; i < size; i++)
			{
				item = mAlertPointItems.get(i);
				Drawable point = guiManager.getAlertPointDrawable(item.mPointTypeID, item.mEnabled);
				// 16: arrow image type
				Drawable arrow = guiManager.getAlertPointDrawable(BgAlertPointImageList.POINT_TYPE_ARROW, item.mEnabled);
				
				int dx = point.getIntrinsicWidth()/2;
				int dy = point.getIntrinsicHeight()/2;
				// The arrow box is the icon box grown by the gap on every side, so the arrow rings
				// the icon.
				int arrowDX = point.getIntrinsicWidth()/2 + ARROW_IMAGE_GAP_OFFSET;
				int arrowDY = point.getIntrinsicHeight()/2 + ARROW_IMAGE_GAP_OFFSET;
				
				// Centres the icon on its plotted position at its intrinsic size.
				point.setBounds(item.mXPosition-dx, item.mYPosition-dy, item.mXPosition+dx, item.mYPosition+dy);
				point.setAlpha(item.mAlpha);
				
				arrow.setBounds(item.mXPosition-arrowDX, item.mYPosition-arrowDY, item.mXPosition+arrowDX, item.mYPosition+arrowDY);
				
				// the current alert is drawn last, on top of the others
				if(BgGuiInterface.sharedInterface().getAlertData().getCurrentAlertKey() == item.mKey)
				{
					imgAlertPoint = point;
					alertPoint.x = item.mXPosition;
					alertPoint.y = item.mYPosition;
					
					imgAlertPointArrow = arrow;
					arrowHeading = item.miCameraHeading + ARROW_IMAGE_ANGLE_OFFSET;
				}
				else
				{
					// Rotating back by the heading around the icon cancels the plot rotation, so
					// icons stay upright on screen.
					canvas.save();
					canvas.rotate(mHeading, item.mXPosition, item.mYPosition);
					point.draw(canvas);
					canvas.rotate(-mHeading, item.mXPosition, item.mYPosition);
					canvas.restore();
					
					// Angles of 360 or more get no arrow.
					if( item.miCameraHeading < 360 )
					{
						canvas.save();
						// The arrow turns with the plot, so its angle is relative to north on the
						// map.
						canvas.rotate(item.miCameraHeading + ARROW_IMAGE_ANGLE_OFFSET , item.mXPosition, item.mYPosition);
						arrow.draw(canvas);
						canvas.rotate(-(item.miCameraHeading + ARROW_IMAGE_ANGLE_OFFSET), item.mXPosition, item.mYPosition);
						canvas.restore();
					}
				}
			}
	
			// Drawing the active alert after the loop puts it on top of the others.
			if( imgAlertPoint != null )
			{
				imgAlertPoint.setBounds(alertPoint.x - imgAlertPoint.getIntrinsicWidth()/2, alertPoint.y - imgAlertPoint.getIntrinsicHeight()/2, alertPoint.x + imgAlertPoint.getIntrinsicWidth()/2, alertPoint.y + imgAlertPoint.getIntrinsicHeight()/2);
				imgAlertPointArrow.setBounds(imgAlertPoint.getBounds().left - ARROW_IMAGE_GAP_OFFSET, imgAlertPoint.getBounds().top - ARROW_IMAGE_GAP_OFFSET, imgAlertPoint.getBounds().right + ARROW_IMAGE_GAP_OFFSET, imgAlertPoint.getBounds().bottom + ARROW_IMAGE_GAP_OFFSET);
				canvas.save();
				canvas.rotate(mHeading, alertPoint.x, alertPoint.y);
				imgAlertPoint.draw(canvas);
				canvas.rotate(-mHeading, alertPoint.x, alertPoint.y);
				canvas.restore();
				
				// Subtracting the offset recovers the stored angle for the same 360 test as the
				// loop.
				if( arrowHeading-ARROW_IMAGE_ANGLE_OFFSET < 360 )
				{
					canvas.save();
					canvas.rotate(arrowHeading, alertPoint.x, alertPoint.y);
					imgAlertPointArrow.draw(canvas);
					canvas.rotate(-arrowHeading, alertPoint.x, alertPoint.y);
					canvas.restore();
				}
			}
			
			// Undoes the plot rotation so child views are drawn unrotated.
			canvas.rotate(mHeading, cx, cy);
		}
		
		super.dispatchDraw(canvas);

		// Matches the save at the start of the method.
		canvas.restore();
	}
}
