/*
 * Builds and parses framed packets exchanged over Bluetooth between the phone and the unit. Each
 * frame begins with HEADER and ends with TAIL. In between come a direction byte, an ack byte, a
 * size, a two-byte group/command code, parameter bytes and an XOR checksum. Standard frames use a
 * one-byte size and hold group/command at offsets 4–5. Extension frames use a four-byte
 * little-endian size and hold it at 7–8, and the group/command and parameter accessors branch on
 * m_isExtension to pick these offsets. An outgoing frame is made with the size constructor, then
 * makePacket, then setParam calls, with makeCheckSum last; incoming frames are cut from a byte
 * queue by the stream constructor.
 */
package com.solribex.arlim.smartbrain.BluetoothManager;

import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

public class BgPacket {

    /**
     * Every frame must start with HEADER and end with TAIL; the stream constructor judges a
     * received frame valid by the TAIL byte alone.
     */
    static public final byte HEADER                                =   (byte)0x24;
    static public final byte TAIL                                  =   (byte)0x8D;

    /**
     * Direction byte at offset 1. The S02 values below repeat DIR_PHONE_TO_UNIT and
     * DIR_UNIT_TO_PHONE, so any received frame with 0x78 or 0x58 at offset 1 is parsed with the
     * extension layout.
     */
    static public final byte DIR_PHONE_TO_UNIT                     =   0x78; // 'x'
    static public final byte DIR_PHONE_TO_A01                      =   0x72; // 'r'
    static public final byte DIR_UNIT_TO_PHONE                     =   0x58; // 'X'
    static public final byte DIR_A01_TO_PHONE                      =   0x52; // 'R'
    /**
     * Ack byte at offset 2; makePacket writes ACK_VALID except for three group commands, which get
     * 0x00.
     */
    static public final byte ACK_OTHERWISE                         =   0x00;
    static public final byte ACK_VALID                             =   0x5A; // 'Z'
    static public final byte ACK_INVALID                           =   0x13;
    static public final byte ACK_SEND_AGAIN                        =   0x44; // 'D'
    static public final byte DIR_S02_TO_PHONE                      =   0x58; // 'X'
    static public final byte DIR_PHONE_TO_S02                      =   0x78; // 'x'

    /**
     * Fixed 32-byte length used by setupDefault: six header bytes, 24 config bytes, then the
     * checksum, a byte at offset 30, and the tail.
     */
    static public final byte PACKET_SIZE                           =   0x20;

/*
Group Command
*/
    static public final short GROUP_CMD_P2S_REQUEST_CAR_INFO                  =     (short)0x4252; // 'BR'
    /**
     * High byte is the group and low byte the command, so 0x4250 goes on the wire as 0x42 then
     * 0x50; groups 'B' and 'T' are in makePacket's extension set, so these codes build extension
     * frames.
     */
    static public final short GROUP_CMD_P2S_SEND_PEAK_SETTING                 =     (short)0x4250; // 'BP'
    static public final short GROUP_CMD_P2S_SEND_CAR_INFO                     =     (short)0x4263; // 'Bc'
    static public final short GROUP_CMD_P2S_SEND_ALL_OBD_SETTING              =     (short)0x4254; // 'BT'
    static public final short GROUP_CMD_P2S_SEND_OBD_SETTING                  =     (short)0x4253; // 'BS'
    static public final short GROUP_CMD_P2S_SEND_TROUBLE_CNT                  =     (short)0x5451; // 'TQ'
    static public final short GROUP_CMD_P2S_CLEAR_TROUBLE_CNT                 =     (short)0x5443; // 'TC'
    static public final short GROUP_CMD_P2S_SEND_LOG_STATE                    =     (short)0x424C; // 'BL'

