/*
 * Holds the state of one reverse-drive check: a position index, a database key, a road type, an
 * angle difference and three alert-related flags. Callers fill it through the setters and read it
 * back through the getters. clear returns every field to the values a new instance has.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

import com.solribex.arlim.smartbrain.BgGPSDB_Types.MyIndex;

public class BgReverseDriveState
{
	MyIndex m_index;
	int     m_iKey;         //db key
	int     m_iRaType;      //road type
	int     m_iAngle;       //angle difference
	boolean m_isAlerted;
    boolean m_isNeedToAlert;
	boolean m_isReverseDriveArea;

    public BgReverseDriveState()
    {
        m_index = new MyIndex();
    }

    public void setIndex(MyIndex index)
    {
        // Passes the argument to the owned MyIndex instead of replacing m_index, so getIndex keeps
        // returning the same object across calls.
        m_index.setIndex(index);
    }

    public void setKey(int iKey)
    {
        m_iKey = iKey;
    }

    public void setRaType(int iRaType)
    {
        m_iRaType = iRaType;
    }

    public void setAngle(int iAngle)
    {
        m_iAngle = iAngle;
    }

    public void setAlerted(boolean bIsAlerted)
    {
        m_isAlerted = bIsAlerted;
    }

    public void setNeedToAlert(boolean bIsNeedToAlert)
    {
        m_isNeedToAlert = bIsNeedToAlert;
    }

    public void setReverseDriveArea(boolean bIsReverseDrivingArea)
    {
        m_isReverseDriveArea = bIsReverseDrivingArea;
    }

    public void clear()
    {
        // A fresh MyIndex replaces the old one, so an index obtained earlier from getIndex no
        // longer reflects this state.
        m_index = new MyIndex();
        m_iKey = 0;
        m_iRaType = 0;
        m_iAngle = 0;
        m_isAlerted = false;
        m_isNeedToAlert = false;
        m_isReverseDriveArea = false;
    }

    //==================================================================================================================================================
    public MyIndex getIndex()
    {
        return m_index;
    }

    public int getKey()
    {
        return m_iKey;
    }
    
    public int getRaType()
    {
        return m_iRaType;
    }

    public int getAngle()
    {
        return m_iAngle;
    }

    public boolean isAlerted()
    {
        return m_isAlerted;
    }

    public boolean isNeedToAlert()
    {
        return m_isNeedToAlert;
    }

    public boolean isReverseDriveArea()
    {
        return m_isReverseDriveArea;
    }

    //==================================================================================================================================================
}
