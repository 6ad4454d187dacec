/*
 * Decodes two status replies from a byte stream whose payload begins at offset 9: one carries the
 * logging flag and the other a trouble count. Each call copies four bytes into its own array and
 * updates one field, so the getters report the last decoded values.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

public class BgAdditionalSetting {
	
	public static final int MAX_DATA_SIZE = 4;
	
	private byte[] logDataArray = new byte[ MAX_DATA_SIZE ];
	private byte[] troubleCntDataArray = new byte[ MAX_DATA_SIZE ];
	 
	public static final int LOG_OFF = 0;
	public static final int LOG_ON = 1;
	public static final int LOG_STATE = 2;
	public static final int TROUBLE_CNT = 3;
	
	public static final int STATUS1 = 0;
	public static final int STATUS2 = 1;
	public static final int VERSION = 2;
	
	private boolean isLogging = false;
	private byte troubleCnt = 0;
	
	public boolean isLogging()
	{
		return isLogging;
	}
 
	public byte getTroubleCnt()
	{	
		return troubleCnt;
	} 

	
	/**
	 * The stream must hold at least 13 bytes, or put throws IndexOutOfBoundsException. Only a
	 * first payload byte of exactly 0x01 means logging; any other value means off.
	 */
	public void setByteStream(byte[] stream)
	{		
		ByteBuffer buff = ByteBuffer.allocate(MAX_DATA_SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) buff).clear();
		 
		// payload starts at byte 9 of the stream
		buff.put(stream, 9, MAX_DATA_SIZE);
		((Buffer) buff).flip();
		
		buff.get(logDataArray);
		//logger 0x00 : OFF, 0x01 : ON 
		if( logDataArray[0] == 0x01 )
		{
			isLogging = true;
		}
		else
		{
			isLogging = false;
		}
	}
	
	public void setByteStream2(byte[] stream)
	{
		ByteBuffer buff = ByteBuffer.allocate(MAX_DATA_SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) buff).clear();
		
		buff.put(stream, 9, MAX_DATA_SIZE);
		((Buffer) buff).flip();
		
		buff.get(troubleCntDataArray);
		
		// The count is payload byte 3, which is stream byte 12, and it is kept as a signed byte.
		troubleCnt = troubleCntDataArray[TROUBLE_CNT];
	}
	
	/**
	 * Bit i of the result is bit i of the byte, least significant first, so 0x05 gives bits 0 and
	 * 2. Shifting a negative byte fills with ones, but each bit is read before the fill reaches
	 * it.
	 */
	public static BitSet bitsFromByte(byte Val) 
	{
	    BitSet bits = new BitSet(8);
	    for (int i = 0; i < 8; i++) 
	    {
	      bits.set(i, (Val & 1) == 1); 
	      Val >>= 1;
	    }
	    return bits;
	}	
	
}
