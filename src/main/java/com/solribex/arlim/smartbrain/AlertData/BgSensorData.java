/*
 * Holds one snapshot of motion readings: compass heading, roll, pitch and yaw, raw and calibrated
 * X/Y/Z acceleration and G values, left-right and front-rear tilt, oriented compass and direction,
 * movement and acceleration along two axes. Every field starts at zero and changes only through
 * its own setter or through setData, which copies all of them from another instance at once.
 * Nothing here derives one value from another, so each field reads back exactly what was last
 * stored. The class also carries shared int direction codes and a float detection factor.
 */
package com.solribex.arlim.smartbrain.AlertData;

public class BgSensorData {

    /**
     * With every field defaulting to zero, a fresh instance reads as all-zero readings until a
     * setter or setData fills it, so a zero value cannot be told apart from a value that was never
     * set.
     */
    private int m_iCompass = 0;
    private double m_dRoll = 0;
    private double m_dPitch = 0;
    private double m_dYaw = 0;

    private double m_dAccX = 0;
    private double m_dAccY = 0;
    private double m_dAccZ = 0;

    private double m_dGX = 0;
    private double m_dGY = 0;
    private double m_dGZ = 0;

    /**
     * Tilt is kept twice, in radians here and as whole-number angles below; neither pair is
     * computed from the other, so a caller has to set both to keep them consistent.
     */
    private double m_dRadian_L_R = 0;
    private double m_dRadian_F_R = 0;

    private int m_iAngle_L_R = 0;
    private int m_iAngle_F_R = 0;

    /**
     * Calibrated counterparts are stored beside the raw values rather than replacing them, so both
     * remain readable from the same snapshot.
     */
    private double m_dCalibAccX = 0;
    private double m_dCalibAccY = 0;
    private double m_dCalibAccZ = 0;

    private double m_dCalibGX = 0;
    private double m_dCalibGY = 0;
    private double m_dCalibGZ = 0;

    private int m_iOrientedCompass = 0;
    private int m_iOrientedDirection = 0;

    private double m_dGSensor_MoveX = 0;
    private double m_dGSensor_MoveY = 0;

    private double m_Accel_L_R = 0;
    private double m_Accel_F_R = 0;

    /**
     * Copies all 27 fields from data one by one; all are primitives, so later writes to data do
     * not show up here. A null data throws NullPointerException at the first getter. A field added
     * to the class must also be added here, or copies keep their old value for it.
     */
    public void setData(BgSensorData data){

        m_iCompass = data.getCompass();
        m_dRoll = data.getRoll();
        m_dPitch = data.getPitch();
        m_dYaw = data.getYaw();

        m_dAccX = data.getAccX();
        m_dAccY = data.getAccY();
        m_dAccZ = data.getAccZ();

        m_dGX = data.getGX();
        m_dGY = data.getGY();
        m_dGZ = data.getGZ();

        m_dRadian_L_R = data.getRadian_L_R();
        m_dRadian_F_R = data.getRadian_F_R();

        m_iAngle_L_R = data.getAngle_L_R();
        m_iAngle_F_R = data.getAngle_F_R();

        m_dCalibAccX = data.getCalibAccX();
        m_dCalibAccY = data.getCalibAccY();
        m_dCalibAccZ = data.getCalibAccZ();

        m_dCalibGX = data.getCalibGX();
        m_dCalibGY = data.getCalibGY();
        m_dCalibGZ = data.getCalibGZ();

        m_iOrientedCompass = data.getOrientedCompass();
        m_iOrientedDirection = data.getOrientedDirection();

        m_dGSensor_MoveX = data.getGSensorMovementX();
        m_dGSensor_MoveY = data.getGSensorMovementY();

        m_Accel_L_R = data.getAccel_L_R();
        m_Accel_F_R = data.getAccel_F_R();
    }


    public int getCompass(){
        return m_iCompass;
    }

    public double getRoll(){
        return  m_dRoll;
    }

    public double getPitch(){
        return m_dPitch;
    }

    public double getYaw(){
        return m_dYaw;
    }

    public double getAccX(){
        return m_dAccX;
    }

    public double getAccY(){
        return m_dAccY;
    }

    public double getAccZ(){
        return m_dAccZ;
    }

    public double getGX(){
        return m_dGX;
    }

    public double getGY(){
        return m_dGY;
    }

