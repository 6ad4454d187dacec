/*
 * Groups a DB cell id, a point item and its runtime params, and creates each with the object.
 */
package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBParam;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyDBID;

class RadarPoint 
{
	MyDBID dbid = new MyDBID();
	BgDBItem item = new BgDBItem();
	BgDBParam param = new BgDBParam();
}
