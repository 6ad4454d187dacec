/*
 * Keeps one setting value for each of the 26 OBD2 gauge types, where Integer.MAX_VALUE
 * (INVALID_VALUE) marks a value as unset, and converts the whole set to and from byte arrays. The
 * OBD2_* constants index both the rows of TYPE_VALUE and the cases of setInvalidValue. The static
 * getters read a gauge's title, warning-type array, unit and allowed range from TYPE_VALUE.
 * getByteStream and setByteStream are a matching 104-byte little-endian pair that write and read
 * the fields in one fixed order. The two protocol encoders use the same order but turn float
 * fields into scaled integers, and setDefaultValue clears every value and then calls the Bluetooth
 * manager.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Instances carry the per-gauge values, while the TYPE_VALUE table and its lookups are static and
 * shared by all instances.
 */
public class BgObd2Setting
{
    //----------FOR PROPERTY ------------------------
	public static final int MAX_SIZE = 104;
	/**
	 * Size of the getByteStreamForProtocol output, where each of the 26 values takes a zero byte
	 * plus 4 bytes: 26 × 5 = 130.
	 */
	public static final int MAX_SIZE_FOR_PROTOCOL = 130;
    /**
     * Gauge type ids. Each must equal the row of its entry in TYPE_VALUE and has a matching case
     * in setInvalidValue, so inserting or reordering one means changing both.
     */
    public static final int OBD2_TACHO          = 0;
    public static final int OBD2_SPEED          = 1;
    public static final int OBD2_IGNIT          = 2;
    public static final int OBD2_THROT          = 3;
    public static final int OBD2_WATER          = 4;
    public static final int OBD2_OIL            = 5;
    public static final int OBD2_INTAKE_T       = 6;
    public static final int OBD2_OUTSIDE_T      = 7;
    public static final int OBD2_INMANI         = 8;
    public static final int OBD2_MAF            = 9;
    public static final int OBD2_INJ            = 10;
    public static final int OBD2_BTT            = 11;
    public static final int OBD2_POWER          = 12;
    public static final int OBD2_TORQUE         = 13;
    public static final int OBD2_DISTANCE       = 14;
    public static final int OBD2_F_AVE          = 15;
    public static final int OBD2_F_MILEAGE      = 16;
    public static final int OBD2_F_CONSUM       = 17;
    public static final int OBD2_COST           = 18;
    public static final int OBD2_BTT_CAPA       = 19;
    public static final int OBD2_M_TORQUE       = 20;
    public static final int OBD2_M_TACHO        = 21;
    public static final int OBD2_M_POWER        = 22;
    public static final int OBD2_BTT_VOLT       = 23;
    public static final int OBD2_E_POWER        = 24;
    public static final int OBD2_E_TORQUE       = 25;
    /**
     * Count of gauge types, one past the last id; valid ids run 0 to 25, matching the 26 rows of
     * TYPE_VALUE.
     */
    public static final int MAX_OBD2_TYPE       = 26;

    //Integer Type = 2147483647
    public static final int INVALID_VALUE       = Integer.MAX_VALUE;

    //-----------------------------------------------
	private int tacho       = Integer.MAX_VALUE;
	private int speed       = Integer.MAX_VALUE;
	private int ignit       = Integer.MAX_VALUE;
	private int throt       = Integer.MAX_VALUE;
	private int water       = Integer.MAX_VALUE;
	private int oil         = Integer.MAX_VALUE;
	private int intakeT     = Integer.MAX_VALUE;
	private int outsideT    = Integer.MAX_VALUE;
	/**
	 * Float fields start at INVALID_VALUE widened to float, 2147483648.0f. Comparing one with
	 * INVALID_VALUE widens the int the same way, so an unset float still tests equal to it.
	 */
	private float  inmani      = INVALID_VALUE;
	private float  maf         = INVALID_VALUE;
	private float  inj         = INVALID_VALUE;
	private float  btt         = INVALID_VALUE;
	private int power       = Integer.MAX_VALUE;
	private int torque      = Integer.MAX_VALUE;
	private float distance     = INVALID_VALUE;
	private float fAve         = INVALID_VALUE;
	private float fMileage     = INVALID_VALUE;
	private float fConsum      = INVALID_VALUE;
	private int cost        = Integer.MAX_VALUE;
	private float bttCapa      = INVALID_VALUE;
	private float mTorque      = INVALID_VALUE; //moter max torque
	private int mTacho      = Integer.MAX_VALUE; //moter tacho
	private int mPower      = Integer.MAX_VALUE; //moter max power
	private int bttVolt     = Integer.MAX_VALUE; //moter battery voltage
	private int ePower      = Integer.MAX_VALUE; //engine power
	private int eTorque     = Integer.MAX_VALUE; //engine torque