    /**
     * Receive codes reuse send values: 'Bc' and 'BL' equal their P2S counterparts, so getGroupCmd
     * alone does not show which way a frame travelled.
     */
    static public final short GROUP_CMD_S2P_RECEIVE_CAR_INFO                  =     (short)0x4263; // 'Bc'
    static public final short GROUP_CMD_S2P_RECEIVE_TROUBLE_CNT               =     (short)0x4273; // 'Bs'
    static public final short GROUP_CMD_S2P_RECEIVE_LOG_STATE                 =     (short)0x424C; // 'BL'
/*
Phone To BT
*/
    static public final short PHONE2BT_WIRELESS_ALERT_ACK                     =     (short)0x605; // Wireless Alert ACK
    /**
     * Standard codes: their high byte is not in the extension set, so for example 0x607 becomes
     * group 0x06 and command 0x07 in a frame with a one-byte size.
     */
    static public final short PHONE2BT_FUNCTION_SETTING                       =     (short)0x607; // Function Setting
    static public final short PHONE2BT_RADAR_ALERT_ACK                        =     (short)0x205;
    static public final short PHONE2BT_RD_REVIECE_TONE                        =     (short)0x206;
    static public final short PHONE2BT_SETUP_DEFAULT                          =     (short)0xA05; // Setup Default
    static public final short PHONE2BT_GPS_ALERT_ORBIS                        =     (short)0x1205; // GPS Alert Orbis

/*
Wireless Signal
*/
    static public final short PHONE2BT_POLICE_WIRELESS                        =     (short)0x607;
    /**
     * Every wireless entry shares 0x607 with PHONE2BT_FUNCTION_SETTING, so they all produce the
     * same group/command bytes.
     */
    static public final short PHONE2BT_FIRE_WIRELESS                          =     (short)0x607;
    static public final short PHONE2BT_TAXI_WIRELESS                          =     (short)0x607;
    static public final short PHONE2BT_SHOKATSU_WIRELESS                      =     (short)0x607;
    static public final short PHONE2BT_DANSOK_WIRELESS                        =     (short)0x607;
    static public final short PHONE2BT_POLICE_HELI_WIRELESS                   =     (short)0x607;
    static public final short PHONE2BT_FIRE_HELI_WIRELESS                     =     (short)0x607;

    static public final short PHONE2BT_WRECKER_WIRELESS                       =     (short)0x607;

    static public final short PHONE2BT_DIGITAL_WIRELESS                       =     (short)0x607;
    static public final short PHONE2BT_EXPREES_WAY_WIRELESS                   =     (short)0x607;
    static public final short PHONE2BT_350_1_WIRELESS                         =     (short)0x607;

    static public final short PHONE2BT_EMERGENCY_WIRELESS                     =     (short)0x607;
    static public final short PHONE2BT_WIDE_WIRELESS                          =     (short)0x607;
    static public final short PHONE2BT_CAR_LOCATION                           =     (short)0x607;
    static public final short PHONE2BT_SECURITY_WIRELESS                      =     (short)0x607;
    static public final short PHONE2BT_PATROL_AREA_WIRELESS                   =     (short)0x607;


    static public final short PHONE2BT_LSC_SETTING                            =     (short)0x805;

    static public final short PHONE2BT_RADAR_TONE                             =     (short)0x806;
    static public final short PHONE2BT_RADAR_ALARM                            =     (short)0x807;
    static public final short PHONE2BT_ORBIS_RADAR_CANCEL                     =     (short)0x808;
    static public final short PHONE2BT_LED_COLOR                              =     (short)0x809;



    /**
     * DISCONNECT and RECONNECT share 0xA06 here and in the BT2PHONE set.
     */
    static public final short PHONE2BT_DISCONNECT                            =      (short)0xA06;
    static public final short PHONE2BT_RECONNECT                             =      (short)0xA06;
    static public final short PHONE2BT_CHECK_CONNECTION                      =      (short)0xA07;

    static public final short PHONE2BT_FW_VERSION                            =      (short)0xA08;

/*
BT To Phone
*/
    static public final short BT2PHONE_RADAR_ALERT                           =      (short)0x105;
    static public final short BT2PHONE_WIRELESS_ALERT                        =      (short)0x505;
    static public final short BT2PHONE_PATROL_AREA_ALERT                     =      (short)0x509;

    static public final short BT2PHONE_LSC_SETTING                           =      (short)0x805;
    static public final short BT2PHONE_RADAR_TONE                            =      (short)0x806;
    static public final short BT2PHONE_RADAR_ALARM                           =      (short)0x807;
    static public final short BT2PHONE_ORBIS_RADAR_CANCEL                    =      (short)0x808;
    static public final short BT2PHONE_LED_COLOR                             =      (short)0x809;

