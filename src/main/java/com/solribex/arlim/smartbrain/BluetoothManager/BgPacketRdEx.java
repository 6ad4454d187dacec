/*
 * Holds a 4-byte block of radar level, wireless level, wireless type and one further byte, written
 * and read in that fixed order.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgPacketRdEx {
	public static final int SIZE = 4;

	private byte m_bRadarLevel = 0;
	private byte m_bWirelessLevel = 0;
	private byte m_bWirelessType = 0;
	private byte m_bRes = 0;

	public BgPacketRdEx() {
	}

	public byte[] getByteStream(){
		ByteBuffer buff = ByteBuffer.allocate(SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.clear();
		buff.put(m_bRadarLevel);
		buff.put(m_bWirelessLevel);
		buff.put(m_bWirelessType);
		buff.put(m_bRes);
		return buff.array();			
	}
	/**
	 * If recved is longer than SIZE, the put throws. If it is shorter, a later get throws
	 * BufferUnderflowException, because flip limits reads to the bytes written.
	 */
	public BgPacketRdEx setByteStream(byte[] recved){
		ByteBuffer buff = ByteBuffer.allocate(SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.clear();
		buff.put(recved);
		buff.flip();
		this.m_bRadarLevel = buff.get();
		this.m_bWirelessLevel = buff.get();
		this.m_bWirelessType = buff.get();
		this.m_bRes = buff.get();
		return this;
	}	
	
	public byte getRadarLevel() { return m_bRadarLevel; }
	public byte getWirelessLevel() { return m_bWirelessLevel; }
	public byte getWirelessType() { return m_bWirelessType; }
}