	/**
	 * Display and limit table with one row per OBD2_* id, in id order. Its columns are the title
	 * string, the over or under warning-type string array, the unit string, the minimum and the
	 * maximum. The motor torque and motor tacho rows allow the full signed 16-bit range, -32768 to
	 * 32767.
	 */
	public static final int[][] TYPE_VALUE =
    {
        {R.string.obd2_tacho_setup_title,   R.array.obd2_over_type_array,   R.string.obd2_unit_rpm,         0,      12000},             //tacho
        {R.string.obd2_speed_setup_title,   R.array.obd2_over_type_array,   R.string.obd2_unit_kmh,         0,      300},               //speed
        {R.string.obd2_ignit_setup_title,   R.array.obd2_over_type_array,   R.string.obd2_unit_deg,         -20,    80},               //ignit
        {R.string.obd2_throt_setup_title,   R.array.obd2_over_type_array,   R.string.obd2_unit_percent,     0,      100},               //throt
        {R.string.obd2_water_setup_title,   R.array.obd2_over_type_array,   R.string.obd2_unit_centigrade,  0,      150},              //water
        {R.string.obd2_oil_setup_title,     R.array.obd2_over_type_array,   R.string.obd2_unit_centigrade,  -50,    250},              //oil
        {R.string.obd2_intake_t_setup_title,R.array.obd2_over_type_array,   R.string.obd2_unit_centigrade,  -40,    200},              //intake_t
        {R.string.obd2_out_t_setup_title,   R.array.obd2_over_type_array,   R.string.obd2_unit_centigrade,  -100,   200},              //outside_t
        {R.string.obd2_inmani_setup_title,  R.array.obd2_over_type_array,   R.string.obd2_unit_pressure,    -100,   200},              //inmani
        {R.string.obd2_maf_setup_title,     R.array.obd2_over_type_array,   R.string.obd2_unit_gs,          0,      5000},              //maf
        {R.string.obd2_inj_setup_title,     R.array.obd2_over_type_array,   R.string.obd2_unit_ms,          0,      500},               //inj
        {R.string.obd2_btt_setup_title,     R.array.obd2_under_type_array,  R.string.obd2_unit_v,           0,      250},              //btt
        {R.string.obd2_power_setup_title,   R.array.obd2_over_type_array,   R.string.obd2_unit_ps,          0,      2000},             //power
        {R.string.obd2_torque_setup_title,  R.array.obd2_over_type_array,   R.string.obd2_unit_nm,          0,      2000},             //torque
        {R.string.obd2_distance_setup_title,R.array.obd2_over_type_array,   R.string.obd2_unit_kmh,         0,      99999},             //distance
        {R.string.obd2_f_ave_setup_title,   R.array.obd2_under_type_array,  R.string.obd2_unit_kml,         0,      999},               //average fuel consumption(kml)
        {R.string.obd2_f_mileage_setup_title,  R.array.obd2_under_type_array,    R.string.obd2_unit_kml,         0,      999},               //fuel mileage
        {R.string.obd2_f_consum_setup_title,   R.array.obd2_over_type_array,   R.string.obd2_unit_l,           0,      999},               //fuel consumption(l)
        {R.string.obd2_cost_setup_title,    R.array.obd2_over_type_array,   R.string.obd2_unit_yen,         0,      99999},             //cost
        {R.string.obd2_btt_capa_setup_title,R.array.obd2_under_type_array,  R.string.obd2_unit_percent,     0,      2000},              //btt capacity
        {R.string.obd2_m_torque_setup_title,R.array.obd2_over_type_array,   R.string.obd2_unit_nm,          (int)Short.MIN_VALUE,    (int)Short.MAX_VALUE},           //moter torque
        {R.string.obd2_m_tacho_setup_title, R.array.obd2_over_type_array,   R.string.obd2_unit_rpm,         (int)Short.MIN_VALUE,    (int)Short.MAX_VALUE},           //moter tacho
        {R.string.obd2_m_power_setup_title, R.array.obd2_over_type_array,   R.string.obd2_unit_ps,          0,      3276},              //moter power
        {R.string.obd2_btt_volt_setup_title,R.array.obd2_under_type_array,  R.string.obd2_unit_v,           0,      (int)Short.MAX_VALUE},           //moter battery voltage
        {R.string.obd2_e_power_setup_title, R.array.obd2_over_type_array,   R.string.obd2_unit_ps,          0,      2000},              //engine power
        {R.string.obd2_e_torque_setup_title,R.array.obd2_over_type_array,   R.string.obd2_unit_nm,          0,      2000},              //engine torque
    };