    static public final short BT2PHONE_SETUP_DEFAULT                         =      (short)0x905;
    static public final short BT2PHONE_CHECK_CONNECTION                      =      (short)0x907;
    static public final short BT2PHONE_FW_VERSION                            =      (short)0x908;

    static public final short BT2PHONE_DISCONNECT                            =      (short)0xA06;
    static public final short BT2PHONE_RECONNECT                             =      (short)0xA06;

/*
Phone To GPS
*/
    static public final short PHONE2BT_GPS_ALERT_ORBIS_TUNNEL         = 0x1206;
    static public final short PHONE2BT_GPS_ALERT_NSYSTEM              = 0x1207;
    static public final short PHONE2BT_GPS_ALERT_CHECKPT              = 0x1208;
    static public final short PHONE2BT_GPS_ALERT_BOUNDARY             = 0x1209;

//Extension Command

    static public final short PHONE2BT_EX_SETTING                   = 0x5300;
    // SubCmd
    static public final byte UA_ACTION_ADD                          = 0x00; //Add
    /**
     * Action sub-codes overlap: ON shares 0x01 with REMOVE and OFF shares 0x00 with ADD, so the
     * byte alone does not say which one is meant.
     */
    static public final byte UA_ACTION_REMOVE                       = 0x01; //Remove
    static public final byte UA_ACTION_CLEAR                        = 0x02; //Clear
    static public final byte UA_ACTION_UPDATE                       = 0x03; //Update
    static public final byte UA_ACTION_ON                           = 0x01; // On
    static public final byte UA_ACTION_OFF                          = 0x00; // Off

    /**
     * Extension codes: each high byte is an ASCII letter ('U', 'A', 'O', 'D', 'I', 'F' or 'S')
     * from makePacket's extension set, so these go out with a four-byte size and their payload
     * taken from m_data.
     */
    static public final short PHONE2BT_EX_ACTION_GPS_CANCEL             = 0x5547;
    static public final short PHONE2BT_EX_ACTION_RD_CANCEL              = 0x5552;
    static public final short PHONE2BT_EX_ACTION_USER_POINT             = 0x5555;
    static public final short PHONE2BT_EX_ACTION_MUTE                   = 0x554D;
    static public final short PHONE2BT_EX_ACTION_PASS_MEMORY            = 0x5550;

    static public final short PHONE2BT_EX_AUDIO_LINE_IN_ON               = 0x4101;
    static public final short PHONE2BT_EX_AUDIO_LINE_IN_OFF              = 0x4100;

    static public final short PHONE2BT_EX_OBD2GPS                        = 0x4F00;

    static public final short PHONE2BT_EX_DIAGNOSTIC_LOG                 = 0x4400;
    static public final short PHONE2BT_EX_DIAGNOSTIC_DR                  = 0x4401;
    static public final short PHONE2BT_EX_DIAGNOSTIC_OBD                 = 0x4402;
    static public final short PHONE2BT_EX_DIAGNOSTIC_ECHO                = 0x4403;

    static public final short PHONE2BT_EX_DEVICE_INFO                     = 0x4900;
    static public final short PHONE2BT_EX_APP_END                       = 0x4F45;
    static public final short PHONE2BT_EX_APP_ALL_RESET                 = 0x4F4F;
    static public final short PHONE2BT_EX_APP_HIDE                      = 0x4F48;
    static public final short PHONE2BT_EX_APP_RESTART                   = 0x4F52;
    static public final short PHONE2BT_EX_APP_START                     = 0x4F53;

    static public final short PHONE2BT_EX_USER_DATA                     = 0x5544;

    static public final short PHONE2BT_EX_FILE_TRANSFER                 = 0x4654;
    static public final short PHONE2BT_EX_FILE_QUERY                    = 0x4651;
    static public final short PHONE2BT_EX_FILE_RESULT                   = 0x4652;



//Extension For BT

    static public final short BT2PHONE_EX_SETTING                       = 0x5300;

    /**
     * Incoming extension codes equal the outgoing ones value for value.
     */
    static public final short BT2PHONE_EX_ACTION_GPS_CANCEL             = 0x5547;
    static public final short BT2PHONE_EX_ACTION_RD_CANCEL              = 0x5552;
    static public final short BT2PHONE_EX_ACTION_USER_POINT             = 0x5555;
    static public final short BT2PHONE_EX_ACTION_MUTE                   = 0x554D;
    static public final short BT2PHONE_EX_ACTION_PASS_MEMORY            = 0x5550;



