/*
 * Keeps two int-keyed maps of alert items, one for loaded entries and one for on-screen entries;
 * each is a TreeMap, so iteration runs in ascending key order.
 */
package com.solribex.arlim.smartbrain.AlertData;

import java.util.TreeMap;

public class BgAlertList
{
	private TreeMap<Integer, BgAlertItem> m_mapLoadedDB = new TreeMap<Integer, BgAlertItem>();
	private TreeMap<Integer, BgAlertItem> m_mapScreenDB = new TreeMap<Integer, BgAlertItem>();

	public BgAlertList()
	{
	}

	// getter
	public TreeMap<Integer, BgAlertItem> getMapLoadedDB()
	{
		// Returns the live map, so a caller's edits change this list directly.
		return m_mapLoadedDB;
	}

	public TreeMap<Integer, BgAlertItem> getMapScreenDB()
	{
		return m_mapScreenDB;
	}

	// setter
	public void insertToMapLoadedDB(int key, BgAlertItem item)
	{
		// put replaces any item already stored under the same key.
		m_mapLoadedDB.put(key, item);
	}

	public void insertToMapScreenDB(int key, BgAlertItem item)
	{
		m_mapScreenDB.put(key, item);
	}

	public void removeFromMapLoadedDB(int key)
	{
		m_mapLoadedDB.remove(key);
	}

	public void removeFromMapScreenDB(int key)
	{
		m_mapScreenDB.remove(key);
	}
}
