package com.solribex.arlim.smartbrain;

import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Host part: Robolectric refuses the GpsStatus listener calls on SDK 35, while Android still
 * takes them from an app that targets an SDK below 30, as this one does. This keeps them.
 */
@Implements(LocationManager.class)
public class ShadowLegacyGpsLocationManager extends ShadowLocationManager {
	private final Set<GpsStatus.Listener> gpsListeners = new HashSet<>();

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return gpsListeners.add(listener) || true;
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		gpsListeners.remove(listener);
	}
}