    static public final short BT2PHONE_EX_DIAGNOSTIC_LOG                 = 0x4400;
    static public final short BT2PHONE_EX_DIAGNOSTIC_DR                  = 0x4401;
    static public final short BT2PHONE_EX_DIAGNOSTIC_OBD                 = 0x4402;
    static public final short BT2PHONE_EX_DIAGNOSTIC_ECHO                = 0x4403;

    static public final short BT2PHONE_EX_APP_END                       = 0x4F45;
    static public final short BT2PHONE_EX_APP_ALL_RESET                 = 0x4F4F;
    static public final short BT2PHONE_EX_APP_HIDE                      = 0x4F48;
    static public final short BT2PHONE_EX_DEVICE_INFO                   = 0X4900;
    static public final short BT2PHONE_EX_APP_RESTART                   = 0x4F52;
    static public final short BT2PHONE_EX_APP_START                     = 0x4F53;

    static public final short BT2PHONE_EX_USER_DATA                     = 0x5544;

    static public final short BT2PHONE_EX_FILE_RESULT                   = 0x4652;


    static public final short BT2PHONE_EX_AUDIO_LINE_IN_ON               = 0x4101;
    static public final short BT2PHONE_EX_AUDIO_LINE_IN_OFF              = 0x4100;

    static public final short BT2PHONE_EX_OBD2GPS                        = 0x4F00;

    static public final short BT2PHONE_EX_FILE_TRANSFER                 = 0x4654;
    static public final short BT2PHONE_EX_FILE_QUERY                    = 0x4651;



    /**
     * The whole frame, from header to tail.
     */
    private byte[] m_packet;
    /**
     * Extension payload, sized size-11 by the size constructor and copied as it is into the frame
     * by makePacket; the stream constructor does not set it, so it stays null for received frames.
     */
    private byte[] m_data;
    private byte m_bDirection;
    private byte m_bAck;
    /**
     * makePacket writes this into the checksum slot, and nothing in this class changes it from 0,
     * so the real value comes from makeCheckSum.
     */
    private byte m_bCheckSum;
    /**
     * Frame length in bytes; it stays 0 after the size constructor until makePacket or
     * setupDefault sets it, and the checksum and size math use it.
     */
    private int m_iPacketSize;
    /**
     * Selects the extension layout: a four-byte size, group/command at offsets 7–8 and parameters
     * from offset 9.
     */
    private boolean m_isExtension;
    /**
     * True once makePacket has built the frame, or when a received frame ends with TAIL.
     */
    private boolean m_isValidPacket;


    /**
     * Prepares an outgoing frame. The 11 subtracted bytes are the extension overhead (header,
     * direction, ack, four-byte size, group, command, checksum, tail), so m_data matches an
     * extension payload exactly; a size below 11 throws NegativeArraySizeException.
     */
    public BgPacket(int size){
        m_packet = new byte[size];
        m_data  = new byte[size-11];

        m_bDirection = 0x00;
        m_bAck = 0x00;
        m_bCheckSum = 0x00;
        m_iPacketSize = 0x00;
        m_isExtension = false;
        m_isValidPacket = false;
    }

    /**
     * Takes size bytes off the head of the queue, consuming them, and pads with zeros if the queue
     * runs short; a short frame therefore ends in 0 and fails the TAIL check.
     */
    public BgPacket(LinkedList<Byte> stream, int size){

        m_packet = new byte[size];

        for(int i=0; i<size; ++i){
            if(stream.size() > 0)
                m_packet[i] = (stream.poll());
            else
                m_packet[i] = 0x00;
        }

        // The layout is inferred from the direction byte alone, and the checksum is not verified
        // here.
        m_isExtension = m_packet[1] == DIR_PHONE_TO_S02 || m_packet[1] == DIR_S02_TO_PHONE;
        m_iPacketSize = size;
        if(m_packet[size - 1] == TAIL)
            m_isValidPacket = true;
        else
            m_isValidPacket = false;
    }