    /**
     * Setup page index kept only in memory: no byte encoding includes it, and setDefaultValue
     * leaves it unchanged.
     */
    private int currentObd2SetupPage;

	/**
	 * Returns every setting value to the same unset value the field initializers use, so after
	 * this call the object encodes the same bytes as a newly created one.
	 */
	public void setDefaultValue()
	{
        tacho       = Integer.MAX_VALUE;
        speed       = Integer.MAX_VALUE;
        ignit       = Integer.MAX_VALUE;
        throt       = Integer.MAX_VALUE;
        water       = Integer.MAX_VALUE;
        oil         = Integer.MAX_VALUE;
        intakeT     = Integer.MAX_VALUE;
        outsideT    = Integer.MAX_VALUE;
        inmani      = INVALID_VALUE;
        maf         = INVALID_VALUE;
        inj         = INVALID_VALUE;
        btt         = INVALID_VALUE;
        power       = Integer.MAX_VALUE;
        torque      = Integer.MAX_VALUE;
        distance    = INVALID_VALUE;
        fAve        = INVALID_VALUE;
        fMileage    = INVALID_VALUE;
        fConsum     = INVALID_VALUE;
        cost        = Integer.MAX_VALUE;
        bttCapa     = INVALID_VALUE;
        mTorque     = INVALID_VALUE;
        mTacho      = Integer.MAX_VALUE;
        mPower      = Integer.MAX_VALUE;
        bttVolt     = Integer.MAX_VALUE;
        ePower      = Integer.MAX_VALUE;
        eTorque     = Integer.MAX_VALUE;

        // Runs after all fields are reset, so the object is already in its unset state when the
        // Bluetooth manager is called.
        BgApplication.getBluetoothManager().sendObdSetting(0, 0);
	}

    public int getTacho() {
        return tacho;
    }

