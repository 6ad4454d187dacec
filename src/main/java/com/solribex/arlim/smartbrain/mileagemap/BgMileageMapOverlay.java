/*
 * Draws map markers on top of the map: alert points, the user's car, and a compass plus
 * destination marker for map search. updateDb rebuilds mAlertPointItems from snapshots of the
 * loaded and screen alert databases. draw then picks a mode by certification state: in the
 * available state it draws the alert points, otherwise it draws a compass at the user's position
 * and, during map search, the destination marker. The car is drawn after these, so it sits on top.
 * The setters update position, rotations, destination and car image, and the next draw uses them.
 * After deInit the list is null, so updateDb and draw must not be called again.
 */
package com.solribex.arlim.smartbrain.mileagemap;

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
import com.solribex.arlim.smartbrain.GuiManager.BgAlertPointImageList;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgGpsAlertSetting;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;
import com.solribex.arlim.smartbrain.Utils.BgGuiUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class BgMileageMapOverlay extends Overlay {
    
    /**
     * Degrees added to each alert's camera heading before the arrow image is rotated.
     */
    public static final int ARROW_IMAGE_ANGLE_OFFSET = 90;
    /**
     * Pixels by which the arrow bounds exceed the point image on each side.
     */
    public static final int ARROW_IMAGE_GAP_OFFSET = 10;
    
    /**
     * Rotation applied to the alert points and the destination marker; set by setRotate.
     */
    private float mRotate = 0;

    private Drawable mMyCar = null;
    private GeoPoint mMyGeoPoint = null;
    /**
     * Reused output point; getMyMapPoint fills it in place, so callers share this one object.
     */
    private Point mMyMapPoint = null;
    
    private Drawable mImgSearchMapCompass = null;
    private Drawable mImgSearchMapDestination = null;
    private GeoPoint mSearchMapGeoPoint = null;
    private Point mSearchMapPoint = null;
    /**
     * Bearing from the user's position to the destination, taken from element 1 of
     * DistanceToPoint's output.
     */
    private double mSearchMapBearing = 0;
    
    private float mMyCarRotate = 0;
    
    
    /**
     * Selects the branch in addPointList: dimming alert types when true, filtering them by type
     * and setting when false.
     */
    private boolean m_isUseAlpha  = false;
    /**
     * Last satellite state applied to the car image, so setGpsSatelliteState reloads drawables
     * only on a change.
     */
    private boolean m_bIsGpsEnable = false;
    
    private ArrayList<AlertPoint> mAlertPointItems = new ArrayList<AlertPoint>();
    
    public BgMileageMapOverlay()
    {
        mMyCar = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_car_red);   
        mImgSearchMapCompass = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_mokutekihoui);
        mImgSearchMapDestination = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_mokuteki);
        
        mMyMapPoint = new Point();
        mSearchMapPoint = new Point();

        float fLat = BgSystemConfigData.getSingleton().getLastGpsLat();
        float fLon = BgSystemConfigData.getSingleton().getLastGpsLon();
        
        // The last saved GPS position becomes the starting destination, in microdegrees; a
        // latitude of 35.5 becomes 35500000.
        mSearchMapGeoPoint = new GeoPoint((int)(fLat*1e6), (int)(fLon*1e6));
    }
    
    /**
     * Draws each item centred on its projected pixel position, rotated by mRotate, with a heading
     * arrow around it. The item matching the current alert key is held back and drawn after the
     * loop, so it appears above all others.
     */
    public void drawPointList(ArrayList<AlertPoint> points, Canvas canvas, MapView mapView)
    {
        BgGuiManager guimanager = BgGuiManager.sharedManager();
        // Without the GUI manager there are no drawables, so nothing is drawn.
        if(guimanager == null)
            return;
        
        int nCount = points.size();
        if(nCount > 0)
        {
            // alert point drawable
            AlertPoint item = null;
            Drawable point = null;
            Drawable pointArrow = null;
            
            
            // for current list item(ALERT_SCREEN event)
            Drawable curpoint = null;
            int curpointArrowDegree = 0;
            Drawable curpointArrow = null;
            Point curPixelPoint = null;
            
            for(int i = 0; i< nCount; i++)
            {
                // item display setting
                item = points.get(i);
                
                // Both drawables depend on the enabled flag, so items that are not the current
                // alert get dimmed point and arrow images.
                point = guimanager.getAlertPointDrawable(item.miPointType, item.mbEnabled);
                pointArrow = guimanager.getAlertPointDrawable(BgAlertPointImageList.POINT_TYPE_ARROW, item.mbEnabled);
               
                int halfOfPointWidth = point.getIntrinsicWidth() / 2;
                int halfOfPointHeight = point.getIntrinsicHeight() / 2;
                
                // The arrow box is sized from the point image, not from the arrow image, plus the
                // gap; a 40-pixel-wide point gives a half-width of 20 + 10 = 30, so the arrow box
                // is 60 wide.
                int halfOfPointArrowWidth = point.getIntrinsicWidth() / 2 + ARROW_IMAGE_GAP_OFFSET;
                int halfOfPointArrowHeight = point.getIntrinsicHeight() / 2 + ARROW_IMAGE_GAP_OFFSET;
                
                // A new Point is used for each item because the current item's point must stay
                // valid after the loop ends.
                Point pixelPoint = new Point();
                mapView.getProjection().toPixels(item.mGeoPoint, pixelPoint);
                
                // setting bounds
                point.setBounds(pixelPoint.x - halfOfPointWidth, pixelPoint.y - halfOfPointHeight, pixelPoint.x + halfOfPointWidth, pixelPoint.y + halfOfPointHeight);
                point.setAlpha(item.mAlpha);
                
                pointArrow.setBounds(pixelPoint.x - halfOfPointArrowWidth, pixelPoint.y - halfOfPointArrowHeight, pixelPoint.x + halfOfPointArrowWidth, pixelPoint.y + halfOfPointArrowHeight);
                   
                // for current event(ALERT_SCREEN)
                // get current object, draw later(first, draw normal items)
                if(BgGuiInterface.sharedInterface().getAlertData().getCurrentAlertKey() == item.mKey)
                {
                    curpoint = point;                                   // for current alert
                    curPixelPoint = pixelPoint;                         // for current alert
                    
                    curpointArrow = pointArrow;
                    curpointArrowDegree = item.miCameraHeading + ARROW_IMAGE_ANGLE_OFFSET;                                  // for current alert
                }
                else
                {
                    // draw item's point
                    canvas.save();
                    canvas.rotate(mRotate, pixelPoint.x, pixelPoint.y);
                    point.draw(canvas);
                    canvas.rotate(-mRotate, pixelPoint.x, pixelPoint.y);
                    canvas.restore();
                    
                    // draw item's pointArrow
                    if(item.miCameraHeading < 360)
                    {                               
                        canvas.save();
                        canvas.rotate(item.miCameraHeading + ARROW_IMAGE_ANGLE_OFFSET, pixelPoint.x, pixelPoint.y);
                        pointArrow.draw(canvas);
                        canvas.rotate(-(item.miCameraHeading + ARROW_IMAGE_ANGLE_OFFSET), pixelPoint.x, pixelPoint.y);
                        canvas.restore();
                    }
                }
            }
            
            // for current event(ALERT_SCREEN)
            // draw current object last, so it appears on top
            if(curpoint != null)
            {
                // draw current pointer
                curpoint.setBounds(curPixelPoint.x - curpoint.getIntrinsicWidth() / 2, curPixelPoint.y - curpoint.getIntrinsicHeight() / 2, curPixelPoint.x + curpoint.getIntrinsicWidth() / 2, curPixelPoint.y + curpoint.getIntrinsicHeight() / 2);
                // The current item's arrow bounds are rebuilt from the point bounds plus the gap,
                // the same box the loop computes for other items.
                curpointArrow.setBounds(curpoint.getBounds().left - ARROW_IMAGE_GAP_OFFSET, curpoint.getBounds().top - ARROW_IMAGE_GAP_OFFSET, curpoint.getBounds().right + ARROW_IMAGE_GAP_OFFSET, curpoint.getBounds().bottom + ARROW_IMAGE_GAP_OFFSET);
                canvas.save();
                canvas.rotate(mRotate, curPixelPoint.x, curPixelPoint.y);
                curpoint.draw(canvas);
                canvas.rotate(-mRotate, curPixelPoint.x, curPixelPoint.y);
                canvas.restore();
                
                //draw pointArrow
                if((curpointArrowDegree - ARROW_IMAGE_ANGLE_OFFSET) < 360)
                {                               
                    canvas.save();
                    canvas.rotate(curpointArrowDegree, curPixelPoint.x, curPixelPoint.y);
                    curpointArrow.draw(canvas);
                    canvas.rotate(-curpointArrowDegree, curPixelPoint.x, curPixelPoint.y);
                    canvas.restore();
                }
            }
        }
    }
    
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) 
    {
        // Paired with the restore at the end, so no rotation applied here carries over into later
        // map drawing.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        
        int halfOfImageWidth = 0, halfOfImageHeight = 0;
        // getMyMapPoint always returns the shared point; until a position is set it keeps its
        // earlier coordinates.
        Point pixelPoint = getMyMapPoint(mapView);
        
        // The available certification state shows alert points; any other state shows the search
        // compass and destination.
        if(BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_AVAILABLE)
        {
            drawPointList(mAlertPointItems, canvas, mapView);      
        }
        else
        {
            // The map-search flag decides both whether the compass turns toward the destination
            // and whether the destination is drawn.
            boolean isMapSearch = BgApplication.getInstance().getMapSearchState();
            
            // Draw Search Map Compass
            if (pixelPoint != null )
            {
                halfOfImageWidth = mImgSearchMapCompass.getIntrinsicWidth()/2;
                halfOfImageHeight = mImgSearchMapCompass.getIntrinsicHeight()/2;
                
                mImgSearchMapCompass.setBounds(pixelPoint.x - halfOfImageWidth, pixelPoint.y - halfOfImageHeight,
                                               pixelPoint.x + halfOfImageWidth, pixelPoint.y + halfOfImageHeight);
                
                // Draw Compass with bearing
                if( isMapSearch )
                    canvas.rotate((int)mSearchMapBearing, pixelPoint.x, pixelPoint.y);
                
                mImgSearchMapCompass.draw(canvas);
                
                if( isMapSearch )
                    canvas.rotate(-(int)mSearchMapBearing, pixelPoint.x, pixelPoint.y);
            }
            
            // Draw Search Map Destination
            if( isMapSearch )
            {
                Point destPoint = getSearchMapPoint(mapView);
                if (destPoint != null )
                {
                    halfOfImageWidth = mImgSearchMapDestination.getIntrinsicWidth()/2;
                    // The full height is used, not half, so the image's bottom edge rests on the
                    // destination like a pin; a 40x60 image at (100,200) gets bounds
                    // (80,140,120,200).
                    halfOfImageHeight = mImgSearchMapDestination.getIntrinsicHeight();
                    
                    mImgSearchMapDestination.setBounds(destPoint.x - halfOfImageWidth, destPoint.y - halfOfImageHeight,
                                                       destPoint.x + halfOfImageWidth, destPoint.y);
                    
                    // Draw Destination Pointer with map rotate
                    canvas.rotate(mRotate, destPoint.x, destPoint.y);
                    mImgSearchMapDestination.draw(canvas);
                    canvas.rotate(-mRotate, destPoint.x, destPoint.y);
                }
            }
        }

        
        
        
        // Draw MyCar
        if ( pixelPoint != null )
        {
            halfOfImageWidth = mMyCar.getIntrinsicWidth()/2;
            halfOfImageHeight = mMyCar.getIntrinsicHeight()/2;
            
            // bounds
            mMyCar.setBounds(pixelPoint.x - halfOfImageWidth, pixelPoint.y - halfOfImageHeight,
                    pixelPoint.x + halfOfImageWidth, pixelPoint.y + halfOfImageHeight);
            
            // The car turns by its own rotation, independent of the map rotation used for the
            // other markers.
            canvas.rotate(mMyCarRotate, pixelPoint.x, pixelPoint.y);
            mMyCar.draw(canvas);
            canvas.rotate(-mMyCarRotate, pixelPoint.x, pixelPoint.y);

        }
        
        // The base overlay draws inside the same saved state before the canvas matrix is restored.
        super.draw(canvas, mapView, shadow);
        canvas.restore();
    }
    
    /**
     * Rereads the destination from the last saved GPS position; the bearing is only recomputed on
     * the next setMyGeoPoint.
     */
    public void reloadSearchMapDestination()
    {
        float fLat = BgSystemConfigData.getSingleton().getLastGpsLat();
        float fLon = BgSystemConfigData.getSingleton().getLastGpsLon();
        
        mSearchMapGeoPoint = new GeoPoint((int)(fLat*1e6), (int)(fLon*1e6));
    }
    
    /**
     * Stores the position and, when both points exist, refreshes the bearing to the destination; a
     * null position keeps the previous bearing.
     */
    public void setMyGeoPoint( GeoPoint geoPoint)
    {
        mMyGeoPoint = geoPoint;
        
        // Calculate Bearing of my current position and destination
        if( mSearchMapGeoPoint != null && mMyGeoPoint != null)
        {
            // Microdegree integers are divided back into degrees for the distance routine.
            double fDestLat = mSearchMapGeoPoint.getLatitudeE6()/1e6;
            double fDestLon = mSearchMapGeoPoint.getLongitudeE6()/1e6;
            double fMyLat = mMyGeoPoint.getLatitudeE6()/1e6;
            double fMyLon = mMyGeoPoint.getLongitudeE6()/1e6;
            
            int[] tBearing= new int[2];
            // Arguments go in longitude-then-latitude order for each point; only element 1 of the
            // output is read.
            BgDBUtils.DistanceToPoint(tBearing, fMyLon, fMyLat, fDestLon, fDestLat );
            
            mSearchMapBearing = tBearing[1];
        }
            
    }
    
    public Point getMyMapPoint(MapView mapView)
    {
        // With no position set, the previous contents of mMyMapPoint are returned unchanged.
        if(mMyGeoPoint != null)
            mapView.getProjection().toPixels(mMyGeoPoint, mMyMapPoint);
        
        return mMyMapPoint;
    }

    public Point getSearchMapPoint( MapView mapView)
    {
        if(mSearchMapGeoPoint != null)
            mapView.getProjection().toPixels(mSearchMapGeoPoint, mSearchMapPoint);
        
        return mSearchMapPoint;
    }
    
    public void setGpsSatelliteState( boolean bForceChange )
    {
        // Reloads the car image only when the satellite state differs from the last one applied or
        // when forced; a change in certification state alone does not trigger a reload.
        if( m_bIsGpsEnable != BgGuiInterface.sharedInterface().getAlertData().isSatelliteOn() || bForceChange )
        {
            if( BgGuiInterface.sharedInterface().getAlertData().isSatelliteOn() )
            {
                // In the search-map state the marker is a ball; otherwise it is a car, coloured
                // when satellites are on and grey when they are off.
                if( BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP )
                {
                    mMyCar = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_ball);
                }
                else
                {
                    mMyCar = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_car_red);
                }
                m_bIsGpsEnable = true;
            }
            else
            {
                if( BgGuiInterface.sharedInterface().getCertState() == BgAlertManager.BG_CERT_STATE_TYPE.BG_CERT_STATE_SEARCH_MAP )
                {
                    mMyCar = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_ball_gry);
                }
                else
                {
                    mMyCar = BgGuiUtils.getDrawableWithDeviceUIScaleFromResource(R.drawable.a02_car_gray);
                }
                m_bIsGpsEnable = false;
            }
        }
    }
    
    /**
     * Rebuilds the point list from the loaded database first, then adds screen-database entries
     * whose keys are not already loaded; loaded keys {1,2} and screen keys {2,3} give points for
     * 1, 2 and 3.
     */
    public void updateDb()
    { 
        final BgAlertList alertList = BgGuiInterface.sharedInterface().getAlertData().getAlertList(); 
        
        // Iteration runs over shallow TreeMap clones, so changes to the live maps during the
        // rebuild do not disturb the iterators.
        TreeMap<Integer, BgAlertItem> tmcloneLoadedDb = (TreeMap<Integer, BgAlertItem>)alertList.getMapLoadedDB().clone();
        TreeMap<Integer, BgAlertItem> tmcloneScreenDb = (TreeMap<Integer, BgAlertItem>)alertList.getMapScreenDB().clone();  
        Iterator<Map.Entry<Integer, BgAlertItem>> loadedDBIterator = tmcloneLoadedDb.entrySet().iterator();
        Iterator<Map.Entry<Integer, BgAlertItem>> screenDBIterator = tmcloneScreenDb.entrySet().iterator();
        
        Map.Entry<Integer, BgAlertItem> pairs = null;
        
        Integer mKey = 0;
        BgAlertItem  alertData = null; 
        
        // The list is emptied first, so items that have disappeared from both maps are no longer
        // drawn.
        mAlertPointItems.clear();
        while (loadedDBIterator.hasNext()) 
        {
            pairs = (Map.Entry<Integer, BgAlertItem>) loadedDBIterator.next();
            mKey = (Integer)pairs.getKey();
            
            alertData = (BgAlertItem)pairs.getValue();
            addPointList(alertData, mKey);
        }
        
        while (screenDBIterator.hasNext()) 
        {
            pairs = (Map.Entry<Integer, BgAlertItem>) screenDBIterator.next();
            mKey = (Integer)pairs.getKey();

            // Checked against the live loaded map, not the clone, so a key loaded after the
            // snapshot is also skipped.
            if(alertList.getMapLoadedDB().containsKey(mKey) == false)
            {
                alertData = (BgAlertItem)pairs.getValue();
                addPointList(alertData, mKey);
            }
        }
    }
    
    /**
     * Converts one alert item into a drawable point, filtering it by point type and, in the
     * non-alpha branch, by alert type and setting.
     */
    private void addPointList(BgAlertItem alertData, int key)
    {
        if(alertData == null)
            return;
            
        // Degrees become microdegree integers for GeoPoint; the cast truncates toward zero.
        GeoPoint  geoPoint = new GeoPoint((int)(alertData.getLat()*1e6), (int)(alertData.getLon() * 1e6));
        int iPointType = 0;
        int alpha = 255;
        
        // get setting
        BgGpsAlertSetting configSetting = BgSystemConfigData.getSingleton().getGpsAlertSetting();
        // Per-type alert setting, used only by the non-alpha branch below.
        int isOn = configSetting.getGpsAlertState(ALERT_TYPE.types[alertData.getAlertType()], 0);
        
        // get point type
        iPointType = BgGuiManager.sharedManager().getAlertPointType(alertData);
        
        // create item
        if(m_isUseAlpha)
        {
            // In the alpha branch every recognised point is kept; the seven listed types are fully
            // opaque and all others are drawn at alpha 50.
            final boolean isAlphaSafetyCamera = alertData.getAlertType() == ALERT_TYPE.ALERT_OB_N.ordinal() ||
                                                alertData.getAlertType() == ALERT_TYPE.ALERT_N.ordinal()   || 
                                                alertData.getAlertType() == ALERT_TYPE.ALERT_AC.ordinal()  ||
                                                alertData.getAlertType() == ALERT_TYPE.ALERT_TP.ordinal()  ||
                                                alertData.getAlertType() == ALERT_TYPE.ALERT_WB.ordinal()  ||
                                                alertData.getAlertType() == ALERT_TYPE.ALERT_HP.ordinal()  ||
                                                alertData.getAlertType() == ALERT_TYPE.ALERT_RD.ordinal();
            
            // 255 is fully opaque on Drawable.setAlpha's 0..255 scale.
            alpha = isAlphaSafetyCamera ? 255 : 50;
            
            if (iPointType != BgAlertPointImageList.POINT_TYPE_UNKNOWN)
            {
                mAlertPointItems.add(new AlertPoint(key, geoPoint, iPointType, alpha, alertData.getAngle()));
            }
        }
        else
        {
            // In this branch only the seven listed types can appear, always fully opaque, and only
            // when their setting equals 2.
            final boolean isHiddenSafetyCamera = alertData.getAlertType() == ALERT_TYPE.ALERT_OB_N.ordinal() ||
                                                 alertData.getAlertType() == ALERT_TYPE.ALERT_N.ordinal()   || 
                                                 alertData.getAlertType() == ALERT_TYPE.ALERT_AC.ordinal()  ||
                                                 alertData.getAlertType() == ALERT_TYPE.ALERT_TP.ordinal()  ||
                                                 alertData.getAlertType() == ALERT_TYPE.ALERT_WB.ordinal()  ||
                                                 alertData.getAlertType() == ALERT_TYPE.ALERT_HP.ordinal()  ||
                                                 alertData.getAlertType() == ALERT_TYPE.ALERT_RD.ordinal();
            
            if(isHiddenSafetyCamera)
            {
                // alert state 2: alert enabled in settings
                if (iPointType != BgAlertPointImageList.POINT_TYPE_UNKNOWN && isOn == 2)
                {
                    mAlertPointItems.add(new AlertPoint(key, geoPoint, iPointType, alpha, alertData.getAngle()));
                }
            }
        }
    }
    
    public void setRotate(float rotate)
    {
        mRotate = rotate;
    }
    
    public void setMyCarRotate(float rotate )
    {
        mMyCarRotate = rotate;
    }
    
    /**
     * Removes the head element once per original size, which leaves the list empty.
     */
    private void removeAllItem(ArrayList<AlertPoint> mAlertPointItemsArg)
    {
        int nCount = mAlertPointItemsArg.size();
        for(int i=0; i< nCount; i++)
        {
            mAlertPointItemsArg.remove(0);
        }
    }
    
    public void deInit()
    {
        removeAllItem(mAlertPointItems);
        // Nulling the list makes this the last call; updateDb and drawing would fail on it
        // afterwards.
        mAlertPointItems = null;
    }
    
    /**
     * Snapshot of one alert for drawing; its enabled flag is fixed when it is built, so a change
     * of current alert needs updateDb to run again before the dimming updates.
     */
    private class AlertPoint
    {
        private int mKey = 0;                             
        private GeoPoint mGeoPoint = null;             
        private int miPointType = 0;                  
        private int mAlpha = 0;                       
        /**
         * Heading in degrees that turns the arrow; values of 360 or more suppress it.
         */
        private int miCameraHeading = 0;
        private boolean mbEnabled = false;
        
        public AlertPoint(int key, GeoPoint geoPoint, int pointType, int alpha, int cameraHeading)
        {
            mKey = key;
            mGeoPoint = geoPoint;
            miPointType = pointType;
            mAlpha = alpha;
            miCameraHeading = cameraHeading;
            
            // disabled if the item  is not current alert item
            final int currKey = BgGuiInterface.sharedInterface().getAlertData().getCurrentAlertKey();
            // A current key of 0 enables every point; with current key 5, only the point with key
            // 5 is enabled and the rest are dimmed.
            mbEnabled = (currKey == 0) || (currKey == mKey);
        }
    }
    
}