    public double getGZ(){
        return m_dGZ;
    }


    public void setCompass(int iCompass){
        m_iCompass = iCompass;
    }

    public void setRoll(double dRoll){
        m_dRoll = dRoll;
    }

    public void setPitch(double dPitch){
        m_dPitch = dPitch;
    }

    public void setYaw(double dYaw){
        m_dYaw = dYaw;
    }

    public void setAccX(double dAccX){
        m_dAccX = dAccX;
    }

    public void setAccY(double dAccY){
        m_dAccY = dAccY;
    }

    public void setAccZ(double dAccZ){
        m_dAccZ = dAccZ;
    }

    public void setGX(double dGX){
        m_dGX = dGX;
    }

    public void setGY(double dGY){
        m_dGY = dGY;
    }

    public void setGZ(double dGZ){
        m_dGZ = dGZ;
    }


    public double getRadian_L_R(){
        return m_dRadian_L_R;
    }

    public double getRadian_F_R(){
        return m_dRadian_F_R;
    }

    public int getAngle_L_R(){
        return m_iAngle_L_R;
    }

    public int getAngle_F_R(){
        return m_iAngle_F_R;
    }

    public double getCalibAccX(){
        return m_dCalibAccX;
    }

    public double getCalibAccY(){
        return m_dCalibAccY;
    }

    public double getCalibAccZ(){
        return m_dCalibAccZ;
    }

    public double getCalibGX(){
        return m_dCalibGX;
    }

    public double getCalibGY(){
        return m_dCalibGY;
    }

    public double getCalibGZ(){
        return m_dCalibGZ;
    }

    public int getOrientedCompass(){
        return m_iOrientedCompass;
    }

    public int getOrientedDirection(){
        return m_iOrientedDirection;
    }

    public double getGSensorMovementX(){
        return m_dGSensor_MoveX;
    }
    public double getGSensorMovementY(){
        return m_dGSensor_MoveY;
    }

    public double getAccel_L_R() { return m_Accel_L_R; }
    public double getAccel_F_R() { return m_Accel_F_R; }

    /**
     * The parameters are named dRoll and dPitch, but the values go only into the left-right and
     * front-rear radian fields; m_dRoll and m_dPitch are untouched.
     */
    public void setRadian_L_R(double dRoll) {
        m_dRadian_L_R = dRoll;
    }

    public void setRadian_F_R(double dPitch) {
        m_dRadian_F_R = dPitch;
    }

    /**
     * These setters take int, so a caller holding a double angle must round or cast first, and any
     * fraction is lost.
     */
    public void setAngle_L_R(int iRoll) {
        m_iAngle_L_R = iRoll;
    }

    public void setAngle_F_R(int iPitch) {
        m_iAngle_F_R = iPitch;
    }

    public void setCalibAccX(double dAccX) {
        m_dCalibAccX = dAccX;
    }

    public void setCalibAccY(double dAccY) {
        m_dCalibAccY = dAccY;
    }

    public void setCalibAccZ(double dAccZ) {
        m_dCalibAccZ = dAccZ;
    }

    public void setCalibGX(double dGX) {
        m_dCalibGX = dGX;
    }

    public void setCalibGY(double dGY) {
        m_dCalibGY = dGY;
    }

    public void setCalibGZ(double dGZ) {
        m_dCalibGZ = dGZ;
    }

    public void setOrientedCompass(int iCompass) {
        m_iOrientedCompass = iCompass;
    }

    public void setOrientedDirection(int iDirection) {
        m_iOrientedDirection = iDirection;
    }

    public void setGSensorMovementX(double move) {
        m_dGSensor_MoveX = move;
    }

    public void setGSensorMovementY(double move) {
        m_dGSensor_MoveY = move;
    }

    public void setAccel_L_R(double accel_val) { m_Accel_L_R = accel_val; }

    public void setAccel_F_R(double accel_val) { m_Accel_F_R = accel_val; }



    /**
     * Distinct int codes 0 to 4, with 0 meaning no change and 1 to 4 naming front, left, right and
     * rear.
     */
    public static final int DIRECTION_NO_CHANGE = 0;
    public static final int DIRECTION_FRONT = 1;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_REAR = 4;


    /**
     * Declared as float, so when it is used in double arithmetic it widens to about 0.15000000596
     * rather than exactly 0.15.
     */
    public static final float DETECT_FACTOR = 0.15f;
}