    public void setTacho(int tacho) {
        this.tacho = tacho;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getIgnit() {
        return ignit;
    }

    public void setIgnit(int ignit) {
        this.ignit = ignit;
    }

    public int getThrot() {
        return throt;
    }

    public void setThrot(int throt) {
        this.throt = throt;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public int getOil() {
        return oil;
    }

    public void setOil(int oil) {
        this.oil = oil;
    }

    public int getIntakeT() {
        return intakeT;
    }

    public void setIntakeT(int intakeT) {
        this.intakeT = intakeT;
    }

    public int getOutsideT() {
        return outsideT;
    }

    public void setOutsideT(int outsideT) {
        this.outsideT = outsideT;
    }

    public float getInmani() {
        return inmani;
    }

    public void setInmani(float inmani) {
        this.inmani = inmani;
    }

    public float getMaf() {
        return maf;
    }

    public void setMaf(float maf) {
        this.maf = maf;
    }

    public float getInj() {
        return inj;
    }

    public void setInj(float inj) {
        this.inj = inj;
    }

    public float getBtt() {
        return btt;
    }

    public void setBtt(float btt) {
        this.btt = btt;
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

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getfAve() {
        return fAve;
    }

    public void setfAve(float fAve) {
        this.fAve = fAve;
    }

    public float getfMileage() {
        return fMileage;
    }

    public void setfMileage(float fMileage) {
        this.fMileage = fMileage;
    }

    public float getfConsum() {
        return fConsum;
    }

    public void setfConsum(float fConsum) {
        this.fConsum = fConsum;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public float getBttCapa() {
        return bttCapa;
    }

    public void setBttCapa(float bttCapa) {
        this.bttCapa = bttCapa;
    }

    public float getmTorque() {
        return mTorque;
    }

    public void setmTorque(float mTorque) {
        this.mTorque = mTorque;
    }

    public int getmTacho() {
        return mTacho;
    }

    public void setmTacho(int mTacho) {
        this.mTacho = mTacho;
    }

    public int getmPower() {
        return mPower;
    }

    public void setmPower(int mPower) {
        this.mPower = mPower;
    }

    public int getBttVolt() {
        return bttVolt;
    }

    public void setBttVolt(int bttVolt) {
        this.bttVolt = bttVolt;
    }

    public int getePower() {
        return ePower;
    }

    public void setePower(int ePower) {
        this.ePower = ePower;
    }

    public int geteTorque() {
        return eTorque;
    }

    public void seteTorque(int eTorque) {
        this.eTorque = eTorque;
    }

    public int getCurrentObd2SetupPage() {
        return currentObd2SetupPage;
    }

    public void setCurrentObd2SetupPage(int currentObd2SetupPage) {
        this.currentObd2SetupPage = currentObd2SetupPage;
    }

    /**
     * Static lookups into TYPE_VALUE by gauge id; an id outside 0 to MAX_OBD2_TYPE - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    static public int getTitle(int type) {
        return TYPE_VALUE[type][0];
    }

    /**
     * Returns the resource id of the over or under warning-type array. The under variant is used
     * only by the battery, average fuel, fuel mileage, battery capacity and battery voltage rows.
     */
    static public int getWarningType(int type) {
        return TYPE_VALUE[type][1];
    }

    static public int getUnit(int type) {
        return TYPE_VALUE[type][2];
    }

    /**
     * Lower bound of the allowed range, e.g. -20 for OBD2_IGNIT, or Short.MIN_VALUE, -32768, for
     * OBD2_M_TORQUE.
     */
    static public int getMinValue(int type) {
        return TYPE_VALUE[type][3];
    }

    /**
     * Upper bound of the allowed range, e.g. 12000 for OBD2_TACHO or 300 for OBD2_SPEED.
     */
    static public int getMaxValue(int type) {
        return TYPE_VALUE[type][4];
    }

    /**
     * Marks one gauge's value unset by id, and float fields receive INVALID_VALUE widened to
     * float. An id with no case, such as a negative number or MAX_OBD2_TYPE, matches nothing in
     * the switch and changes no field.
     */
    public void setInvalidValue(int type) {

        switch (type) {
            case OBD2_TACHO:
                setTacho(INVALID_VALUE);
                break;

            case OBD2_SPEED:
                setSpeed(INVALID_VALUE);
                break;

            case OBD2_IGNIT:
                setIgnit(INVALID_VALUE);
                break;

            case OBD2_THROT:
                setThrot(INVALID_VALUE);
                break;

            case OBD2_WATER:
                setWater(INVALID_VALUE);
                break;

            case OBD2_OIL:
                setOil(INVALID_VALUE);
                break;

            case OBD2_INTAKE_T:
                setIntakeT(INVALID_VALUE);
                break;

            case OBD2_OUTSIDE_T:
                setOutsideT(INVALID_VALUE);
                break;

            case OBD2_INMANI:
                setInmani(INVALID_VALUE);
                break;

            case OBD2_MAF:
                setMaf(INVALID_VALUE);
                break;

            case OBD2_INJ:
                setInj(INVALID_VALUE);
                break;

            case OBD2_BTT:
                setBtt(INVALID_VALUE);
                break;

            case OBD2_POWER:
                setPower(INVALID_VALUE);
                break;

            case OBD2_TORQUE:
                setTorque(INVALID_VALUE);
                break;

            case OBD2_DISTANCE:
                setDistance(INVALID_VALUE);
                break;

            case OBD2_F_AVE:
                setfAve(INVALID_VALUE);
                break;

            case OBD2_F_MILEAGE:
                setfMileage(INVALID_VALUE);
                break;

            case OBD2_F_CONSUM:
                setfConsum(INVALID_VALUE);
                break;

            case OBD2_COST:
                setCost(INVALID_VALUE);
                break;

            case OBD2_BTT_CAPA:
                setBttCapa(INVALID_VALUE);
                break;

            case OBD2_M_TORQUE:
                setmTorque(INVALID_VALUE);
                break;

            case OBD2_M_POWER:
                setmPower(INVALID_VALUE);
                break;

            case OBD2_M_TACHO:
                setmTacho(INVALID_VALUE);
                break;

            case OBD2_BTT_VOLT:
                setBttVolt(INVALID_VALUE);
                break;

            case OBD2_E_POWER:
                setePower(INVALID_VALUE);
                break;

            case OBD2_E_TORQUE:
                seteTorque(INVALID_VALUE);
                break;
        }
    }

    /**
     * Loads all 26 fields from bytes laid out as getByteStream writes them: little-endian, 4 bytes
     * per field, ints and floats in field order. The array must hold exactly 104 bytes. A longer
     * one makes put throw BufferOverflowException. A shorter one leaves the limit short, so a
     * later read throws BufferUnderflowException after the earlier fields have already been
     * overwritten.
     */
    public void setByteStream(byte[] srcArray)
    {
        ByteBuffer buff = ByteBuffer.allocate(MAX_SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.put(srcArray);
        // flip sets the limit to the number of bytes copied and moves the position back to 0, so
        // reading starts at the first field.
        buff.flip();

        tacho = buff.getInt();
        speed = buff.getInt();
        ignit = buff.getInt();
        throt = buff.getInt();
        water = buff.getInt();
        oil = buff.getInt();
        intakeT = buff.getInt();
        outsideT = buff.getInt();
        // Bytes 32 to 47 hold four IEEE floats. Each slot must be read with the same type
        // getByteStream wrote it with, or the bits are misread.
        inmani = buff.getFloat();
        maf = buff.getFloat();
        inj = buff.getFloat();
        btt = buff.getFloat();
        power = buff.getInt();
        torque = buff.getInt();
        distance = buff.getFloat();
        fAve = buff.getFloat();
        fMileage = buff.getFloat();
        fConsum = buff.getFloat();
        cost = buff.getInt();
        bttCapa = buff.getFloat();
        mTorque = buff.getFloat();
        mTacho = buff.getInt();
        mPower = buff.getInt();
        bttVolt = buff.getInt();
        ePower = buff.getInt();
        eTorque = buff.getInt();
    }

    /**
     * Writes the fields into 104 bytes in the order setByteStream reads them: ints with putInt and
     * floats with putFloat, all little-endian. For example, tacho 3000 becomes bytes B8 0B 00 00
     * at offsets 0 to 3.
     */
    public byte[] getByteStream()
    {
        ByteBuffer buff = ByteBuffer.allocate(MAX_SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.putInt(tacho);
        buff.putInt(speed);
        buff.putInt(ignit);
        buff.putInt(throt);
        buff.putInt(water);
        buff.putInt(oil);
        buff.putInt(intakeT);
        buff.putInt(outsideT);
        buff.putFloat(inmani);
        buff.putFloat(maf);
        buff.putFloat(inj);
        buff.putFloat(btt);
        buff.putInt(power);
        buff.putInt(torque);
        buff.putFloat(distance);
        buff.putFloat(fAve);
        buff.putFloat(fMileage);
        buff.putFloat(fConsum);
        buff.putInt(cost);
        buff.putFloat(bttCapa);
        buff.putFloat(mTorque);
        buff.putInt(mTacho);
        buff.putInt(mPower);
        buff.putInt(bttVolt);
        buff.putInt(ePower);
        buff.putInt(eTorque);
        // The 26 writes fill the buffer exactly, so the whole backing array is the encoded result.
        return buff.array();
    }

    /**
     * Builds the 130-byte protocol form: for each of the 26 values, in getByteStream order, a zero
     * byte followed by a 4-byte little-endian int. Float fields become fixed-point ints, inmani
     * times 100 and the others times 10, and the cast truncates toward zero, e.g. maf 25.78f
     * becomes 257. Int fields pass through unchanged.
     */
    public byte[] getByteStreamForProtocol()
    {
        ByteBuffer buff = ByteBuffer.allocate(MAX_SIZE_FOR_PROTOCOL);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        // Value i starts at offset 5 × i + 1 after its zero byte, e.g. speed at offset 6 and ignit
        // at offset 11.
        buff.put((byte)0);
        buff.putInt(tacho);
        buff.put((byte)0);
        buff.putInt(speed);
        buff.put((byte)0);
        buff.putInt(ignit);
        buff.put((byte)0);
        buff.putInt(throt);
        buff.put((byte)0);
        buff.putInt(water);
        buff.put((byte)0);
        buff.putInt(oil);
        buff.put((byte)0);
        buff.putInt(intakeT);
        buff.put((byte)0);
        buff.putInt(outsideT);
        buff.put((byte)0);
        // An unset float, 2147483648.0f, overflows int when scaled by 100, and the narrowing cast
        // clamps it to Integer.MAX_VALUE, so unset values still go out as INVALID_VALUE. A set
        // value such as inmani 1.25f becomes 125.
        buff.putInt((int)(inmani*100));
        buff.put((byte)0);
        // Scaling by 10 keeps one decimal place, e.g. maf 12.34f is sent as 123 and the fraction
        // below a tenth is dropped.
        buff.putInt((int)(maf*10));
        buff.put((byte)0);
        buff.putInt((int)(inj*10));
        buff.put((byte)0);
        buff.putInt((int)(btt*10));
        buff.put((byte)0);
        buff.putInt(power);
        buff.put((byte)0);
        buff.putInt(torque);
        buff.put((byte)0);
        buff.putInt((int)(distance*10));
        buff.put((byte)0);
        buff.putInt((int)(fAve*10));
        buff.put((byte)0);
        buff.putInt((int)(fMileage*10));
        buff.put((byte)0);
        buff.putInt((int)(fConsum*10));
        buff.put((byte)0);
        buff.putInt(cost);
        buff.put((byte)0);
        buff.putInt((int)(bttCapa*10));
        buff.put((byte)0);
        buff.putInt((int)(mTorque*10));
        buff.put((byte)0);
        buff.putInt(mTacho);
        buff.put((byte)0);
        buff.putInt(mPower);
        buff.put((byte)0);
        buff.putInt(bttVolt);
        buff.put((byte)0);
        buff.putInt(ePower);
        buff.put((byte)0);
        buff.putInt(eTorque);

        // All 130 bytes are written, so the backing array is returned whole.
        return buff.array();
    }

    /**
     * Uses the same scaled values and order as getByteStreamForProtocol but without the zero
     * bytes, giving 26 × 4 = 104 bytes. Because float fields go out as scaled ints, this output is
     * not in the layout setByteStream expects.
     */
    public byte[] getByteStreamForProtocol2()
    {
        ByteBuffer buff = ByteBuffer.allocate(MAX_SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        buff.putInt(tacho);
        buff.putInt(speed);
        buff.putInt(ignit);
        buff.putInt(throt);
        buff.putInt(water);
        buff.putInt(oil);
        buff.putInt(intakeT);
        buff.putInt(outsideT);
        // Offsets 32 to 47 hold scaled ints here, where getByteStream puts raw float bits, e.g.
        // inmani 0.5f is sent as the int 50.
        buff.putInt((int)(inmani*100));
        buff.putInt((int)(maf*10));
        buff.putInt((int)(inj*10));
        buff.putInt((int)(btt*10));
        buff.putInt(power);
        buff.putInt(torque);
        buff.putInt((int)(distance*10));
        buff.putInt((int)(fAve*10));
        buff.putInt((int)(fMileage*10));
        buff.putInt((int)(fConsum*10));
        buff.putInt(cost);
        buff.putInt((int)(bttCapa*10));
        buff.putInt((int)(mTorque*10));
        buff.putInt(mTacho);
        buff.putInt(mPower);
        buff.putInt(bttVolt);
        buff.putInt(ePower);
        buff.putInt(eTorque);

        return buff.array();
    }
}
