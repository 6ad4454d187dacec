/*
 * Holds one pending timed job: the function ID whose handler receives it, the alert type and uuid
 * it carries, its timeout in milliseconds, whether it may coexist with other works of the same ID,
 * and the wall-clock time it was created, from which the timeout counts.
 */
package com.solribex.arlim.smartbrain.TimeScheduler;

public class BgDelayedWork {

    /**
     * A work with this timeout is never expired by time; it leaves the work list only through
     * replacement, group removal or initialize.
     */
    static public final int BG_DELAY_TIME_INFINITE = -1;

    private int m_uuid = 0;
    private int m_alertType = 0;
    private long m_startTime = 0;
    private int m_timeoutTime = 0;
    private int m_functionID = 0;
    private boolean m_bMulti = false;

    public BgDelayedWork (
            int alertType,
            int uuid,
            int timeoutTime,
            int functionID,
            boolean bMulti
    ) {
        m_uuid        = uuid;
        m_alertType   = alertType;
        m_timeoutTime = timeoutTime;
        m_functionID  = functionID;
        m_bMulti      = bMulti;
        m_startTime   = System.currentTimeMillis();
    }

    public int getUUID() { return m_uuid; }
    public int getAlertType() { return m_alertType; }
    public int getTimeoutTime() { return m_timeoutTime; }
    public long getStartTime() { return m_startTime; }
    public int getFunctionID() { return m_functionID; }
    public boolean isMulti() { return m_bMulti; }
}
