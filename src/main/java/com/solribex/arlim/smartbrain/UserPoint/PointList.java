/*
 * One candidate entry for BgDBTpDodgePoint: index, key at add time, 200 m state, alert flag and
 * time.
 */
package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;

class PointList
{
	MyIndex index = new MyIndex();
	boolean isInside200m;
	boolean isAlerted;
	long time;
	int key;

	PointList()
	{
		isInside200m = false;
		isAlerted = false;
	}
}
