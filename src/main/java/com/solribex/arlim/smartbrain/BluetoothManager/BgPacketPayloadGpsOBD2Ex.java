/*
 * Writes and parses a fixed 230-byte payload: two state bytes, then a GPS block, a 4-byte
 * radar/wireless block, and two OBD2 blocks (current, then peak). Writing and both parse methods
 * handle the blocks in the same order, and each block class reads or writes its own bytes. The two
 * parse methods differ only in where the 230 bytes start in the source array.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgPacketPayloadGpsOBD2Ex {
	public static final int OBD_INVALID = 0;
	public static final int OBD_VALID = 1;
	/**
	 * Total payload length. The two state bytes plus the GPS, RD and two OBD block sizes must fit
	 * in it, or the put and get calls below throw buffer overflow or underflow exceptions.
	 */
	public static final int SIZE = 230;

	private byte m_bGpsValidState = 0;
	private byte m_bObdValidState = 0;
	private BgPacketGpsEx m_packetGPS;
	private BgPacketRdEx m_packetRD;
	private BgOBD2DataInfoEx m_packetCurrentOBD;
	private BgOBD2DataInfoEx m_packetPeakOBD;
	
	public BgPacketPayloadGpsOBD2Ex() {
		this.m_bGpsValidState = 0;
		this.m_bObdValidState = OBD_INVALID;
		// The parse methods call setByteStream on these same instances rather than replacing them.
		this.m_packetGPS = new BgPacketGpsEx();
		this.m_packetRD = new BgPacketRdEx();
		this.m_packetCurrentOBD = new BgOBD2DataInfoEx();
		this.m_packetPeakOBD = new BgOBD2DataInfoEx();
	}

	public byte[] getByteStream(){
		// The buffer is zero-filled when allocated, so any room left after the blocks goes out as
		// zeros. Byte order has no effect, because only single bytes and byte arrays are put.
		ByteBuffer buff = ByteBuffer.allocate(SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.clear();
		buff.put(m_bGpsValidState);
		buff.put(m_bObdValidState);
		buff.put(m_packetGPS.getByteStream());
		buff.put(m_packetRD.getByteStream());
		buff.put(m_packetCurrentOBD.getByteStream());
		buff.put(m_packetPeakOBD.getByteStream());
		// Returns the whole backing array, which is always SIZE bytes.
		return buff.array();			
	}
	/**
	 * Parses a payload that starts at index 0 of the array. The array must hold at least SIZE
	 * bytes.
	 */
	public BgPacketPayloadGpsOBD2Ex setLogByteStream(byte[] recved){
		ByteBuffer buff = ByteBuffer.allocate(SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.clear();
		buff.put(recved,0, SIZE);
		// flip sets the position back to 0, so the fields are read in the order they were written.
		buff.flip();
		this.m_bGpsValidState = buff.get();
		this.m_bObdValidState = buff.get();
		
		byte[] gpsArray = new byte[BgPacketGpsEx.SIZE];
        byte[] rdArray = new byte[BgPacketRdEx.SIZE];
        byte[] currentObdArray = new byte[BgOBD2DataInfoEx.SIZE];
        byte[] peakObdArray = new byte[BgOBD2DataInfoEx.SIZE];				
                
		buff.get(gpsArray, 0, BgPacketGpsEx.SIZE);
		buff.get(rdArray, 0, BgPacketRdEx.SIZE);
		buff.get(currentObdArray, 0, BgOBD2DataInfoEx.SIZE);
		buff.get(peakObdArray, 0, BgOBD2DataInfoEx.SIZE);		
		
		this.m_packetGPS.setByteStream(gpsArray);
		this.m_packetRD.setByteStream(rdArray);
		this.m_packetCurrentOBD.setByteStream(currentObdArray);
		this.m_packetPeakOBD.setByteStream(peakObdArray);
		return this;
	}	
	/**
	 * Uses the same layout as setLogByteStream, but the payload starts at index 9 of the received
	 * array. The array therefore needs at least 239 bytes (9 + 230).
	 */
	public BgPacketPayloadGpsOBD2Ex setByteStream(byte[] recved){
		ByteBuffer buff = ByteBuffer.allocate(SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.clear();
		buff.put(recved,9,SIZE);
		buff.flip();
		this.m_bGpsValidState = buff.get();
		this.m_bObdValidState = buff.get();
		
		byte[] gpsArray = new byte[BgPacketGpsEx.SIZE];
        byte[] rdArray = new byte[BgPacketRdEx.SIZE];
        byte[] currentObdArray = new byte[BgOBD2DataInfoEx.SIZE];
        byte[] peakObdArray = new byte[BgOBD2DataInfoEx.SIZE];				
                
		buff.get(gpsArray, 0, BgPacketGpsEx.SIZE);
		buff.get(rdArray, 0, BgPacketRdEx.SIZE);
		buff.get(currentObdArray, 0, BgOBD2DataInfoEx.SIZE);
		buff.get(peakObdArray, 0, BgOBD2DataInfoEx.SIZE);		
		
		this.m_packetGPS.setByteStream(gpsArray);
		this.m_packetRD.setByteStream(rdArray);
		this.m_packetCurrentOBD.setByteStream(currentObdArray);
		this.m_packetPeakOBD.setByteStream(peakObdArray);
		return this;
	}
	
	public byte getGpsValidState() { return m_bGpsValidState; }
	public byte getObdValidState() { return m_bObdValidState; }
	public BgPacketGpsEx getPacketGPS() { return m_packetGPS; }
	public BgPacketRdEx getPacketRD() { return m_packetRD; }
	public BgOBD2DataInfoEx getPacketCurrentOBD() { return m_packetCurrentOBD; }
	public BgOBD2DataInfoEx getPacketPeakObd() { return m_packetPeakOBD; }
}
