/*
 * Holds one snapshot of vehicle OBD2 readings plus an availability flag. Plain int readings are
 * stored and returned as given, while several readings are kept as raw scaled numbers whose
 * getters divide by 10 or 100 to give the display value. A stored value equal to 2147483648.0f, or
 * Integer.MAX_VALUE for the int-backed ones, is returned unscaled so callers can still recognise
 * it. Each setter stores its argument unchanged, so callers must pass the raw scaled value, not
 * the display value.
 */
package com.solribex.arlim.smartbrain.AlertData;

public class BgOBD2Data
{

	/**
	 * The constructor does not touch this flag, so a new snapshot is unavailable until
	 * setAvailable(true) is called.
	 */
	private boolean isAvailable = false;
	private int tacho;
	private int speed;
	private int ignition;
	private int throttle;
	private int coolant;
	private int oil;
	private int intakeTemp;
	private int outTemp;
	private float inmani;
	private float maf;
	private float injectionTime;
	private float batVoltage;
	private int power;
	private int torque;
	private float tripDistance;
	private int avgGasMileage;
	private int sumGasMileage;
	private int consumptionFuel;
	private int fuleCost;
	private float hvbBatCap;
	private float motTorque;
	private int motRpm;
	private int motPower;
	private int hvBattery;
	private int egnPower;
	private int egnTorque;

	/**
	 * Sets every reading to zero; isAvailable keeps its false initialiser.
	 */
	public BgOBD2Data()
	{
		this.tacho = 0;
		this.speed = 0;
		this.ignition = 0;
		this.throttle = 0;
		this.coolant = 0;
		this.oil = 0;
		this.intakeTemp = 0;
		this.outTemp = 0;
		this.inmani = 0;
		this.maf = 0;
		this.injectionTime = 0;
		this.batVoltage = 0;
		this.power = 0;
		this.torque = 0;
		this.tripDistance = 0;
		this.avgGasMileage = 0;
		this.sumGasMileage = 0;
		this.consumptionFuel = 0;
		this.fuleCost = 0;
		this.hvbBatCap = 0;
		this.motTorque = 0;
		this.motRpm = 0;
		this.motPower = 0;
		this.hvBattery = 0;
		this.egnPower = 0;
		this.egnTorque = 0;
	}

	/**
	* isAvailable.
	*/
	public boolean isAvailable()
	{
		return this.isAvailable;
	}

	/**
	* setAvailable.
	*/
	public void setAvailable(boolean isAvailable)
	{
		this.isAvailable = isAvailable;
	}

	/**
	* Tacho.
	*/
	public int getTacho()
	{
		// Returned exactly as stored with no scaling, like speed, ignition, throttle, coolant, oil
		// and both temperatures.
		return this.tacho;
	}

	/**
	* setTacho.
	*/
	public void setTacho(int tacho)
	{
		this.tacho = tacho;
	}

	/**
	* Speed.
	*/
	public int getSpeed()
	{
		return this.speed;
	}

	/**
	* setSpeed.
	*/
	public void setSpeed(int speed)
	{
		this.speed = speed;
	}

	/**
	* Ignition.
	*/
	public int getIgnition()
	{
		return this.ignition;
	}

	/**
	* setIgnition.
	*/
	public void setIgnition(int ignition)
	{
		this.ignition = ignition;
	}

	/**
	* Throttle.
	*/
	public int getThrottle()
	{
		return this.throttle;
	}

	/**
	* setThrottle.
	*/
	public void setThrottle(int throttle)
	{
		this.throttle = throttle;
	}

	/**
	* Coolant.
	*/
	public int getCoolant()
	{
		return this.coolant;
	}

	/**
	* setCoolant.
	*/
	public void setCoolant(int coolant)
	{
		this.coolant = coolant;
	}

	/**
	* Oil.
	*/
	public int getOil()
	{
		return this.oil;
	}

	/**
	* setOil.
	*/
	public void setOil(int oil)
	{
		this.oil = oil;
	}

	/**
	* Intake Temp.
	*/
	public int getIntakeTemp()
	{
		return this.intakeTemp;
	}

	/**
	* setIntake Temp.
	*/
	public void setIntakeTemp(int intakeTemp)
	{
		this.intakeTemp = intakeTemp;
	}

	/**
	* Atmospheric Temp.
	*/
	public int getOutTemp()
	{
		return this.outTemp;
	}

	/**
	* setAtmospheric Temp.
	*/
	public void setOutTemp(int outTemp)
	{
		this.outTemp = outTemp;
	}

	/**
	* Intake Manifold Pressure.
	*/
	public float getInmani()
	{
		// This reading is scaled by 100 rather than 10 like the others, so a stored 10130 reads
		// back as 101.3. The sentinel is matched exactly, so a value that is only near it is still
		// divided.
		if (this.inmani == 2147483648.0f)
			return this.inmani;
		return this.inmani / 100.0f;
	}

	/**
	* Set Intake Manifold Pressure.
	*/
	public void setInmani(float inmani)
	{
		this.inmani = inmani;
	}

	/**
	* Air Flow MAF.
	*/
	public float getMaf()
	{
		// Stored in tenths: a stored 125 reads back as 12.5.
		if (this.maf == 2147483648.0f)
			return this.maf;
		return this.maf / 10.0f;
	}

	/**
	* setAir Flow MAF.
	*/
	public void setMaf(float maf)
	{
		this.maf = maf;
	}

	/**
	* Injection Time.
	*/
	public float getInjectionTime()
	{

		// Same sentinel pass-through as getInmani; otherwise divided by 10, so 42 reads back as
		// 4.2.
		if (this.injectionTime == 2147483648.0f)
			return this.injectionTime;
		return this.injectionTime / 10.0f;
	}

