/*
 * Holds a coordinate pair, starting at zero, and its DB cell id, which starts as null.
 */
package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyDBID;

class RadarCancelPoint
{
	float lon;	/* 좌표 */
	float lat;
	MyDBID dbid;
	
	RadarCancelPoint()
	{
		lon = 0.0f;
		lat = 0.0f;
	}
}
