/*
 * One user point: item is the persisted record, param holds runtime values, and dbid is derived
 * from the coordinates.
 */
package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBParam;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyDBID;

class UserPoint 
{
	MyDBID dbid;
	BgDBItem item = new BgDBItem();
	BgDBParam param = new BgDBParam();
}
