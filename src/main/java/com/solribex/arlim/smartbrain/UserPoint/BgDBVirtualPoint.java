/*
 * Base class for the point lists: it holds the result codes returned by the add checks and the
 * virtual-point type numbers. Its static getDBItem and getDBParam return null, and subclasses hide
 * them with static methods of their own.
 */
package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBList;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBParam;

public class BgDBVirtualPoint extends BgDBList
{
	/** - 0 success
	 - 1 is lack off 200m from nearest point
	 - 2 get GPS fail
	 - 3 꽉찼다.
	 - 4 MAX
	 */
	public static final int ADD_PT_SUCCESS = 0;
	public static final int ADD_PT_ERROR_NEARBY_200M = 1;
	public static final int ADD_PT_ERROR_GET_GPS_FAIL = 2;
	public static final int ADD_PT_ERROR_FULL_MEMORY = 3;
	/**
	 * ADD_PT_MAX and VIRTUAL_TYPE_MAX are each one past the last code, 0 to 3.
	 */
	public static final int ADD_PT_MAX = 4;	
	
	
	public static final int VIRTUAL_TYPE_USER_PT = 0;
	public static final int VIRTUAL_TYPE_GPS_CNL_PT = 1;
	public static final int VIRTUAL_TYPE_RADAR_CNL_PT = 2;
	public static final int VIRTUAL_TYPE_PASS_MEMORY = 3;
	public static final int VIRTUAL_TYPE_MAX = 4;

	public static BgDBItem getDBItem(int index)
	{
		return null;
	}

	public static BgDBParam getDBParam(int index)
	{
		return null;
	}
}
