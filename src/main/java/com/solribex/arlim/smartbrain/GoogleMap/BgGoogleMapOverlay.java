/*
 * Draws the own-position icon and alert markers over a Google MapView. updateDb rebuilds the alert
 * point list from copies of the loaded and screen alert maps, filtering by type and configuration.
 * draw then picks a mode by certification state. In the available state it draws each alert pin
 * with its heading arrow. Otherwise it draws a compass image at the current position and, during
 * map search, a destination pin. In both modes the car or ball icon is painted last so it stays on
 * top. Position, destination bearing and rotations come in through setters before drawing, and
 * deInit releases the list, ending the overlay's use.
 */
package com.solribex.arlim.smartbrain.GoogleMap;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.solribex.arlim.smartbrain.AlertData.BgAlertItem;
import com.solribex.arlim.smartbrain.AlertData.BgAlertList;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgGpsAlertSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class BgGoogleMapOverlay extends Overlay
{  
  /**
   * Pixels added on each side of an alert pin's half-size to get the heading arrow's bounds, so
   * the arrow sits in a ring outside the pin.
   */
  public static final int ARROW_IMAGE_GAP_OFFSET = 10;
  /**
   * Degrees added to an alert's camera heading before the arrow image is rotated; a heading of 0
   * turns the arrow by 90.
   */
  public static final int ARROW_IMAGE_ANGLE_OFFSET = 90;
	
  /**
   * Rotation in degrees applied to alert pins and the destination pin about their own anchor
   * points. It is set by setRotate.
   */
  private float mRotate = 0.0f;

  // Current position
  private Drawable mMyCar = null;
  private GeoPoint mMyGeoPoint = null;
  /**
   * Reused for every projection. It keeps the last projected pixel position, which is (0,0) until
   * a position has been set.
   */
  private Point mMyMapPoint = null;
  
  // Search map compass and destination images
  private Drawable mImgSearchMapCompass = null;
  private Drawable mImgSearchMapDestination = null;
  
  // Search map position
  private GeoPoint mSearchMapGeoPoint = null;
  private Point mSearchMapPoint = null;
  
  /**
   * Bearing in degrees from the current position to the search destination. It is recomputed in
   * setMyGeoPoint and turns the compass image during map search.
   */
  private double mSearchMapBearing = 0.0;
  
  // Arrow information
  private float mMyCarRotate = 0.0f;
  
  // Alpha information
  private boolean m_isUseAlpha = false;
  
  // GPS information
  private boolean m_bIsGpsEnable = false;
  
  // Alert Point
  private ArrayList<AlertPoint> mAlertPointItems = new ArrayList<AlertPoint>();

  public BgGoogleMapOverlay()
  {
    mMyCar = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_car_red);
    mImgSearchMapCompass = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_mokutekihoui);
    mImgSearchMapDestination = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_mokuteki);

    mMyMapPoint = new Point();
    mSearchMapPoint = new Point();

    // Initialize Map reference position
    float lastLat = BgSystemConfigData.getSingleton().getLastGpsLat();
    float lastLon = BgSystemConfigData.getSingleton().getLastGpsLon();
    // Degrees are scaled to the integer microdegrees GeoPoint takes: a latitude of 35.5 becomes
    // 35500000. The last saved GPS position serves as the initial destination.
    mSearchMapGeoPoint = new GeoPoint((int) (lastLat * 1E6), (int) (lastLon * 1E6));
  }
  
  /**
   * One alert marker prepared by updateDb for drawing, holding its key, position, pin type, alpha
   * and camera heading.
   */
  private class AlertPoint
  {
    private int mKey;
    private GeoPoint mGeoPoint;
    private int miPointType;
    private int mAlpha;
    
    /**
     * Heading in degrees for the arrow. Values of 360 or more suppress the arrow when drawing.
     */
    private int miCameraHeading;
    
    // Enabled when no alert is current or this point is the current alert
    private boolean mbEnabled = true;

    public AlertPoint(int tmpkey, GeoPoint tmpGeoPoint, int tmpPointType, int tmpAlpha ,int camera)
    {
      mKey = tmpkey;
      mGeoPoint = tmpGeoPoint;
      miPointType = tmpPointType;
      mAlpha = tmpAlpha;
      
      miCameraHeading = camera;
      
      int currKey = BgGuiInterface.sharedInterface().getAlertData().getCurrentAlertKey();
      // The enabled state is fixed when the point is built, so it reflects the current alert key
      // at the last updateDb. drawPointList checks the key again at draw time to choose the point
      // painted on top. A key of 0 means no current alert, and then every point is enabled.
      mbEnabled = (currKey == 0 || currKey == mKey) ? true : false;
    }
  }

  /**
   * Draws each alert pin centred on its projected position, rotated by mRotate, with its heading
   * arrow around it. The point matching the current alert key is held back and painted after the
   * loop so it appears above the rest. If several points share that key, only the last is painted
   * and the earlier ones are skipped.
   */
  public void drawPointList(ArrayList<AlertPoint> pointList, Canvas canvas, MapView mapView)
  {
    Drawable innerPoint;
    Drawable outerPointArrow;
    
    BgGuiManager tmpManager = BgGuiManager.sharedManager();
    // Nothing is drawn without a GUI manager or with an empty list.
    if (tmpManager == null) return;
 
    int pointCount = pointList.size();
    if(pointCount <= 0) return;
    
    // Position, images and arrow rotation of the current alert point
    int selectedcamera = 0;
    Point selectedppoint = null;
    Drawable selectedinnerPoint = null;
    Drawable selectedouterPointArrow = null;
    
    for(int nPointIndex = 0; nPointIndex < pointCount; nPointIndex++)
    {
      GeoPoint geoPoint;
      AlertPoint mAlertPoint = pointList.get(nPointIndex);
      geoPoint = mAlertPoint.mGeoPoint;

      // アラートの種類別にPinを設定
      innerPoint = tmpManager.getAlertPointDrawable(mAlertPoint.miPointType, mAlertPoint.mbEnabled);
      
      //アラートの向きPIN
      outerPointArrow = tmpManager.getAlertPointDrawable(16, mAlertPoint.mbEnabled);
        
      int x_innerPoint_offset = innerPoint.getIntrinsicWidth() / 2;
      int y_innerPoint_offset = innerPoint.getIntrinsicHeight() / 2;
      
      // Arrow bounds derive from the pin's size, not the arrow's. Example: a 40x40 pin at pixel
      // (100,200) gets bounds 80..120 by 180..220, and its arrow, with half-size 20+10, gets
      // 70..130 by 170..230.
      int x_outerPoint_offset = ((innerPoint.getIntrinsicWidth() / 2 )+ (ARROW_IMAGE_GAP_OFFSET));
      int y_outerPoint_offset = ((innerPoint.getIntrinsicHeight() / 2) + (ARROW_IMAGE_GAP_OFFSET));

      Point devicePoint = new Point();
      mapView.getProjection().toPixels(geoPoint, devicePoint);
      innerPoint.setBounds(devicePoint.x - x_innerPoint_offset,
    		  					devicePoint.y - y_innerPoint_offset, 
    		  						devicePoint.x + x_innerPoint_offset,
    		  							devicePoint.y + y_innerPoint_offset);

      // Alpha is applied to the pin only; the arrow keeps the drawable's own alpha.
      innerPoint.setAlpha(mAlertPoint.mAlpha);
      outerPointArrow.setBounds(devicePoint.x - x_outerPoint_offset,
				  					devicePoint.y - y_outerPoint_offset, 
											devicePoint.x + x_outerPoint_offset,
												devicePoint.y + y_outerPoint_offset);
    	                  
      if(BgGuiInterface.sharedInterface().getAlertData().getCurrentAlertKey() == mAlertPoint.mKey){
        // The current alert point is drawn after all others
        selectedinnerPoint = innerPoint;
        selectedouterPointArrow = outerPointArrow;
        selectedppoint = devicePoint;
        selectedcamera = mAlertPoint.miCameraHeading + BgGoogleMapOverlay.ARROW_IMAGE_ANGLE_OFFSET;
      }else{
        // Each rotation is wrapped in save/restore and also undone explicitly, so the next point
        // starts from the unrotated map matrix.
        canvas.save();
        canvas.rotate(mRotate,devicePoint.x,devicePoint.y);
        innerPoint.draw(canvas);
        canvas.rotate(-mRotate,devicePoint.x,devicePoint.y);
        canvas.restore();
        // The arrow is drawn only for headings below 360, rotated about the point by the heading
        // plus ARROW_IMAGE_ANGLE_OFFSET.
        if(mAlertPoint.miCameraHeading < 360){
          canvas.save();
          canvas.rotate(mAlertPoint.miCameraHeading + BgGoogleMapOverlay.ARROW_IMAGE_ANGLE_OFFSET,devicePoint.x,devicePoint.y);
          outerPointArrow.draw(canvas);
          canvas.rotate(-(mAlertPoint.miCameraHeading + BgGoogleMapOverlay.ARROW_IMAGE_ANGLE_OFFSET),devicePoint.x,devicePoint.y);
          canvas.restore();
        }
      }
    }
    
    // ////////////////////////////////////////
    // Draw the current alert point on top
    // ////////////////////////////////////////
    if(selectedinnerPoint != null){
        // Bounds are recomputed from the saved pixel position, giving the same rectangles as in
        // the loop, right before the held-back pin and arrow are painted.
        selectedinnerPoint.setBounds(selectedppoint.x - selectedinnerPoint.getIntrinsicWidth() / 2, selectedppoint.y - selectedinnerPoint.getIntrinsicHeight() / 2, selectedppoint.x + selectedinnerPoint.getIntrinsicWidth() / 2, selectedppoint.y + selectedinnerPoint.getIntrinsicHeight() / 2);
        selectedouterPointArrow.setBounds(selectedinnerPoint.getBounds().left - ARROW_IMAGE_GAP_OFFSET, selectedinnerPoint.getBounds().top - ARROW_IMAGE_GAP_OFFSET, selectedinnerPoint.getBounds().right + ARROW_IMAGE_GAP_OFFSET, selectedinnerPoint.getBounds().bottom + ARROW_IMAGE_GAP_OFFSET);
        canvas.save();
        canvas.rotate(mRotate,selectedppoint.x,selectedppoint.y);
        selectedinnerPoint.draw(canvas);
        canvas.rotate(-mRotate,selectedppoint.x,selectedppoint.y);
        canvas.restore();
        
        // Subtracting the offset recovers the raw heading, so the same below-360 rule as in the
        // loop applies.
        if(selectedcamera - BgGoogleMapOverlay.ARROW_IMAGE_ANGLE_OFFSET < 360){
	        canvas.save();
	        canvas.rotate(selectedcamera,selectedppoint.x,selectedppoint.y);
	        selectedouterPointArrow.draw(canvas);
	        canvas.rotate(-selectedcamera,selectedppoint.x,selectedppoint.y);
	        canvas.restore();
        }
      }
    }
  
  
  /**
   * The whole pass runs inside one saved layer that is restored at the end. Each rotation is
   * undone right after its drawable is painted, so later images are not rotated.
   */
  @Override
  public void draw(Canvas canvas, MapView mapView, boolean shadow)
  {
    // Create Layer
    canvas.save(Canvas.MATRIX_SAVE_FLAG);

    // Returns the reused pixel point. With no GeoPoint set it still holds (0,0), and the icons are
    // drawn there.
    Point pointDrawCamera = getMyMapPoint(mapView);
    
    // Alert pins appear only in the certified-available state. In any other state the compass is
    // drawn instead, plus the destination during map search.
    if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE)
    {
      // Draw alert point
      drawPointList(mAlertPointItems, canvas, mapView);
    } else
    {
      boolean isMapSearch = BgApplication.getInstance().getMapSearchState();
      if(pointDrawCamera != null)
      {
        int x_offset = mImgSearchMapCompass.getIntrinsicWidth() / 2;
        int y_offset = mImgSearchMapCompass.getIntrinsicHeight() / 2;
        mImgSearchMapCompass.setBounds(pointDrawCamera.x - x_offset, pointDrawCamera.y - y_offset, pointDrawCamera.x + x_offset, pointDrawCamera.y + y_offset);
        
        if (isMapSearch)
        {
          // The bearing is truncated to whole degrees. The compass turns toward the destination
          // only while map search is on.
          canvas.rotate((int)mSearchMapBearing, pointDrawCamera.x, pointDrawCamera.y);
        }
        mImgSearchMapCompass.draw(canvas);
        
        if (isMapSearch)
        {
          canvas.rotate(-(int)mSearchMapBearing, pointDrawCamera.x, pointDrawCamera.y);
        }
      }
      
      if(isMapSearch)
      {
        // Draw search map
        Point pointDrawDestination = getSearchMapPoint(mapView);
        if(pointDrawDestination != null)
        {
          int x_offset = mImgSearchMapDestination.getIntrinsicWidth() / 2;
          // The full height goes upward so the bottom centre of the pin marks the destination. A
          // 30x50 pin at (200,300) gets bounds 185..215 by 250..300.
          int y_offset = mImgSearchMapDestination.getIntrinsicHeight();
          mImgSearchMapDestination.setBounds(pointDrawDestination.x - x_offset,
                                             pointDrawDestination.y - y_offset,
                                             pointDrawDestination.x + x_offset,
                                             pointDrawDestination.y);

          // Set the rotation point to updated destination marker
          canvas.rotate(mRotate, pointDrawDestination.x, pointDrawDestination.y);
          mImgSearchMapDestination.draw(canvas);
          
          // Restore rotation point
          canvas.rotate(-mRotate, pointDrawDestination.x, pointDrawDestination.y);
        }
      }
    }
    
    // The own-position icon is painted after everything else so it stays on top, rotated by
    // mMyCarRotate about its centre.
    if(pointDrawCamera != null)
    {
      int x_offset = mMyCar.getIntrinsicWidth() / 2;
      int y_offset = mMyCar.getIntrinsicHeight() / 2;
      mMyCar.setBounds(pointDrawCamera.x - x_offset, pointDrawCamera.y - y_offset, pointDrawCamera.x + x_offset, pointDrawCamera.y + y_offset);
      
      // Set the rotation point to current position
      canvas.rotate(mMyCarRotate, pointDrawCamera.x, pointDrawCamera.y);
      mMyCar.draw(canvas);

      // Restore rotation point
      canvas.rotate(-mMyCarRotate, pointDrawCamera.x, pointDrawCamera.y);
    }
    
    super.draw(canvas, mapView, shadow);
    
    // Restore Layer
    canvas.restore();
  }

  /**
   * Reads the last saved GPS position as the new destination. The bearing is not recomputed until
   * the next setMyGeoPoint.
   */
  public void reloadSearchMapDestination()
  {
    // Load from Config data
    float lastLat = BgSystemConfigData.getSingleton().getLastGpsLat();
    float lastLon = BgSystemConfigData.getSingleton().getLastGpsLon();

    // Update to new destination
    mSearchMapGeoPoint = new GeoPoint((int) (lastLat * 1E6), (int) (lastLon * 1E6));
  }
  
  /**
   * Stores the current position and, when both it and a destination exist, recomputes
   * mSearchMapBearing. A null position leaves the previous bearing in place.
   */
  public void setMyGeoPoint(GeoPoint e)
  {
    mMyGeoPoint = e;
    
    if (mSearchMapGeoPoint == null || mMyGeoPoint == null)
    {
      return;
    }
    
    //Update Search direction
    double latDest = mSearchMapGeoPoint.getLatitudeE6() / 1E6;
    // Microdegrees back to degrees: 35500000 becomes 35.5.
    double lonDest = mSearchMapGeoPoint.getLongitudeE6() / 1E6;
    double latCurrent = mMyGeoPoint.getLatitudeE6() / 1E6;
    double lonCurrent = mMyGeoPoint.getLongitudeE6() / 1E6;

    // Update direction
    int[] disBearing = new int[2];
    // DistanceToPoint takes longitude before latitude and fills the two-slot array. Only slot 1 is
    // used, as the bearing.
    BgDBUtils.DistanceToPoint(disBearing, lonCurrent, latCurrent, lonDest, latDest);
    mSearchMapBearing = disBearing[1];
  }

  /**
   * Projects the current position into mMyMapPoint and returns that shared object, so the next
   * call overwrites what callers hold. Without a position, the previous pixel values are returned.
   */
  public Point getMyMapPoint(MapView mapView)
  {
    Projection projection;

    if(mMyGeoPoint != null)
    {
      projection = mapView.getProjection();
      projection.toPixels(mMyGeoPoint, mMyMapPoint);
    }
    
    return mMyMapPoint;
  }

  /**
   * Like getMyMapPoint, it fills and returns the shared mSearchMapPoint, keeping old values when
   * no destination is set.
   */
  public Point getSearchMapPoint(MapView mapView)
  {
    Projection projection;

    if(mSearchMapGeoPoint != null)
    {
      projection = mapView.getProjection();
      projection.toPixels(mSearchMapGeoPoint, mSearchMapPoint);
    }
    return mSearchMapPoint;
  }
  
  /**
   * Reloads the own-position drawable only when the satellite state differs from the cached
   * m_bIsGpsEnable or isShowPosition forces it. Search-map certification state selects the ball
   * images, and any other state the car images. Satellite on gives the coloured version, off the
   * grey one. draw sets bounds on every pass, so the new drawable needs none here.
   */
  public void setGpsSatelliteState(boolean isShowPosition)
  {
    if(m_bIsGpsEnable != BgGuiInterface.sharedInterface().getAlertData().isSatelliteOn() || isShowPosition)
    {
      if(BgGuiInterface.sharedInterface().getAlertData().isSatelliteOn())
      {
        if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP)
        {
          mMyCar = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_ball);
        } else
        {
          mMyCar = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_car_red);
        }
        m_bIsGpsEnable = true;
      } else
      {
        if (BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP)
        {
          mMyCar = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_ball_gry);
        } else
        {
          mMyCar = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_car_gray);
        }
        m_bIsGpsEnable = false;
      }
    }
  }
  
  /**
   * Rebuilds the alert point list from shallow clones of the loaded and screen TreeMaps, so
   * iteration is not disturbed by changes to the live maps. Entries come in ascending key order,
   * loaded ones first.
   */
  @SuppressWarnings("unchecked")
  public void updateDb()
  {
    BgAlertList tmpAlertList = BgGuiInterface.sharedInterface().getAlertData().getAlertList();
    // Clone DB alert list
    TreeMap<Integer, BgAlertItem> loadedtmClone = (TreeMap<Integer, BgAlertItem>) tmpAlertList.getMapLoadedDB().clone();
    TreeMap<Integer, BgAlertItem> screentmClone = (TreeMap<Integer, BgAlertItem>) tmpAlertList.getMapScreenDB().clone();

    Iterator<Map.Entry<Integer, BgAlertItem>> loadediterator = loadedtmClone.entrySet().iterator();
    Iterator<Map.Entry<Integer, BgAlertItem>> screeniterator = screentmClone.entrySet().iterator();

    Map.Entry<Integer, BgAlertItem> entry;

    // Remove old alert point items
    removeAllItem(mAlertPointItems);

    Integer itemKey;
    BgAlertItem data;

    // Loop till no items in list
    while(loadediterator.hasNext())
    {
      entry = loadediterator.next();
      itemKey = entry.getKey();
      data = entry.getValue();
      addPointList(data,itemKey);
    }

    while(screeniterator.hasNext())
    {
      entry = screeniterator.next();
      itemKey = entry.getKey();
      // Screen entries whose key is also in the loaded map are skipped, so no alert gets two
      // points. The check uses the live loaded map, not the clone.
      if(tmpAlertList.getMapLoadedDB().containsKey(itemKey) != true)
      {
        data = entry.getValue();
        addPointList(data,itemKey);
      }
    }
  }
  
  /**
   * Turns one alert into an AlertPoint if it passes the filter. Null data and a pin type of -1
   * produce no point.
   */
  private void addPointList(BgAlertItem data,int itemKey)
  {
    // Check data state
    if (data != null )
    {
      // Create Google Map Point
      GeoPoint geoPoint = new GeoPoint((int)(data.getLat() * 1E6), (int)(data.getLon() * 1E6));

      // Filter by using type
      // Search for alert setting if invalid disable point display
      BgGpsAlertSetting tmpData = BgSystemConfigData.getSingleton().getGpsAlertSetting();

      // Get state
      int isCfgOn = tmpData.getGpsAlertState(ALERT_TYPE.types[(data.getAlertType())], 0);

      // Get point type
      int pointType = BgGuiManager.sharedManager().getAlertPointType(data);

      // Create alert point
      int alpha = 0xFF;

      // With alpha on, the seven listed types are opaque (0xFF, 255) and all others faint (0x32,
      // 50 of 255), and the configuration state is not consulted. With alpha off, only the listed
      // types are kept, at full opacity, and the configuration must also allow them.
      if(m_isUseAlpha)
      {
        if(data.getAlertType() == ALERT_TYPE.ALERT_OB_N.ordinal()||
           data.getAlertType() == ALERT_TYPE.ALERT_N.ordinal()   ||
           data.getAlertType() == ALERT_TYPE.ALERT_AC.ordinal()  ||
           data.getAlertType() == ALERT_TYPE.ALERT_TP.ordinal()  ||
           data.getAlertType() == ALERT_TYPE.ALERT_WB.ordinal()  ||
           data.getAlertType() == ALERT_TYPE.ALERT_HP.ordinal()  ||
           data.getAlertType() == ALERT_TYPE.ALERT_RD.ordinal())
        {
          alpha = 0xFF;
        } else
        {
          alpha = 0x32;
        }
        
        // If point type is Point then add into list
        if(pointType != -1)
        {
          mAlertPointItems.add(new AlertPoint(itemKey, geoPoint, pointType, alpha, data.getAngle()));
        }
      } else
      {
        // If point type is Point and the alert setting is on then add into list
        if((data.getAlertType() == ALERT_TYPE.ALERT_OB_N.ordinal()||
             data.getAlertType() == ALERT_TYPE.ALERT_N.ordinal()   ||
             data.getAlertType() == ALERT_TYPE.ALERT_AC.ordinal()  ||
             data.getAlertType() == ALERT_TYPE.ALERT_TP.ordinal()  ||
             data.getAlertType() == ALERT_TYPE.ALERT_WB.ordinal()  ||
             data.getAlertType() == ALERT_TYPE.ALERT_HP.ordinal()  ||
             data.getAlertType() == ALERT_TYPE.ALERT_RD.ordinal()) &&
             pointType != -1 && isCfgOn == 2)
        {
          mAlertPointItems.add(new AlertPoint(itemKey, geoPoint, pointType, alpha, data.getAngle()));
        }
      }
    }
  }
  
  public void setRotate(float rotate)
  {
    // Degrees, used by drawPointList for pins and by draw for the destination pin.
    mRotate = rotate;
  }

  public void setMyCarRotate(float rotate)
  {
    // Degrees, applied by draw about the own-position icon's centre.
    mMyCarRotate = rotate;
  }
  
  /**
   * Empties the list in place by removing the head listSize times; the list object itself is kept.
   */
  private void removeAllItem(ArrayList<AlertPoint> list)
  {
    int listSize = list.size();

    for(int nIndex = 0; nIndex < listSize; nIndex++)
    {
      list.remove(0);
    }
  }

  /**
   * Empties and drops the alert list. updateDb and drawing in the available state both need that
   * list, so this ends the overlay's use.
   */
  public void deInit()
  {
    // Remove alert point
    removeAllItem(mAlertPointItems);
    mAlertPointItems = null;
  }
}