    /**
     * Lays out the frame in a little-endian buffer of packetSize bytes. Example:
     * PHONE2BT_FUNCTION_SETTING (0x607) with packetSize 32 gives 24 72 5A 20 06 07, then 24 zero
     * parameter bytes, then checksum 0 and 8D. For an extension code the size takes four bytes and
     * m_data follows group/command, so m_data must hold exactly packetSize-11 bytes; more than
     * that overflows the buffer.
     */
    public void makePacket(short groupCmd, int packetSize){
        ByteBuffer buff = ByteBuffer.allocate(packetSize);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.clear();
        byte group = (byte)((groupCmd & 0xff00)>>8);
        byte cmd = (byte)(groupCmd & 0x00ff);

        m_isExtension = group == 'A' || group == 'O' || group == 'S' ||
                        group == 'I' || group == 'F' || group == 'U' || group == 'D' || group == 'B' || group == 'T';

        buff.put(HEADER);
        // Standard frames go to A01; extension frames carry an S02 direction byte, which is what
        // the stream constructor uses to recognise them.
        buff.put((m_isExtension ? (group == 0x13 ? DIR_S02_TO_PHONE : DIR_PHONE_TO_S02) : DIR_PHONE_TO_A01));
        // The car-info request, car-info send and OBD-setting commands are sent with ack 0x00; all
        // other commands get ACK_VALID.
        buff.put((groupCmd == GROUP_CMD_P2S_REQUEST_CAR_INFO ||
                  groupCmd == GROUP_CMD_P2S_SEND_CAR_INFO ||
                  groupCmd == GROUP_CMD_P2S_SEND_OBD_SETTING ) ? (byte)0x00 : ACK_VALID);
        if(m_isExtension){
            buff.putInt(packetSize);
        }
        else{
            // The cast keeps only the low 8 bits, so a standard frame can declare at most 255
            // bytes.
            buff.put((byte)packetSize);
        }
        buff.put(group);
        buff.put(cmd);
        if(m_isExtension){
            buff.put(m_data);
        }else{
            // Standard parameters start out zeroed; fill them with setParam after this call.
            byte [] data = new byte[packetSize - 8];
            buff.put(data);
        }
        // m_bCheckSum is 0 at this point, so call makeCheckSum once every byte is final.
        buff.put(m_bCheckSum);
        buff.put(TAIL);

        m_iPacketSize = packetSize;

        m_isValidPacket = true;

        // Replaces any earlier frame with the buffer's backing array, which is packetSize bytes
        // long.
        m_packet = buff.array();
    }
    public byte[] getPacket(){
        return m_packet;
    }
    public byte[] getData(){ return  m_data; }
    public byte getDirection(){
        return m_bDirection;
    }
    public byte getAck(){
        return m_bAck;
    }

    /**
     * Rebuilds the 16-bit code from the group and command bytes at the current layout's offsets.
     * Masking the low byte with 0xff stops sign extension, so bytes 0x06 and 0x07 give 0x0607.
     */
    public short getGroupCmd(){
        short gcmd;
        if(m_isExtension)
            gcmd = (short)(( (m_packet[7]<<8)&0xff00) | ((int)m_packet[8]&0xff));
        else
            gcmd = (short)(( (m_packet[4]<<8)&0xff00) | ((int)m_packet[5]&0xff));
        return gcmd;
    }
    /**
     * Combines group and command the same way; for example 'B' (0x42) and 'R' (0x52) give 0x4252,
     * which is GROUP_CMD_P2S_REQUEST_CAR_INFO.
     */
    static public short getGroupCmd(byte group, byte command){

       return (short)(( (group<<8)&0xff00) | ((int)command&0xff));
    }
    /**
     * XORs bytes 1 through m_iPacketSize-4, skipping the header and the last three bytes; for a
     * 32-byte frame that covers bytes 1 to 28. It needs m_iPacketSize to be set, so call it after
     * makePacket, setupDefault or the stream constructor.
     */
    public byte getCheckSum(){
        byte cs = m_packet[1];
        int size = m_iPacketSize-3;
        for (int i = 2; i < size; i++){
            cs ^= m_packet[i];
        }
        return cs;
    }

    /**
     * Stores the checksum at m_iPacketSize-2, just before the tail. After the size constructor
     * alone the index is -2 and the call throws.
     */
    public void makeCheckSum(){
        m_packet[m_iPacketSize-2] = getCheckSum();
    }

