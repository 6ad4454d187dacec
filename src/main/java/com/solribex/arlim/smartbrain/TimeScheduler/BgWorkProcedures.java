/*
 * Keeps a list of delayed works and a table from function ID to Android Handler, and posts each
 * work to its ID's handler once its timeout has passed. A handler must be registered with
 * addProcedures before pushWork accepts work for that ID, and updateTimeStamp must be called
 * repeatedly, because expiry is checked only during those calls. The expired work object itself is
 * the message payload.
 */
package com.solribex.arlim.smartbrain.TimeScheduler;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BgWorkProcedures {

    private static BgWorkProcedures __sharedProcedures = null;

    private  ArrayList<BgDelayedWork> m_workList;
    private HashMap<Integer, Handler> m_mapFuncTable;

    public static BgWorkProcedures getSingleton() {
        if( __sharedProcedures == null )
            __sharedProcedures = new BgWorkProcedures();
        return __sharedProcedures;
    }

    public BgWorkProcedures() {
        m_workList = new ArrayList<BgDelayedWork>();
        m_mapFuncTable = new HashMap<Integer, Handler> ();
    }

    public void initialize() {
        m_workList.clear();
        m_mapFuncTable.clear();
    }

    public boolean addProcedures ( Handler hFunc , int nID ) {
        // Registering an ID again replaces its earlier handler.
        m_mapFuncTable.put(nID, hFunc );
        return true;
    }

    public boolean removeProcedures( int nID) {
        boolean bResult =  false;

        if( m_mapFuncTable.containsKey(nID) ) {
            m_mapFuncTable.remove(nID);
            bResult = true;
        }
        return bResult;
    }

    public boolean isRegisteredID ( int nID ) {
        return m_mapFuncTable.containsKey( nID );
    }


    /**
     * Each timed work whose elapsed time has reached its timeout is sent to the handler for its
     * function ID and then removed through the iterator, which allows removal while iterating.
     * Works with the infinite timeout are skipped and stay.
     */
    public void updateTimeStamp() {
        Iterator<BgDelayedWork> iter = m_workList.iterator();
        while( iter.hasNext() ) {
            BgDelayedWork pItem = iter.next();

            long currentTime = System.currentTimeMillis();
            if( pItem.getTimeoutTime() != BgDelayedWork.BG_DELAY_TIME_INFINITE ) {
                if( (currentTime - pItem.getStartTime()) >= pItem.getTimeoutTime() ) {
                    Message msg = Message.obtain();
                    msg.obj = pItem;
                    m_mapFuncTable.get(pItem.getFunctionID()).sendMessage(msg);
                    iter.remove();
                }
            }
        }
    }

    /**
     * Returns false and stores nothing when functionID has no handler. A non-multi work first
     * removes every non-multi work with the same ID, so at most one such work per ID is pending,
     * while multi works stay alongside. Example: pushing non-multi A then B for ID 3 leaves only
     * B.
     */
    public boolean pushWork( int functionID, int alertType, int uuid, int timeoutTime, boolean isMulti) {

        boolean bResult = false;

        if( isRegisteredID(functionID) ) {

            BgDelayedWork pWork = new BgDelayedWork(alertType, uuid, timeoutTime, functionID, isMulti);

            if(!isMulti) {
                if( m_workList.size() > 0 ) {
                    Iterator<BgDelayedWork> iter = m_workList.iterator();
                    while( iter.hasNext() ) {
                        BgDelayedWork pItem = iter.next();
                        if(!pItem.isMulti())
                            if( pItem.getFunctionID() == functionID )
                                iter.remove();
                    }
                }
            }
            m_workList.add(pWork);
            bResult = true;
        }

        return bResult;
    }

    public void removeWorkGroup( int functionID ) {
        Iterator<BgDelayedWork> iter = m_workList.iterator();
        while( iter.hasNext() ) {
            BgDelayedWork pItem = iter.next();
            if( pItem.getFunctionID() == functionID )
                iter.remove();
        }
    }
}