	/**
	* set Injection Time.
	*/
	public void setInjectionTime(float injectionTime)
	{
		this.injectionTime = injectionTime;
	}

	/**
	* Battery Voltage.
	*/
	public float getBatVoltage()
	{

		// Stored in tenths: a stored 138 reads back as 13.8.
		if (this.batVoltage == 2147483648.0f)
			return batVoltage;
		return this.batVoltage / 10.0f;
	}

	/**
	* setBattery Voltage.
	*/
	public void setBatVoltage(float batVoltage)
	{
		this.batVoltage = batVoltage;
	}

	/**
	* Engine Power.
	*/
	public int getPower()
	{
		// Unscaled, like torque, fuel cost, motor rpm and power, HV battery and the engine power
		// and torque readings.
		return this.power;
	}

	/**
	* set Engine Power.
	*/
	public void setPower(int power)
	{
		this.power = power;
	}

	/**
	* Engine Torque.
	*/
	public int getTorque()
	{
		return this.torque;
	}

	/**
	* setEngine Torque.
	*/
	public void setTorque(int torque)
	{
		this.torque = torque;
	}

	/**
	* Trip Distance.
	*/
	public float getTripDistance()
	{
		// Stored in tenths: a stored 1234 reads back as 123.4.
		if (this.tripDistance == 2147483648.0f)
			return this.tripDistance;
		return this.tripDistance / 10.0f;
	}

	/**
	* set Trip Distance.
	*/
	public void setTripDistance(float tripDistance)
	{
		this.tripDistance = tripDistance;
	}

	/**
	* Average Gas Mileage.
	*/
	public float getAvgGasMileage()
	{
		// Here the field is an int. When it returns the sentinel, widening Integer.MAX_VALUE to
		// float gives 2147483648.0f, the same value the float getters pass through. Any other
		// value is cast to float before dividing, so 157 reads back as 15.7 rather than being cut
		// to 15 by integer division.
		if (this.avgGasMileage == Integer.MAX_VALUE)
			return this.avgGasMileage;
		return (float) this.avgGasMileage / 10.0f;
	}

	/**
	* Set Average Gas Mileage.
	*/
	public void setAvgGasMileage(int avgGasMileage)
	{
		this.avgGasMileage = avgGasMileage;
	}

	/**
	* Sum Gas Mileage.
	*/
	public float getSumGasMileage()
	{
		// Same int sentinel check and float division as getAvgGasMileage; a stored 3000 reads back
		// as 300.0.
		if (this.sumGasMileage == Integer.MAX_VALUE)
			return this.sumGasMileage;
		return (float) this.sumGasMileage / 10.0f;
	}

	/**
	* Set Sum Gas Mileage.
	*/
	public void setSumGasMileage(int sumGasMileage)
	{
		this.sumGasMileage = sumGasMileage;
	}

	/**
	* Consumption of Fuel.
	*/
	public float getConsumptionFuel()
	{
		// Same int sentinel check; a stored 45 reads back as 4.5.
		if (this.consumptionFuel == Integer.MAX_VALUE)
			return consumptionFuel;
		return (float) this.consumptionFuel / 10.0f;
	}

	/**
	* set Consumption of Fuel .
	*/
	public void setConsumptionFuel(int consumptionFuel)
	{
		this.consumptionFuel = consumptionFuel;
	}

	/**
	* Fule Cost.
	*/
	public int getFuleCost()
	{
		return this.fuleCost;
	}

	/**
	* set FuleCost.
	*/
	public void setFuleCost(int fuleCost)
	{
		this.fuleCost = fuleCost;
	}

	/**
	* Hvb Battery Capacity.
	*/
	public float getHvbBatCap()
	{

		// Same float sentinel pass-through as the other scaled readings; a stored 655 reads back
		// as 65.5.
		if (this.hvbBatCap == 2147483648.0f)
			return this.hvbBatCap;
		return this.hvbBatCap / 10.0f;
	}

	/**
	* Set Hvb Battery Capacity .
	*/
	public void setHvbBatCap(float ftHvbBatCap)
	{
		this.hvbBatCap = ftHvbBatCap;
	}

	/**
	* Mot Torque.
	*/
	public float getMotTorque()
	{

		// Same float sentinel pass-through; a stored 2100 reads back as 210.0.
		if (this.motTorque == 2147483648.0f)
			return this.motTorque;
		return this.motTorque / 10.0f;
	}

	/**
	* Set Mot Torque.
	*/
	public void setMotTorque(float motTorque)
	{
		this.motTorque = motTorque;
	}

	/**
	* Mot Rpm.
	*/
	public int getMotRpm()
	{
		return this.motRpm;
	}

	/**
	* Mot Rpm.
	*/
	public void setMotRpm(int motRpm)
	{
		this.motRpm = motRpm;
	}

	/**
	* Mot Power.
	*/
	public int getMotPower()
	{
		return this.motPower;
	}

	/**
	* set Mot Power.
	*/
	public void setMotPower(int motPower)
	{
		this.motPower = motPower;
	}

	/**
	* HvBattery.
	*/
	public int getHvBattery()
	{
		return this.hvBattery;
	}

	/**
	* HvBattery.
	*/
	public void setHvBattery(int hvBattery)
	{
		this.hvBattery = hvBattery;
	}

	/**
	* Egn Power.
	*/
	public int getEgnPower()
	{
		return this.egnPower;
	}

	/**
	* set Egn Power.
	*/
	public void setEgnPower(int egnPower)
	{
		this.egnPower = egnPower;
	}

	/**
	* Egn Torque.
	*/
	public int getEgnTorque()
	{
		return this.egnTorque;
	}

	/**
	* Egn Torque.
	*/
	public void setEgnTorque(int egnTorque)
	{
		this.egnTorque = egnTorque;
	}

}
