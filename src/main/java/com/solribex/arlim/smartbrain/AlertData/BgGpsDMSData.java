/*
 * Stores a latitude and longitude split into whole degrees, whole minutes and fractional seconds,
 * as built by BgGpsData.getGpsCurrentDMS. The fields are set and read one by one with no range
 * checks.
 */
package com.solribex.arlim.smartbrain.AlertData;

public class BgGpsDMSData
{
	private int m_iLat_dd = 0;
	private int m_iLat_mm = 0;
	private double m_dLat_ss = 0.0d;
	private int m_iLon_dd = 0;
	private int m_iLon_mm = 0;
	private double m_dLon_ss = 0.0d;

	public BgGpsDMSData()
	{
	}

	public void setLatDD(int latDD)
	{
		m_iLat_dd = latDD;
	}

	public void setLatMM(int latMM)
	{
		m_iLat_mm = latMM;
	}

	public void setLatSS(double latSS)
	{
		m_dLat_ss = latSS;
	}

	public void setLonDD(int lonDD)
	{
		m_iLon_dd = lonDD;
	}

	public void setLonMM(int lonMM)
	{
		m_iLon_mm = lonMM;
	}

	public void setLonSS(double lonSS)
	{
		m_dLon_ss = lonSS;
	}

	public int getLatDD()
	{
		return m_iLat_dd;
	}

	public int getLatMM()
	{
		return m_iLat_mm;
	}

	public double getLatSS()
	{
		return m_dLat_ss;
	}

	public int getLonDD()
	{
		return m_iLon_dd;
	}

	public int getLonMM()
	{
		return m_iLon_mm;
	}

	public double getLonSS()
	{
		return m_dLon_ss;
	}
}
