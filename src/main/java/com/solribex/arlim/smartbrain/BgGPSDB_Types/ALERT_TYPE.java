/*
 * Fixed set of alert kinds, each built with a range value that the constructor narrows to a short;
 * every listed value is at most 2200, so each fits without loss.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Types;

public enum ALERT_TYPE {
	ALERT_OB_N(2200),
	ALERT_OB_T(400),
	ALERT_OB_2K(200),
	ALERT_BANK_0(0),
	ALERT_OB_OS(200),
	ALERT_N(600),
	ALERT_TP(0),
	ALERT_AC(300),
	ALERT_PO(300),
	ALERT_CU(300),
	ALERT_RS(1000),
	ALERT_HOSA(400),
	ALERT_HOPA(400),
	ALERT_SA(400),
	ALERT_PA(400),
	ALERT_TN(1000),
	ALERT_BO(200),
	ALERT_BP(1000),
	ALERT_JCT(500),
	ALERT_IC(500),
	ALERT_CP(0),
	ALERT_WB(300),
	ALERT_RA(0),
	ALERT_HD(200),
	ALERT_CD(200),
	ALERT_AD(200),
	ALERT_SZ(200),
	ALERT_FS(300),
	ALERT_HP(300),
	ALERT_PB(200),
	ALERT_CR(200),
	ALERT_RD(500),
	ALERT_OB_DO(1500);
	
	/**
	 * Caches values() once, so types[i] is the constant whose ordinal() is i; the array is public
	 * and mutable, so a write to it is seen by every user.
	 */
	public static ALERT_TYPE[] types = ALERT_TYPE.values();
	
	private short range;
	
	private ALERT_TYPE(int _range)
	{
		range = (short) _range;
	}
	
	public short getRange(){
		return range;
	}

}
