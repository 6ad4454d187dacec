/*
 * Part of the stand-in for the radar-detector unit: the paired device hands out a socket that
 * reaches the unit. Robolectric shadows only the secure RFCOMM call; the app makes the insecure one.
 */
package com.solribex.arlim.smartbrain.stubs.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class ShadowBgRadarUnitDevice extends ShadowBluetoothDevice {
	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) {
		return Shadow.newInstanceOf(BluetoothSocket.class);
	}
}
