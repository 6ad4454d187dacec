/*
 * Packs 26 OBD readings as little-endian 32-bit ints into a fixed 104-byte record, with getters
 * and setters for each. getByteStream and setByteStream use the same field order, so bytes written
 * by one are read back to the same fields by the other.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BgOBD2DataInfoEx 
{
	/**
	 * 26 ints × 4 bytes = 104.
	 */
	public final static int SIZE = (26*4);

	private int tacho;    		//RPM 1/rpm
	private int speed;         	//Vehicle Speed (km/h)

	private int ignition;       // Ignition timing advance for #1 cylinder (deg)
	private int throttle;       // Throttle position sensor 1 (%)

	private int coolant;        // Cooland temparture (deg)
	private int oil;            // Engine oil temparture (deg)

	private int intakeTemp;     // Intake air temparture (deg)
	private int outTemp;        // Outside air temparture (deg)

	private int inmani;         // Intake manifold pressure (kPa)  
	private int maf;            // Mass air flow sensor (g/s)

	private int injectionTime;
	private int batVoltage;     // Battery voltage (V)

	private int power;     		// Engine Power (kW)
	private int torque;			// Engine torque

	private int tripDistance; 	// Trip distance (km)
	private int avgGasMileage; 	// Average Km/l
	private int sumGasMileage; 	// Accumulation fuel efficiency
	
	private int consumptionFuel; 	// Consumption fuel
	private int fuleCost; 			// Fuel cost
	
	// EV
	private int hvbBatCap; 			// Calibrated HVB Battery Capacity
	private int motTorque;			// Motor torque(Nm)
	private int motRpm;				// Motor revolutions (1/rpm)
	private int motPower;			// Motor_power (kW)
	private int hvBattery;			// Battery current (A)
	
	// Hybrid add
	private int egnPower;			// Engine Power (kW)
	private int egnTorque;			// Engine torque
	
	public byte[] getByteStream()
	{
		ByteBuffer buff = ByteBuffer.allocate(SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.clear();
	
		// This order must match setByteStream exactly, and a new field also needs SIZE raised by
		// 4.
		buff.putInt(tacho);
		buff.putInt(speed);
		buff.putInt(ignition);
		buff.putInt(throttle);
		buff.putInt(coolant);
		buff.putInt(oil);
		buff.putInt(intakeTemp);
		buff.putInt(outTemp);
		buff.putInt(inmani);
		buff.putInt(maf);
		buff.putInt(injectionTime);
		buff.putInt(batVoltage);
		buff.putInt(power);
		buff.putInt(torque);
		
		// The trip group starts at byte offset 56, after 14 ints.
		buff.putInt(tripDistance);
		buff.putInt(avgGasMileage);
		buff.putInt(sumGasMileage);        
		buff.putInt(consumptionFuel);         
		buff.putInt(fuleCost);              
		
		// The EV group starts at byte offset 76, after 19 ints.
		buff.putInt(hvbBatCap);              
		buff.putInt(motTorque);   
		buff.putInt(motRpm);          
		buff.putInt(motPower);        
		buff.putInt(hvBattery); 
		
		// The two hybrid fields fill offsets 96 to 103.
		buff.putInt(egnPower); 
		buff.putInt(egnTorque);  

		return buff.array();
	}

	public BgOBD2DataInfoEx setByteStream(byte[] data)
	{
		ByteBuffer buff = ByteBuffer.allocate(SIZE);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.clear();
		
		// An array longer than 104 bytes throws BufferOverflowException; a shorter one sets the
		// limit at its length, so a 100-byte array fills 25 fields and then throws
		// BufferUnderflowException on egnTorque.
		buff.put(data);

		buff.flip();
		
		// Little-endian decoding means bytes E8 03 00 00 give tacho 1000.
		tacho = buff.getInt();
		speed = buff.getInt();
		ignition = buff.getInt();
		throttle = buff.getInt();
		coolant = buff.getInt();
		oil = buff.getInt();
		intakeTemp = buff.getInt();
		outTemp = buff.getInt();
		inmani = buff.getInt();
		maf = buff.getInt();
		injectionTime = buff.getInt();
		batVoltage = buff.getInt();
		power = buff.getInt();
		torque = buff.getInt();
		
		tripDistance = buff.getInt();
		avgGasMileage = buff.getInt();
		sumGasMileage = buff.getInt();        
		consumptionFuel = buff.getInt();         
		fuleCost = buff.getInt();              
		
		hvbBatCap = buff.getInt();              
		motTorque = buff.getInt();   
		motRpm = buff.getInt();          
		motPower = buff.getInt();        
		hvBattery = buff.getInt(); 
		
		egnPower = buff.getInt(); 
		egnTorque = buff.getInt(); 
		
		
		return this;
	}

	/**
	 * Accessors return the raw received ints, and this class applies no unit conversion.
	 */
	public int getTacho() {
		return tacho;
	}

	/**
	 * Setters change only the field, and the new value appears in the bytes on the next
	 * getByteStream call.
	 */
	public void setTacho(int tacho) {
		this.tacho = tacho;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getIgnition() {
		return ignition;
	}

	public void setIgnition(int ignition) {
		this.ignition = ignition;
	}

	public int getThrottle() {
		return throttle;
	}

	public void setThrottle(int throttle) {
		this.throttle = throttle;
	}

	public int getCoolant() {
		return coolant;
	}

	public void setCoolant(int coolant) {
		this.coolant = coolant;
	}

	public int getOil() {
		return oil;
	}

	public void setOil(int oil) {
		this.oil = oil;
	}

	public int getIntakeTemp() {
		return intakeTemp;
	}

	public void setIntakeTemp(int intakeTemp) {
		this.intakeTemp = intakeTemp;
	}

	public int getOutTemp() {
		return outTemp;
	}

	public void setOutTemp(int outTemp) {
		this.outTemp = outTemp;
	}

	/**
	 * inmani is taken from byte offset 32.
	 */
	public int getInmani() {
		return inmani;
	}

	public void setInmani(int inmani) {
		this.inmani = inmani;
	}

	public int getMaf() {
		return maf;
	}

	public void setMaf(int maf) {
		this.maf = maf;
	}

	public int getInjectionTime() {
		return injectionTime;
	}

	public void setInjectionTime(int injectionTime) {
		this.injectionTime = injectionTime;
	}

	public int getBatVoltage() {
		return batVoltage;
	}

	public void setBatVoltage(int batVoltage) {
		this.batVoltage = batVoltage;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getTorque() {
		return torque;
	}

	public void setTorque(int torque) {
		this.torque = torque;
	}

	public int getTripDistance() {
		return tripDistance;
	}

	public void setTripDistance(int tripDistance) {
		this.tripDistance = tripDistance;
	}

	public int getAvgGasMileage() {
		return avgGasMileage;
	}

	public void setAvgGasMileage(int avgGasMileage) {
		this.avgGasMileage = avgGasMileage;
	}

	public int getSumGasMileage() {
		return sumGasMileage;
	}

	public void setSumGasMileage(int sumGasMileage) {
		this.sumGasMileage = sumGasMileage;
	}

	public int getConsumptionFuel() {
		return consumptionFuel;
	}

	public void setConsumptionFuel(int consumptionFuel) {
		this.consumptionFuel = consumptionFuel;
	}

	/**
	 * The fuel cost is taken from byte offset 72.
	 */
	public int getFuleCost() {
		return fuleCost;
	}

	public void setFuleCost(int fuleCost) {
		this.fuleCost = fuleCost;
	}

	/**
	 * hvbBatCap is taken from byte offset 76, the first of the EV fields.
	 */
	public int getHvbBatCap() {
		return hvbBatCap;
	}

	public void setHvbBatCap(int hvbBatCap) {
		this.hvbBatCap = hvbBatCap;
	}

	public int getMotTorque() {
		return motTorque;
	}

	public void setMotTorque(int motTorque) {
		this.motTorque = motTorque;
	}

	public int getMotRpm() {
		return motRpm;
	}

	public void setMotRpm(int motRpm) {
		this.motRpm = motRpm;
	}

	public int getMotPower() {
		return motPower;
	}

	public void setMotPower(int motPower) {
		this.motPower = motPower;
	}

	public int getHvBattery() {
		return hvBattery;
	}

	public void setHvBattery(int hvBattery) {
		this.hvBattery = hvBattery;
	}

	/**
	 * egnPower is a separate field from power and is serialised separately at offset 96.
	 */
	public int getEgnPower() {
		return egnPower;
	}

	public void setEgnPower(int egnPower) {
		this.egnPower = egnPower;
	}

	public int getEgnTorque() {
		return egnTorque;
	}

	/**
	 * egnTorque is the last int in the record, at offset 100.
	 */
	public void setEgnTorque(int egnTorque) {
		this.egnTorque = egnTorque;
	}

	
}
