/*
 * Holds vehicle setup values and converts them to and from a 12-byte little-endian block; every
 * value starts at a sentinel that means unset. setByteStream reads the block from offset 9 of an
 * incoming stream, and getByteStream writes the same layout with a first byte chosen by the
 * caller. Revisions travel as tenths in a signed short, so they are divided by 10 on read and
 * multiplied by 10 on write.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgCarSetting {
	private int res;
	
	/**
	 * Sentinel for unset values; the int and float fields hold it converted, as -5000 and -5000.0.
	 */
	public static final short INVALID_VALUE = (short)-5000;
	public static final byte LOSS_COEFFICIENT_INVALID_VALUE = (byte)0x88;
	
	public static final int MAX_DATA_SIZE = 12;
	
	public static final int CAR_WEIGHT = 0;

	
	public static final int CAR_DISPLACEMENT = 1;	


	
	public static final int CAR_LOSS_COEFFICIENT = 2;

	
	public static final int DISTANCE_REVISION = 0;
	public static final int GAS_MILEAGE_REVISION = 1;
	public static final int GASOLINE_PRICE = 2;
	
	public static final int GAS_MILEAGE_ALL_RESET = 1;
	public static final int GAS_MILEAGE_DISP_RESET = 2;
	
	public static final int QUERY_CAR_INFOMATION = 3;
	public static final int GAS_MILEAGE_DISP_CLEAR = 3;
	public static final int GAS_MILEAGE_ALL_CLEAR = 4;
	
	private short carWeight = INVALID_VALUE;
	private short displacement = INVALID_VALUE;
	private byte lossCoefficient = LOSS_COEFFICIENT_INVALID_VALUE; 
	private float distanceRevision = (float)INVALID_VALUE;
	private float gasMileageRevision = (float)INVALID_VALUE;
	private int gasolinePrice = INVALID_VALUE;
	
	public void setCarWeight(short carWeight)
	{
		this.carWeight = carWeight;
	}
	
	public short getCarWeight()
	{
		return carWeight;
	}
	
	public void setDisplacement(short displacement)
	{
		this.displacement = displacement;
	}
	
	public short getDisplacement()
	{
		return displacement;
	}
	
	public void setLossCoefficient(byte lossCoefficient)
	{
		this.lossCoefficient = lossCoefficient;
	}
	
	public byte getLossCoefficient()
	{
		return lossCoefficient;
	}

	public float getDistanceRevision() {
		return distanceRevision;
	}

	public void setDistanceRevision(float distanceRevision) {
		this.distanceRevision = distanceRevision;
	}

	public float getGasMileageRevision() {
		return gasMileageRevision;
	}

	public void setGasMileageRevision(float gasMileageRevision) {
		this.gasMileageRevision = gasMileageRevision;
	}

	public int getGasolinePrice() {
		return gasolinePrice;
	}

	public void setGasolinePrice(int gasolinePrice) {
		this.gasolinePrice = gasolinePrice;
	}
	
	/**
	 * Returns every field to its sentinel, matching the field initialisers.
	 */
	public void setInitialValue()
	{
		carWeight = INVALID_VALUE;
		displacement = INVALID_VALUE;
		lossCoefficient = LOSS_COEFFICIENT_INVALID_VALUE; 
		distanceRevision =  (float)INVALID_VALUE;
		gasMileageRevision = (float)INVALID_VALUE;
		gasolinePrice = INVALID_VALUE;		
		
	}
	
	/**
	 * The stream must hold at least 21 bytes (9 + 12). The layout is: byte 0 status, bytes 1-2
	 * weight, 3-4 displacement, 5 loss coefficient, 6-7 and 8-9 the revisions in tenths, and 10-11
	 * price. The read order must match getByteStream exactly.
	 */
	public void setByteStream(byte[] stream)
	{
		ByteBuffer buff = ByteBuffer.allocate(MAX_DATA_SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) buff).clear();
		
		// payload starts at byte 9 of the stream
		buff.put(stream, 9, MAX_DATA_SIZE);
		((Buffer) buff).flip();
		
		res = buff.get();
		carWeight = buff.getShort();
		displacement = buff.getShort();
		lossCoefficient = buff.get(); 
		// A raw value of 15 (bytes 0x0F 0x00) becomes 1.5.
		distanceRevision = (float)buff.getShort()/10f;
		gasMileageRevision = (float)buff.getShort()/10f;
		gasolinePrice = buff.getShort();
	}
	
	public byte[] getByteStream(byte state)
	{
		ByteBuffer buff = ByteBuffer.allocate(MAX_DATA_SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) buff).clear();

		// The status byte comes from the caller; the res value read by setByteStream is not
		// written here.
		buff.put(state);
		buff.putShort(carWeight);
		buff.putShort(displacement);
		buff.put(lossCoefficient);
	

		// Scaling truncates toward zero, so 1.25 becomes 12 and reads back as 1.2. Price is
		// narrowed to a short, so only values from -32768 to 32767 survive the round trip.
		buff.putShort((short) (distanceRevision*10f));
		buff.putShort((short) (gasMileageRevision*10f));
		buff.putShort((short) gasolinePrice);

		
		// Returns the whole 12-byte backing array, which the writes above fill exactly.
		return buff.array();
	}
	
	
}