    public int getPacketSize(){
        return m_iPacketSize;
    }

    /**
     * Payload length is the frame size minus 11 header and trailer bytes for extension frames, or
     * minus 8 for standard frames.
     */
    public int getDataSize() {
        return m_isExtension ? m_iPacketSize - 11 : m_iPacketSize - 8;
    }

    public boolean isAvailable(){
        return m_isValidPacket;
    }
    /**
     * Index 0 is the first byte after group/command: offset 9 in extension frames and offset 6 in
     * standard ones.
     */
    public void setParam(int index, byte data)
    {
        if(m_isExtension)
            m_packet[8+1+index] = data;
        else
            m_packet[5+1+index] = data;
    }
    /**
     * Reads with the same offsets as setParam.
     */
    public byte getParam(int index)
    {
        if(m_isExtension)
            return m_packet[8+1+index];
        else
            return m_packet[5+1+index];
    }

    /**
     * Reads the last four bytes of arr as a little-endian int; for example, an array ending in 20
     * 00 00 00 gives 32. An array shorter than four bytes throws ArrayIndexOutOfBoundsException.
     */
    static public int getRXPacketSize(byte[] arr){

        ByteBuffer buff;
        buff = ByteBuffer.allocate(4);

        byte[] newBytes = new byte[4];

        for(int i=0; i<4; ++i){
            newBytes[i] = arr[arr.length +i-4];
        }
        buff = ByteBuffer.wrap(newBytes);

        buff.order(ByteOrder.LITTLE_ENDIAN);
        return buff.getInt();
    }

    /**
     * Rebuilds the frame as a 32-byte PHONE2BT_SETUP_DEFAULT (0x0A, 0x05) that carries 24 config
     * bytes at offsets 6–29, then writes the checksum at offset 30.
     */
    public void setupDefault(){
        // The current array is kept only for an extension frame that is already 32 bytes long;
        // otherwise a new one is allocated.
        if(!m_isExtension || m_iPacketSize != PACKET_SIZE) {
            m_packet = new byte[PACKET_SIZE];
        }

        m_packet[0] = HEADER;
        m_packet[1] = DIR_PHONE_TO_A01;
        m_packet[2] = ACK_VALID;
        m_packet[3] = PACKET_SIZE; // Packet Size

        m_packet[4] = 0x0A; // Group Command
        m_packet[5] = 0x05; // Group Command

        // The config array must hold at least 24 bytes, or arraycopy throws.
        System.arraycopy(BgSystemConfigData.getSingleton().getBTConfigData(), 0, m_packet, 6, 24);

        m_packet[31] = TAIL;

        // The size must be set before makeCheckSum, which computes its index from it.
        m_iPacketSize = PACKET_SIZE;

        makeCheckSum();
    }

    /**
     * Maps an LED color index to three RGB bytes: 0 red, 1 yellow, 2 green, 3 blue, 4 white.
     */
    static public byte[] getLedRgbColor(int type){
        byte [] rgbColor = new byte[3];

        switch (type)
        {
            case 0:
                // red
                rgbColor[0] = (byte)0xFF;
                rgbColor[1] = (byte)0x00;
                rgbColor[2] = (byte)0x00;
                break;
            case 1:
                // yellow
                rgbColor[0] = (byte)0xFF;
                rgbColor[1] = (byte)0xFF;
                rgbColor[2] = (byte)0x00;
                break;
            case 2:
                // green
                rgbColor[0] = (byte)0x00;
                rgbColor[1] = (byte)0xFF;
                rgbColor[2] = (byte)0x00;
                break;
            case 3:
                // blue
                rgbColor[0] = (byte)0x00;
                rgbColor[1] = (byte)0x00;
                rgbColor[2] = (byte)0xFF;
                break;
            case 4:
                // white
                rgbColor[0] = (byte)0xFF;
                rgbColor[1] = (byte)0xFF;
                rgbColor[2] = (byte)0xFF;
                break;
            // Any other index, including a negative one, falls back to blue, the same as 3.
            default:
                // blue
                rgbColor[0] = (byte)0x00;
                rgbColor[1] = (byte)0x00;
                rgbColor[2] = (byte)0xFF;
                break;
        }

        return rgbColor;
    }

}
