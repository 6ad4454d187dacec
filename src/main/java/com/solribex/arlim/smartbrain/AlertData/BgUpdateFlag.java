/*
 * Keeps five independent boolean flags saying whether GPS, sensor, OBD2, loaded-list and
 * screen-list data have been updated. All start false and change only through their setters or
 * setData. The setters are named setUpdateX, while the getters are named getUpdatedX.
 */
package com.solribex.arlim.smartbrain.AlertData;

public class BgUpdateFlag {

    private boolean m_isUpdatedGps = false;
    private boolean m_isUpdatedSensor = false;
    private boolean m_isUpdatedOBD2 = false;
    private boolean m_isUpdatedLoadedList = false;
    private boolean m_isUpdatedScreenList = false;

    /**
     * Copies all five flags from data; a null data throws NullPointerException at the first getter
     * call.
     */
    public void setData(BgUpdateFlag data){

        m_isUpdatedGps = data.getUpdatedGps();
        m_isUpdatedSensor = data.getUpdatedSensor();
        m_isUpdatedOBD2 = data.getUpdatedOBD2();
        m_isUpdatedLoadedList = data.getUpdatedLoadedList();
        m_isUpdatedScreenList = data.getUpdatedScreenList();

    }

    public boolean getUpdatedGps(){
        return m_isUpdatedGps;
    }

    public boolean getUpdatedSensor(){
        return  m_isUpdatedSensor;
    }

    public boolean getUpdatedOBD2(){
        return  m_isUpdatedOBD2;
    }

    public boolean getUpdatedLoadedList() { return m_isUpdatedLoadedList; }

    public boolean getUpdatedScreenList() { return m_isUpdatedScreenList; }

    public void setUpdateGps( boolean bUpdated ){
        m_isUpdatedGps = bUpdated;
    }

    public void setUpdateSensor( boolean bUpdated ){
        m_isUpdatedSensor = bUpdated;
    }

    public void setUpdateOBD2( boolean bUpdated ){
        m_isUpdatedOBD2 = bUpdated;
    }

    public void setUpdateLoadedList (boolean bUpdated) {
        m_isUpdatedLoadedList = bUpdated; }

    public void setUpdateScreenList (boolean bUpdated) {
        m_isUpdatedScreenList = bUpdated;
    }
}
