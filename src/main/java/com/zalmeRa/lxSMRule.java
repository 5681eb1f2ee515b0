/*
 * Encodes outgoing commands for an aircraft link into byte frames, and decodes reply frames into
 * result callbacks and a shared telemetry snapshot. Every outgoing frame has the start byte at
 * offset 0, the message ID at 1, a length byte equal to the total size minus four at 2, and an XOR
 * checksum in the last byte. setHandle writes the header before the payload is filled, and
 * setCheckSum runs after it. Each send method stores its ResultCbk in a field, and onParseAckData
 * later routes the matching reply ID to that field, so a newer send replaces the older callback.
 * Telemetry replies update mGpsInFo in place and hand that same object to cmdCbk. Multi-byte
 * values are little-endian except in big_intToByte.
 */
package com.zalmeRa;

import android.text.TextUtils;
import android.util.Log;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

import java.io.UnsupportedEncodingException;

public class lxSMRule {
    public static final String TAG = "lxSMRule";
    /**
     * setHandle writes this start byte into each outgoing frame; onCheckData accepts either this
     * byte or eCmdRecStart at offset 0 of incoming data.
     */
    public static final byte eCmdSendStart = 0x68;
    public static final byte eCmdRecStart = 0x58;

    public static final byte eAckFailed = 0;
    /**
     * A FenceInFo reply counts as acknowledged only when its byte 3 equals this value, through
     * onResultCbk.
     */
    public static final byte eAckSuccess = 1;
    /**
     * Holds one pending callback per command family. Each send method overwrites its field, and
     * onParseAckData invokes the field for the matching reply ID without clearing it, so the same
     * callback also receives later replies with that ID.
     */
    private ResultCbk setCircleCbk = null;
    private ResultCbk setCruiseCbk = null;
    private ResultCbk setFenceCbk = null;
    private ResultCbk setLightCbk = null;
    private ResultCbk setUpdateCbk = null;
    private ResultCbk setUpdateRequstCbk = null;
    private ResultCbk setDelayrecRequstCbk = null;
    /**
     * setUpFly and setRecess share this callback, and replies with ID RequestUpFly or
     * RequestRecess both reach it, so the most recent of the two registrations receives both kinds
     * of reply.
     */
    private ResultCbk setUpFlyCbk = null;
    /**
     * onParseAckData decodes the three telemetry reply IDs into mGpsInFo only while this is
     * non-null; with no listener set, the snapshot keeps its older values.
     */
    public CmdCbk cmdCbk = null;

    /**
     * onParseAckData reuses this one instance for every telemetry reply, so a listener that keeps
     * the reference sees its values change on later replies.
     */
    public final GpsInfo mGpsInFo = new GpsInfo();
    /**
     * setCtrlCmd encodes whatever Ctrl it is given; this instance is kept here for callers to
     * fill.
     */
    public final Ctrl mCtrl = new Ctrl();

    /**
     * Returns true only for the fence error string resource, which selects a dialog rather than
     * another kind of notice for that message.
     */
    public static boolean isShowDialog(int msg) {
        return msg == R.string.ShowMsg_ErrFence;
    }

    /**
     * Maps each message type to its byte at frame offset 1. Several reply IDs equal their command
     * ID with the high bit set, for example SetCruise 0x04 with CruiseRecOk 0x84, and UpdateCmd
     * 0x7D with UpdateRecOk 0xFD.
     */
    public enum MsgId {
        Lightcmd((byte) 0x07),
        SetCircle((byte) 0x03),
        SetCruise((byte) 0x04),
        SetFence((byte) 0x0a),
        FenceInFo((byte) 0x8A),
        GPSInFo1((byte) 0x8B),
        GPSInFo2((byte) 0x8C),
        GPSInFo3((byte) 0x8F),
        CruiseRecOk((byte) 0x84),
        CircleRecOk((byte) 0x83),
        LightRecOk((byte) 0x85),
        CtrlCmd((byte) 0x01),
        FollowCmd((byte) 0x02),
        FlowCmd((byte) 0x05),
        UpdateCmd((byte) 0x7D),
        UpdateRecOk((byte) 0xFD),
        UpdateRequestCmd((byte) 0x7E),
        UpdateRequestRecOk((byte) 0xFE),
        RequestDelayrec((byte)0x15),
        Delayrec((byte)0x14),
        UpFly((byte)0x10),
        RequestUpFly((byte)0x11),
        RequestRecess((byte)0x13),
        Recess((byte)0x12);
        private byte Value;

        MsgId(byte Vl) {
            Value = Vl;
        }

        public byte getVl() {
            return Value;
        }

        /**
         * Searches the values linearly and returns null for an unknown byte; onParseAckData turns
         * that null into result -2. This overloads the compiler-generated valueOf(String).
         */
        public static MsgId valueOf(byte Vl) {
            for (MsgId Af : values()) {
                if (Af.Value == Vl) {
                    return Af;
                }
            }
            return null;
        }
    }

    /**
     * Returns -1 when the frame fails onCheckData, -2 when the ID byte is unknown, and 0
     * otherwise. A recognised ID without a case here, such as CtrlCmd, also returns 0 and does
     * nothing.
     */
    public int onParseAckData(byte[] data) {
        if (!onCheckData(data)) {
            return -1;
        }

        MsgId msg = MsgId.valueOf(data[1]);
        if (msg == null) {
            return -2;
        }
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<data.length;i++){
           sb.append(Integer.toHexString(data[i] & 0xFF)+"  ");
        }
        Log.e("lxSMRule", "回传功能字节-" + msg);
        cybeRel.lgShowByteArray("数据回传", true, data, data.length);
        switch (msg) {
            // Circle, cruise and light replies always report Acked true and pass byte 3 on
            // unchanged. In a four-byte frame with no payload, that byte is the checksum.
            case CircleRecOk: {
                if (setCircleCbk != null)
                    setCircleCbk.onCmdResultCbk(msg, true, data[3]);
            }
            break;
            case CruiseRecOk: {
                if (setCruiseCbk != null)
                    setCruiseCbk.onCmdResultCbk(msg, true, data[3]);
            }
            break;
            // Acked is true only when byte 3 equals eAckSuccess. initGPS0 runs even when no fence
            // callback is registered, so the model string, fence limits and version still update.
            case FenceInFo: {
                onResultCbk(msg, setFenceCbk, data[3], eAckSuccess);
                    mGpsInFo.initGPS0(data);
            }
            break;
            case LightRecOk: {
                if (setLightCbk != null)
                    setLightCbk.onCmdResultCbk(msg, true, data[3]);
            }
            break;
            // All three telemetry IDs follow one pattern: they parse into the shared snapshot and
            // then notify, and both steps are skipped when cmdCbk is null.
            case GPSInFo1: {
                if (cmdCbk != null) {
                    mGpsInFo.initGPS1(data);
                    cmdCbk.onGpsInFo(mGpsInFo, msg);
                }
            }
            break;
            case GPSInFo2: {
                if (cmdCbk != null) {
                    mGpsInFo.initGPS2(data);
                    cmdCbk.onGpsInFo(mGpsInFo, msg);
                }
            }
            break;
            case GPSInFo3: {
                if (cmdCbk != null) {
                    mGpsInFo.initGPS3(data);
                    cmdCbk.onGpsInFo(mGpsInFo, msg);
                }
            }
            break;
            // The result passed on is the byte just before the checksum, which is the last payload
            // byte.
            case UpdateRequestRecOk: {
                cybeRel.lgShowByteArray("固件成功版本-", true, data, data.length);
                if (setUpdateRequstCbk != null)
                    setUpdateRequstCbk.onCmdResultCbk(msg, true, data[data.length - 2]);
            }
            break;
            case UpdateRecOk: {
                Log.e(TAG, "固件应答-" + (setUpdateCbk == null));
                if (setUpdateCbk != null) {
                    // Reads bytes 3..6 as a little-endian int, the same position where sendUpdate
                    // wrote the chunk id, and passes it through the int overload of
                    // onCmdResultCbk.
                    int id = bytes2Int(data, 3);
                    setUpdateCbk.onCmdResultCbk(msg, true, id);
                }
            }
            break;
            // The reply ID RequestDelayrec answers the frame built by Delayrec.
            case RequestDelayrec:
                if (setDelayrecRequstCbk != null)
                    setDelayrecRequstCbk.onCmdResultCbk(msg, true, data[3]);
                break;
            case RequestUpFly:
            case RequestRecess:
                if (setUpFlyCbk != null)
                    setUpFlyCbk.onCmdResultCbk(msg, true, data[3]);
                break;
            default:
        }
        return 0;
    }

    /**
     * The result depends only on msg and Acked. An acknowledged FenceInFo gives set_tip_Ok, an
     * unacknowledged SetFence gives set_tip_Err, and every other case gives 0.
     */
    public static int getErrorId(MsgId msg, boolean Acked, byte Act, byte resultCode) {

        int ret = 0;
        if (Acked) {
            if (msg == MsgId.FenceInFo) {
                ret = R.string.set_tip_Ok;
            }
        } else {
            switch (msg) {
                case SetFence:
                    ret = R.string.set_tip_Err;
                    break;
            }
        }
        return ret;
    }

    int index = 0;

    /**
     * Builds a 12-byte frame whose length byte is 8. Longitude times Accuracy goes little-endian
     * into bytes 3..6 and latitude into 7..10, and the checksum sits at 11. For example, a
     * latitude of 22.5 becomes 225000000 = 0x0D693A40, written as 40 3A 69 0D.
     */
    public byte[] sendFollowGpsInFo(double lat, double lon) {
        byte[] data = new byte[12];
        setHandle(data, lxSMRule.MsgId.FollowCmd.getVl());
        int lat_tmp  = (int) (lon * lxSMRule.Accuracy);
        int lon_tmp = (int) (lat * lxSMRule.Accuracy);
        int2Bytes(data, 3, lat_tmp);
        int2Bytes(data, 7, lon_tmp);

        setCheckSum(data);
        return data;
    }

    /**
     * Produces the decimal text of x in the platform default charset, not its binary form. For
     * example, 42 gives the two bytes '4' and '2'.
     */
    public static byte[] intToBytes(int x) {
        String s = String.valueOf(x);
        return s.getBytes();
    }

    /**
     * Holds the last frame built by Delayrec; it starts as six zero bytes, and getDelay returns
     * this array itself.
     */
    private byte[] Delay = new byte[6];

    public byte[] getDelay() {
        return Delay;
    }

    /**
     * A plain latitude and longitude pair for sendPointData; its fields are package-private and
     * read directly there.
     */
    public static class lxPt {
        double lat;
        double lon;

        public lxPt(double lat_h, double lon_h) {
            lat = lat_h;
            lon = lon_h;
        }
    }

    ;
    /**
     * Scale between degrees and the int coordinates on the wire, used both when encoding and in
     * getLat and getLon. It is public and non-final, so any change affects both directions.
     */
    public static double Accuracy = 10000000;

    /**
     * Maps value linearly onto low..hi, rounds it, clamps it to min..max and keeps the low 8 bits.
     * For example, value 0.5 with 0..255 gives round(127.5) = 128 = 0x80, and value 1.2 gives 306,
     * which clamps to 255.
     */
    public byte getValue(float value, int low, int hi, int min, int max) {
        int val = Math.round((hi - low) * value + low);
        if (val < min) {
            val = min;
        } else if (val > max) {
            val = max;
        }
        return (byte) ((val) & (0xFF));
    }

    /**
     * With add set, ORs in the bits of val. Otherwise it keeps only the bits of val, so callers
     * pass an inverted mask to clear one bit; for example, 0x13 with 0xEF gives 0x03.
     */
    public byte getValue(byte curValue, byte val, boolean add) {
        byte ret;
        if (add) {
            ret = (byte) (curValue | val);
        } else {
            ret = (byte) (curValue & val);
        }
        return ret;
    }

    /**
     * Returns null without storing the callback when Home is null or any int argument is negative.
     * Otherwise it builds a 16-byte frame (length byte 12) with longitude at 3..6, latitude at
     * 7..10 and the checksum at 15.
     */
    public byte[] sendPointData(lxPt Home, int GimbalHeading, ResultCbk cbk, int Distace, int Speed, int mStay) {
        if (Home == null || GimbalHeading < 0 || Distace < 0 || Speed < 0 || mStay < 0) {
            Log.e(TAG, "upCruise: 参数异常");
            return null;
        }
        setCruiseCbk = cbk;
        byte[] data = new byte[16];
        setHandle(data, lxSMRule.MsgId.SetCruise.getVl());
        int lat_tmp = (int) (Home.lon * Accuracy);
        int lon_tmp = (int) (Home.lat * Accuracy);
        int2Bytes(data, 3, lat_tmp);
        int2Bytes(data, 7, lon_tmp);
        // Byte 11 holds GimbalHeading in bits 0-4 and Distace bits 0-2 in bits 5-7, and byte 12
        // holds Distace bits 3-10. GimbalHeading is not masked, so values above 31 overlap the
        // distance bits. Example: Distace 100 puts 4 << 5 = 0x80 into byte 11 and 12 into byte 12.
        data[11] = (byte) (GimbalHeading | ((byte) ((Distace & 0x07) << 5)));
        data[12] = (byte) ((Distace >> 3) & 0xFF);
        // Byte 13 takes Speed bits 0-5 in bits 1-6, and Distace bit 11 in bit 0.
        data[13] = (byte) ((Speed << 1) & 0x7F | ((Distace >> 11) & 0x01));
        data[14] = (byte) (mStay);
        setCheckSum(data);
        return data;
    }

    /**
     * Builds a 16-byte frame (length byte 12) with no argument checks, using the same coordinate
     * order as sendFollowGpsInFo. The callback is stored only after the frame is complete.
     */
    public byte[] sendCircleData(double lat, double lon, int speed, int meter_s, int k30, int dir, ResultCbk cbk) {
        byte[] data = new byte[16];
        setHandle(data, lxSMRule.MsgId.SetCircle.getVl());
        int lat_tmp = (int) (lon * Accuracy);
        int lon_tmp = (int) (lat * Accuracy);
        int2Bytes(data, 3, lat_tmp);
        int2Bytes(data, 7, lon_tmp);
        // The speed is scaled by ten and truncated to 8 bits: speed 5 gives 50, while 26 gives
        // 260, which wraps to 4.
        data[11] = (byte) (speed * 10);
        // meter_s is 12 bits: its low 8 bits go into byte 12 and bits 8-11 into the low nibble of
        // byte 13.
        data[12] = (byte) (meter_s & (0xFF));
        data[13] = (byte) (((byte) ((meter_s >> 8) & 0x0F) | (byte) ((byte) k30 << 4)) & 0xFF);
        // dir keeps only its low 3 bits, placed in bits 5-7 of byte 14 beside the high part of
        // k30.
        data[14] = (byte) (((byte) (dir & (0xFF))) << 5 | ((byte) ((k30 & 0x01f0) >> 4)));
        setCheckSum(data);
        setCircleCbk = cbk;
        return data;
    }

    /**
     * Builds a 9-byte frame with length byte 5 and an all-zero payload. The checksum is 0x05 ^
     * 0x05 = 0.
     */
    public byte[] sendFlowInfo() {
        byte[] data = new byte[9];
        setHandle(data, lxSMRule.MsgId.FlowCmd.getVl());
        setCheckSum(data);
        return data;
    }

    /**
     * Builds a 72-byte frame (length byte 68) with id little-endian at 3..6 and the chunk copied
     * from byte 7. Up to 64 bytes fit before the checksum at 71; a shorter chunk leaves zero
     * padding, and a longer one throws ArrayIndexOutOfBoundsException.
     */
    public byte[] sendUpdate(int id, byte[] Data128, ResultCbk cbk) {
        byte[] data = new byte[72];
        setHandle(data, lxSMRule.MsgId.UpdateCmd.getVl());
        byte[] bytes = int2Bytes(id);
        data[3] = bytes[0];
        data[4] = bytes[1];
        data[5] = bytes[2];
        data[6] = bytes[3];
        // This local index shadows the instance field of the same name.
        int index = 7;
        for (int i = 0; i < Data128.length; i++) {
            data[index++] = Data128[i];
        }
        setCheckSum(data);
        setUpdateCbk = cbk;
        return data;
    }

    /**
     * Builds a 34-byte frame. Cmd goes from byte 3 and Fdir from byte 15, each as UTF-8; a null or
     * empty string leaves zeros. Cmd is written first, so Fdir overwrites anything of Cmd longer
     * than 12 bytes.
     */
    public byte[] sendUpdateRequest(String Cmd, String Fdir, byte[] CPua, byte[] Mcu, ResultCbk cbk) {
        byte[] data = new byte[34];
        setHandle(data, lxSMRule.MsgId.UpdateRequestCmd.getVl());
        if (!TextUtils.isEmpty(Cmd)) {
            setCamera(data, 3, Cmd);
        }
        if (!TextUtils.isEmpty(Fdir)) {
            setCamera(data, 15, Fdir);
        }
        // The first four bytes of CPua are copied in order and the two Mcu bytes are swapped, so
        // both arrays must be non-null and long enough.
        data[27] = CPua[0];
        data[28] = CPua[1];
        data[29] = CPua[2];
        data[30] = CPua[3];
        data[31] = Mcu[1];
        data[32] = Mcu[0];
        setCheckSum(data);
        setUpdateRequstCbk = cbk;
        return data;
    }

    /**
     * Builds an 8-byte frame (length byte 4) holding the low bytes of Mode, Light, r and g at
     * 3..6.
     */
    public byte[] sendLight(ResultCbk cbk, int Mode, int Light, int r, int g) {
        setLightCbk = cbk;
        byte[] data = new byte[8];
        setHandle(data, lxSMRule.MsgId.Lightcmd.getVl());
        data[3] = (byte) (Mode & (0xFF));
        data[4] = (byte) (Light & (0xFF));
        data[5] = (byte) (r & (0xFF));
        data[6] = (byte) (g & (0xFF));
        int aData = 0;
        StringBuilder sb = new StringBuilder();
        // Computes inline the same XOR of bytes 1..6 that setCheckSum would produce. Example: Mode
        // 1 with the other values 0 gives 0x07 ^ 0x04 ^ 0x01 = 0x02.
        aData ^= data[1];
        aData ^= data[2];
        aData ^= data[3];
        aData ^= data[4];
        aData ^= data[5];
        aData ^= data[6];
        data[7] =(byte) (aData&0xFF);
        for (int i = 0; i < data.length; i++) {
            sb.append((data[i] & 0xFF ) + " ");
        }
        Log.e("chectsum","data "+sb.toString());
        return data;
    }

    /**
     * Builds a 6-byte frame (length byte 2) with delay at byte 3 and gimb at byte 4. It keeps the
     * frame in Delay for getDelay, and a RequestDelayrec reply answers it.
     */
    public byte[] Delayrec(int delay, int gimb,ResultCbk cbk) {
        byte[] data = new byte[6];
        Log.e(TAG, "速度==" + gimb);
        setHandle(data, lxSMRule.MsgId.Delayrec.getVl());
        data[3] = (byte) (delay & (0xFF));
        data[4] = (byte) (gimb & (0xFF));
        setCheckSum(data);
        Delay = data;
        setDelayrecRequstCbk = cbk;
        return data;
    }

    /**
     * Builds a 10-byte frame (length byte 6) with num, interval and value as little-endian 16-bit
     * fields at 3, 5 and 7.
     */
    public byte[] setRecess(int value, int interval, int num, ResultCbk cbk){
        byte[] data = new byte[10];
        setHandle(data, lxSMRule.MsgId.Recess.getVl());
        setUpFlyCbk = cbk;
        data[3] = (byte) (num & (0xFF));
        data[4] = (byte) ((num >> 8) & (0xFF));
        data[5] = (byte) (interval & (0xFF));
        data[6] = (byte) ((interval >> 8) & (0xFF));
        data[7] = (byte) (value & (0xFF));
        data[8] = (byte) ((value >> 8) & (0xFF));
        setCheckSum(data);
        return data;
    }

    /**
     * Builds an 8-byte frame (length byte 4) with distince at 3..4 and value at 5..6, both
     * little-endian 16-bit.
     */
    public byte[] setUpFly(int value, int distince, ResultCbk cbk){
        byte[] data = new byte[8];
        setHandle(data, lxSMRule.MsgId.UpFly.getVl());
        setUpFlyCbk = cbk;
        data[3] = (byte) (distince & (0xFF));
        data[4] = (byte) ((distince >> 8) & (0xFF));
        data[5] = (byte) (value & (0xFF));
        data[6] = (byte) ((value >> 8) & (0xFF));
        setCheckSum(data);
        return data;
    }

    /**
     * Builds a 19-byte frame (length byte 15) with mac as UTF-8 from byte 3. IsOn is written to
     * byte 11 after the string, so it replaces any string byte at that position.
     */
    public byte[] setFence(int Height, int R,  String mac,  byte IsOn, ResultCbk cbk) {
        byte[] data = new byte[19];
        setHandle(data, lxSMRule.MsgId.SetFence.getVl());
        if(!TextUtils.isEmpty(mac)){
            setCamera(data,3,mac);
        }
        data[11] = IsOn;
        Log.e(TAG, "setFence: "+15);
        // Height is 10 bits: its low 8 go into byte 15 and bits 8-9 into bits 0-1 of byte 16. R
        // puts bits 0-5 into bits 2-7 of byte 16 and bits 6-13 into byte 17. Example: Height 300
        // and R 100 give 0x2C, 0x91 and 0x01. initGPS0 reads back the same packing.
        data[15] = (byte) (Height & (0xFF));
        data[16] = (byte) (((byte)(Height >> 8)&3) +(byte)((byte)( R & 0x3F) << 2));
        data[17] = (byte) (((R >> 6) & (0xFF)));
        setCheckSum(data);
        setFenceCbk = cbk;
        return data;
    }

    /**
     * ORs into the existing bits. The first byte gets bit 7 of the low byte, the second gets the
     * other low-byte bits plus bit 7 of the high byte, and the third gets high-byte bits 0-2.
     */
    private void setDistace(byte[] data, int index, short distace) {
        byte[] temp = short2Bytes(distace);
        data[index] |= temp[0] & 0x80;
        index ++;
        data[index] |= (temp[0] & 0x7F) | (temp[1] & 0x80);
        index ++;
        data[index] |= (temp[1] & 0x07);
    }

    /**
     * ORs bits 5-7 of the low byte into data[index]. It then ORs low-byte bits 0-4 and high-byte
     * bits 0-1, shifted to bits 5-6, into the next byte.
     */
    private void setAltitude(byte[] data, int index, short altitude) {
        byte[] temp = short2Bytes(altitude);
        data[index] |= temp[0] & 0xE0;
        index ++;
        data[index] |= (temp[0] & 0x1F) | (temp[1] & 0x03) << 5;
    }

    /**
     * Copies the UTF-8 bytes without a bound, so a string longer than the space left in data
     * throws ArrayIndexOutOfBoundsException. The catch covers only the charset lookup.
     */
    private void setCamera(byte[] data, int index, String cameraIP) {
        try {
            byte[] bytes = cameraIP.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i ++) {
                data[index] = bytes[i];
                index ++;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 17-byte frame (length byte 13). The four sticks go into bytes 3..6 over the full
     * 0..255 range, the flags and packed fields into 7..15, and the checksum into 16. The array
     * starts zeroed, so each clearing branch leaves its bit at 0.
     */
    public byte[] setCtrlCmd(Ctrl CtrlData) {
        byte[] data = new byte[17];
        setHandle(data, lxSMRule.MsgId.CtrlCmd.getVl());
        data[3] = getValue(CtrlData.Aile, 0,255,0,255);
        data[4] = getValue(CtrlData.Leve,0,255,0,255);
        data[5] = getValue(CtrlData.Htro,0,255,0,255);
        data[6] = getValue(CtrlData.Rudd, 0,255,0,255);
        // tAile is ORed whole into byte 7, tLeve bits 0-1 land in bits 6-7 of byte 7, and the rest
        // of tLeve, shifted right by two, goes into the low bits of byte 8.
        data[7] = getValue(data[7], CtrlData.tAile, true);
        data[7] = getValue(data[7], (byte) (CtrlData.tLeve << 6), true);
        data[8] = getValue(data[8], (byte) (CtrlData.tLeve >> 2), true);
        // Byte 8 bits 4-7 carry isFast, CFMode, FlipMode and Cancel, in that order.
        data[8] = CtrlData.isFast ? getValue(data[8], (byte) 0x10, true) : getValue(data[8], (byte) 0xEF, false);
        data[8] = CtrlData.CFMode ? getValue(data[8], (byte) 0x20, true) : getValue(data[8], (byte) 0xDF, false);
        data[8] = CtrlData.FlipMode ? getValue(data[8], (byte) 0x40, true) : getValue(data[8], (byte) 0xBF, false);
        data[8] = CtrlData.Cancel ? getValue(data[8], (byte) 0x80, true) : getValue(data[8], (byte) 0x7F, false);
        // Byte 9 bits 0-7 carry, in order, LevelCor, MagCor, unLock, isTakeOff, isLand,
        // isTrunBack, isStop and isFollow.
        data[9] = CtrlData.LevelCor ? getValue(data[9], (byte) 0x01, true) : getValue(data[9], (byte) 0xFE, false);
        data[9] = CtrlData.MagCor ? getValue(data[9], (byte) 0x02, true) : getValue(data[9], (byte) 0xFD, false);
        data[9] = CtrlData.unLock ? getValue(data[9], (byte) 0x04, true) : getValue(data[9], (byte) 0xFB, false);
        data[9] = CtrlData.isTakeOff ? getValue(data[9], (byte) 0x08, true) : getValue(data[9], (byte) 0xF7, false);
        data[9] = CtrlData.isLand ? getValue(data[9], (byte) 0x10, true) : getValue(data[9], (byte) 0xEF, false);
        data[9] = CtrlData.isTrunBack ? getValue(data[9], (byte) 0x20, true) : getValue(data[9], (byte) 0xDF, false);
        data[9] = CtrlData.isStop ? getValue(data[9], (byte) 0x40, true) : getValue(data[9], (byte) 0xBF, false);
        data[9] = CtrlData.isFollow ? getValue(data[9], (byte) 0x80, true) : getValue(data[9], (byte) 0x7F, false);
        // Byte 10 bits 0-3 are isCircle, isTrack, Photo and Video. Two bits of isPTZ_H go to bits
        // 4-5 and two of isPTZ_V to bits 6-7.
        data[10] = CtrlData.isCircle ? getValue(data[10], (byte) 0x01, true) : getValue(data[10], (byte) 0xFE, false);
        data[10] = CtrlData.isTrack ? getValue(data[10], (byte) 0x02, true) : getValue(data[10], (byte) 0xFD, false);
        data[10] = CtrlData.Photo ? getValue(data[10], (byte) 0x04, true) : getValue(data[10], (byte) 0xFB, false);
        data[10] = CtrlData.Video ? getValue(data[10], (byte) 0x08, true) : getValue(data[10], (byte) 0xF7, false);
        data[10] = getValue(data[10], (byte) (CtrlData.isPTZ_H << 4), true);
        data[10] = getValue(data[10], (byte) (CtrlData.isPTZ_V << 6), true);
        // Byte 11 bits 0-4 carry the panel, display, light, eye-follow and valid flags. Bits 5-7
        // take FDis bits 0-2, byte 12 takes FDis bits 3-10, and bit 0 of byte 13 takes FDis bit
        // 11.
        data[11] = CtrlData.isCtrlPanel ? getValue(data[11], (byte) 0x01, true) : getValue(data[11], (byte) 0xFE, false);
        data[11] = CtrlData.isDisplay ? getValue(data[11], (byte) 0x02, true) : getValue(data[11], (byte) 0xFD, false);
        data[11] = CtrlData.isLightOnOff ? getValue(data[11], (byte) 0x04, true) : getValue(data[11], (byte) 0xFB, false);
        data[11] = CtrlData.isEyeFollow ? getValue(data[11], (byte) 0x08, true) : getValue(data[11], (byte) 0xF7, false);
        data[11] = CtrlData.isValid ? getValue(data[11], (byte) 0x10, true) : getValue(data[11], (byte) 0xEF, false);
        data[11] = getValue(data[11], (byte) ((CtrlData.FDis << 5) & 0xFF), true);
        data[12] = getValue(data[12], (byte) ((CtrlData.FDis >> 3) & 0xFF), true);
        data[13] = getValue(data[13], (byte) ((CtrlData.FDis >> 11) &1), true);
        // BoxX bits 0-6 fill bits 1-7 of byte 13 and BoxX bits 7-11 fill bits 0-4 of byte 14. For
        // example, BoxX 200 gives 0x90 and 1. BoxY bits 0-2 go to bits 5-7 of byte 14 and bits
        // 3-10 to byte 15.
        data[13] = getValue(data[13], (byte) ((CtrlData.BoxX << 1) & 0xFF), true);
        data[14] = getValue(data[14], (byte) ((CtrlData.BoxX >> 7) &0x1F), true);
        data[14] = getValue(data[14], (byte) ((CtrlData.BoxY << 5) & 0xE0), true);
        data[15] = getValue(data[15], (byte) (CtrlData.BoxY >> 3), true);
        setCheckSum(data);
        return data;
    }

    /**
     * Skips a null callback. Otherwise Acked is true only when the received byte equals the
     * expected result.
     */
    private void onResultCbk(MsgId msg, ResultCbk cbk, byte actn, byte rst) {
        if (cbk == null)
            return;
        cbk.onCmdResultCbk(msg, (rst == actn), actn);
    }

    /**
     * Accepts a frame only if it is non-null and at least four bytes long, its length byte
     * matches, and it starts with either start byte.
     */
    private boolean onCheckData(byte[] bytes) {
        if (bytes == null)
            return false;
        if (bytes.length < 4)
            return false;
        // bytes[2] is a signed byte, so the check can only match frames of 4 to 131 bytes, whose
        // length byte is 0..127.
        if (bytes[2] != ((bytes.length - 4/*Head + ID + Length  + CheckSum*/))) {
            return false;
        }
        if ((eCmdRecStart != bytes[0]) && (eCmdSendStart != bytes[0])) {
            return false;
        }
        // Records the time of the last frame that passed every check.
        long cur = System.currentTimeMillis();
        if (decodeTimeMs == 0)
            decodeTimeMs = cur;
        decodeTimeMs = cur;
        return true;
    }

    private long decodeTimeMs = 0;

    /**
     * Leaves arrays shorter than three bytes untouched. The length byte keeps only the low 8 bits
     * of size minus four.
     */
    private void setHandle(byte[] bytes, byte id) {
        if (bytes == null || bytes.length < 3) {
            return;
        } else {
            bytes[0] = eCmdSendStart;
            bytes[1] = id;
            bytes[2] = (byte)((bytes.length - 4/*Head + Cmd1 + Length  + CheckSum*/)&(0xFF));
            return;
        }
    }

    /**
     * XORs bytes 1 through n-2 into the last byte; the start byte and the checksum slot are
     * excluded. Example: the 9-byte flow frame 68 05 05 00 … gives 0x05 ^ 0x05 = 0.
     */
    private void setCheckSum(byte[] bytes) {
        if (bytes == null || bytes.length < 3) {
            return;
        }
        bytes[bytes.length - 1] = 0;
        for (int i = 1; i < bytes.length; i ++) {
            if(i!=bytes.length-1){
                bytes[bytes.length - 1] ^= bytes[i];
            }

        }
    }

    /**
     * A plain holder of control state read by setCtrlCmd. GpsMode is not read there.
     */
    public static class Ctrl {
        public boolean GpsMode;
        /**
         * Stick values between 0 and 1 map onto 0..255 through getValue; values outside that range
         * clamp to 0 or 255.
         */
        public float Aile;
        public float Leve;
        public float Htro;
        public float Rudd;

        public byte tAile;
        public byte tLeve;
        public boolean isFast;
        public boolean CFMode;
        public boolean FlipMode;
        public boolean Cancel;

        public boolean LevelCor;
        public boolean MagCor;
        public boolean unLock;
        public boolean isTakeOff;
        public boolean isLand;
        public boolean isTrunBack;
        public boolean isStop;
        public boolean isFollow;

        public boolean isCircle;
        public boolean isTrack;
        public boolean Photo;
        public boolean Video;
        /**
         * setCtrlCmd uses the low two bits of each of these.
         */
        public byte isPTZ_H;
        public byte isPTZ_V;

        public boolean isCtrlPanel;
        public boolean isDisplay;
        public boolean isLightOnOff;
        public boolean isEyeFollow;
        public boolean isValid;

        /**
         * setCtrlCmd encodes 12 bits of FDis and BoxX, and 11 bits of BoxY.
         */
        public short FDis;
        public short BoxX;
        public short BoxY;
    }

    /**
     * Reads the first two bytes little-endian. A null array gives 0, missing bytes count as zero,
     * and the result is signed, so {0xFF, 0xFF} gives -1.
     */
    public static short bytes2Short(byte[] Src) {
        if(Src == null) return 0;

        short ret = 0;
        if(0 < Src.length)
            ret |= (Src[0] & 0xff);
        if(1 < Src.length)
            ret |= ((Src[1] & 0xff) << 8);
        return  ret;
    }

    /**
     * Same as the one-argument form but starting at offset, with no null check. Positions past the
     * end count as zero.
     */
    public static short bytes2Short(byte[] Src, int offset) {
        short ret = 0;
        if(offset < Src.length)
            ret |= (Src[offset] & 0xff);
        if((offset+1) < Src.length)
            ret |= ((Src[offset+1] & 0xff) << 8);
        return  ret;
    }

    /**
     * Same byte order as bytes2Short, but the result is an int in 0..65535, so {0xFF, 0xFF} gives
     * 65535.
     */
    public static int bytes2Short1(byte[] Src, int offset) {
        int ret = 0;
        if(offset < Src.length)
            ret |= (Src[offset] & 0xff);
        if((offset+1) < Src.length)
            ret |= ((Src[offset+1] & 0xff) << 8);
        return  ret;
    }

    /**
     * Writes the short little-endian at offset, skipping positions past the end, and returns Dst
     * itself.
     */
    public static byte[] short2Bytes(byte[] Dst,int offset,short ID) {

        if(Dst.length > offset)
            Dst[offset] = ((byte) (ID&0xFF));
        if(Dst.length > (offset+1))
            Dst[offset+1] = ((byte) ((ID >> 8)&0xFF));

        return Dst;
    }

    /**
     * Returns a new two-byte little-endian array with the low byte at index 0.
     */
    public static byte[] short2Bytes(short ID) {
        byte[] bytes = new byte[2];
        bytes[1] = (byte)((ID >> 8)&0xFF);
        bytes[0] = (byte)(ID&0xFF);
        return bytes;
    }

    /**
     * Reads up to four bytes little-endian, treating missing bytes as zero. For example, {0x01,
     * 0x02} gives 0x0201 = 513, and null gives 0.
     */
    public static int bytes2Int(byte[] Src) {
        if(Src == null) return 0;

        int ret = 0;
        if(0 < Src.length)
            ret |= (Src[0] & 0xff);
        if(1 < Src.length)
            ret |= ((Src[1] & 0xff) << 8);
        if(2 < Src.length)
            ret |= ((Src[2] & 0xff) << 16);
        if(3 < Src.length)
            ret |= ((Src[3] & 0xff) << 24);

        return  ret;
    }

    /**
     * Reads four bytes little-endian from offset; positions past the end count as zero.
     */
    public static int bytes2Int(byte[] Src,int offset) {
        int ret = 0;
        if(offset < Src.length)
            ret |= (Src[offset] & 0xff);
        if((offset+1) < Src.length)
            ret |= ((Src[offset+1] & 0xff) << 8);
        if((offset+2) < Src.length)
            ret |= ((Src[offset+2] & 0xff) << 16);
        if((offset+3) < Src.length)
            ret |= ((Src[offset+3] & 0xff) << 24);
        return ret;
    }

    /**
     * Writes ID little-endian from offset and silently drops bytes past the end of Dst.
     */
    public static byte[] int2Bytes(byte[] Dst,int offset,int ID) {
        if(Dst.length > offset)
            Dst[offset] = ((byte) (ID&0xFF));
        if (Dst.length > (offset+1))
            Dst[offset+1] = ((byte) ((ID >> 8)&0xFF));
        if (Dst.length > (offset+2))
            Dst[offset+2] = ((byte) ((ID >> 16)&0xFF));
        if (Dst.length > (offset+3))
            Dst[offset+3] = ((byte) ((ID >> 24)&0xFF));
        return  Dst;
    }

    public static byte[] int2Bytes(int ID) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte)((ID >> 24)&0xFF);
        bytes[2] = (byte)((ID >> 16)&0xFF);
        bytes[1] = (byte)((ID >> 8)&0xFF);
        bytes[0] = (byte)(ID&0xFF);
        return bytes;
    }
    /**
     * Writes ID big-endian, so 0x01020304 becomes 01 02 03 04. Positions past the end of b are
     * skipped.
     */
    public static byte[] big_intToByte(byte[] b, int offset,int ID) {
        if(b.length > offset) {
            b[offset] = ((byte) (ID >>> 24 & 0xff));
        }
        if (b.length > (offset + 1)){
            b[offset + 1] = ((byte) ((ID >>> 16) & 0xff));
        }
        if (b.length> (offset + 2)) {
            b[offset + 2] = ((byte) ((ID >>> 8) & 0xff));
        }
        if (b.length > (offset + 3)) {
            b[offset + 3] = ((byte) (ID & 0xff));
        }

        return b;
    }
    /**
     * Turns pairs of hex digits into bytes, for example "0a1B" into {0x0A, 0x1B}. Null or empty
     * input gives null, and with an odd length the last character is ignored.
     */
    public static byte[] hexStringToBytes(String s) {
        if(s==null||s.equals("")){
            return null;
        }else {
            s = s.toUpperCase();
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                bytes[i] = (byte) (charToByte(chars[pos]) << 4 | charToByte(chars[pos + 1]));
            }
            return bytes;
        }
    }
    /**
     * Returns the digit's position among 0-9 and A-F, or -1 for any other character.
     */
    private static byte charToByte(char c) {
        return (byte)"0123456789ABCDEF".indexOf(c);
    }
    /**
     * Implementors provide both overloads. onParseAckData uses the byte form for every reply
     * except UpdateRecOk, which passes an int. oldMsg is implicitly public static final and always
     * null.
     */
    public interface ResultCbk {
        MsgId oldMsg = null;

        void onCmdResultCbk(MsgId msg, boolean Acked, byte cType);

        void onCmdResultCbk(MsgId msg, boolean Acked, int cType);
    }

    /**
     * onParseAckData calls onGpsInFo after each decoded telemetry reply, passing the shared
     * snapshot and the reply ID.
     */
    public interface CmdCbk {
        void onGpsInFo(GpsInfo gpsInfo, MsgId msg);

        void onPhoto(byte cType);

        void onRecord(byte cType);

        void onWiFiCnl(byte cType);

    }

    /**
     * Accumulates decoded telemetry from four reply IDs. Each initGPS method starts at byte 3 and
     * updates a field group only while the frame is long enough for it, so a short frame refreshes
     * a prefix and keeps older values for the rest. Most flags are stored masked or raw and
     * converted to values by the getters.
     */
    public static class GpsInfo {
        private int lat = 0;                //纬度
        private int lon = 0;                //经度
        private byte GyroNor = 0;           //陀螺仪状态
        private byte barometerNor = 0;    //海拔正常与否 1:正常 0:异常
        private byte compassNor = 0;      //磁力计正常与否 1:正常 0:异常
        private byte hasGps = 0;          //是否接有外置GPS
        private byte optic_flowNor = 0;   //光流模块工作状态  1:正常, 0:异常
        private byte insCalib = 0;        //是否惯性传感器 1:正在校准  0:未校准
        /**
         * Both start at 1 so isCalX and isCalY report false before any frame arrives. After a
         * frame they hold the masked bit, either 0 or the bit value.
         */
        private byte calX = 1;        //X轴姿态有无校正    1:无校准或校准 0:正在校准
        private byte calY = 1;        //Y轴姿态有无校正    1:无校准或校准 0:正在校准


        private byte lpower = 0;            //低电量等级 0: 正常 1: 不足 2: 低电量
        private byte wifiSta = 0;           //wifi状态  0 关闭 1 打开
        private byte locked_rotorSta = 0;
        private byte flysta = 0;            //其中0x00表示锁定，0x01表示怠速，0x02表示起飞状态，0x03表示返航状态
        private byte returnSta = 0;         //返航状态，0x00：非返航 其它自动返航或断点返航
        private byte Photo = 0;             //0 未拍照  1 拍照完成
        private byte Rec = 0;               //视频录制  0 未开始 1 录制
        private byte recIndict = 0;         //录制指示灯 0 灭 1 亮
        private byte takeoffIndict = 0;     // 0 未起飞  1  起飞
        private byte flight_mode = 0;
        private byte hSpeed = 0;            //水平速度*10
        private byte vSpeed = 0;            //垂直速度*10（正值代表上升，负值代表下降）
        private short altitude = 0;          //相对高度
        private short distance = 0;         //距离  单位 m
        private byte numSV = 0;             // GPS可用卫星数量
        private byte landing = 0;
        private byte landDone = 0;
        private byte gpsFine = 0;
        private byte fixMode = 0;
        private byte spdMode = 0;
        private byte ptzSta = 0;
        private byte GPSQua = 0;            //PDOP值GPS质量
        private byte PosMode = 0;           //定位方式

        private byte ctlPower = 0;          //遥控器剩余电量 单位 ：%
        private byte countdown = 0;         //延时摄影倒数时间
        private float newSpeed = 0;         //新增速度*10
        private int Speedmode = 0;          //测距模式      0 一次测距  1 二次测距  2 连续测距
        private int laserJ =0;         //静止点测距值
        private int laserD =0;         //动点测距值
        private int laserT =0;         //校准回波测距值
        private short fence_altitude = 0;       //电子围栏高度
        private short fence_distance = 0;       //电子围栏距离
        private short power = 0;                //LED显示电量  单位 V
        private short MagInterference = 0;      //磁场干扰  单位 %     注意与Bat区分下 !!!
        private short BatVal = 0;               //电池电量 单位%      注意与磁场干扰区分下 ！！！
        private short roll = 0;             //ATTI数据
        private short pitch = 0;
        private short yaw = 0;

        private byte CalProgress = 0;       //校准进度

        /**
         * initGPS0 fills these from a FenceInFo reply.
         */
        public String droneStr = "";//飞控型号
        public String Flyversion ="";//飞控版本
        /**
         * initGPS0 sets this when a FenceInFo frame is too short to carry the version bytes.
         */
        public boolean isOld;
        public int Flyversions;
        /**
         * Each holds a reference to the last raw frame handed to initGPS1 or initGPS2, not a copy.
         */
        public byte[] GPS1;
        public byte[] GPS2;

        /**
         * These match codes 0-4 of getFlightmodeStr.
         */
        public static final byte eFlyModeNormal = 0;
        public static final byte eFlyModeTurnBack = 1;
        public static final byte eFlyModeFollow = 2;
        public static final byte eFlyModeCircle = 3;
        public static final byte eFlyModeGpsPath = 4;

        public GpsInfo() {
        }

        public GpsInfo(byte[] bytes) {
            init(bytes);
        }

        /**
         * Returns -1 for an empty array or a length-byte mismatch. Only IDs 0x8B and 0x8C are
         * parsed; other valid frames return 0 without changing any field.
         */
        public int init(byte[] bytes) {
            if (bytes.length < 1) {
                return -1;
            }
            if ((bytes.length > 3) && ((bytes.length - 4 == bytes[2]))) {
                switch (bytes[1]) {
                    case (byte) (0x80 + 0x0b):
                        initGPS1(bytes);
                        break;
                    case (byte) (0x80 + 0x0c):
                        initGPS2(bytes);
                        break;
                    default:
                        break;
                }
                return 0;
            } else
                return -1;
        }

        /**
         * Reads the model string from bytes 3..10, fence altitude and distance from 11..13, and
         * the version from 15..16.
         */
        private void initGPS0(byte[] bytes) {
            cybeRel.lgShowByteArray("回传GPS0",true,bytes,bytes.length);
            int index = 3;
            if (bytes.length >= 3 + 8) {//获得飞控型号
                int offset = 8;
                droneStr = getDroneStr(bytes, index);
                index = index + offset;
            }
            if (bytes.length >= index + 2) {//电子围栏高度
                fence_altitude = getFenAltitudeFromData(bytes, index);
                // Advances by only one byte because the fence distance starts inside byte 12,
                // beside the two altitude bits.
                index = index + 1;
            }
            Log.d(TAG, "initGPS0: "+ droneStr);
            if (bytes.length >= index + 2) {//电子围栏距离
                fence_distance = getFenDisFromData(bytes, index);
                index = index + 3;
            }

            // Requires one byte after the two version bytes. A frame that ends earlier marks the
            // snapshot as old and leaves the version fields unchanged.
            if (bytes.length >= index + 3) {//飞控版本号
                int offset = 3;
                byte[] versionBuf = getFlyversion(bytes, index);
                // Version bytes {2, 5} give the string "2.5" and Flyversions = 2 + 5 × 256 = 1282.
                Flyversion=versionBuf[0]+"."+versionBuf[1];
                Flyversions=bytes2Int(versionBuf);
                index = index + offset;
            }else {
                isOld = true;
            }

        }

        public boolean getOldVersion(){
            return isOld;
        }

        /**
         * Takes bits 2-7 of the first byte as the low 6 bits and the next byte as the higher bits.
         * For example, 0x0C and 0x01 give 3 + 64 = 67.
         */
        private short getFenDisFromData(byte[] data, int index) {
            short fence_distance = 0;
            byte tempLow = data[index];
            tempLow = (byte) ((tempLow >> 2) & 0x3F);

            byte tempHigh = data[index + 1];

            fence_distance = (short) ((tempHigh << 6) + tempLow);

            return fence_distance;

        }

        /**
         * Decodes eight bytes in the platform default charset; any zero bytes stay in the string
         * as characters.
         */
        private String getDroneStr(byte[] data, int index) {
            byte[] buf = new byte[8];
            for (int i = 0; i < buf.length; i++) {
                buf[i] = data[index + i];
            }
            return new String(buf);
        }

        /**
         * Copies the two version bytes; both the string and the int forms come from this buffer.
         */
        private byte[] getFlyversion(byte[] data, int index) {
            byte[] buf = new byte[2];
            for (int i = 0; i < buf.length; i++) {
                buf[i] = data[index + i];
            }
            cybeRel.lgShowByteArray("飞控版本", true, buf, buf.length);
            Log.d(TAG, "飞控版本=" + bytes2Int(buf) + "   " + buf.toString());
            return buf;
        }

        /**
         * Forms a 10-bit value from the whole first byte and bits 0-1 of the next. For example,
         * 0x2C and 0x01 give 300.
         */
        private short getFenAltitudeFromData(byte[] data, int index) {
            byte[] buf = new byte[2];
            buf[0] |= data[index];
            buf[1] |= data[index + 1] & 0x03;
            Log.d(TAG, "GPS0==" + bytes2Short(buf));
            return bytes2Short(buf);
        }

        /********************
         * 数据回传 0x8f
         *********/
        public void initGPS3(byte[] bytes) {
            // Example: bytes 3..5 of 0x32, 0x51, 0x01 give a magnetic interference of 256 + 50 =
            // 306. The battery value is (0x51 >> 2) = 20 plus (1 << 6) = 64, which gives 84.
            int index = 3;
            if (bytes.length >= index + 2) {//磁场干扰
                // the battery value shares the next byte, so only one byte is consumed here
                int offset = 1;
                MagInterference = (short)(bytes[index + 1] & 0xFF);
                MagInterference = (short)((MagInterference << 8)  &0x03FF);
                MagInterference += (bytes[index] & 0xFF);
                index = index + offset;
            }
            if (bytes.length >= index + 2) {//电池电量
                int offset = 2;
                byte low = (byte)(bytes[index]);
                short tempLow = (short)(low &0xFF);
                tempLow = (short)((tempLow >> 2) & 0x3F);

                byte high = (byte)(bytes[index + 1]);
                short tempHigh = (short)(high &0xFF);
                tempHigh = (short)(tempHigh & 0x3F);

                BatVal = (short)(tempLow + (tempHigh << 6));
                index = index + offset;
            }
        }
        /**
         * Returns the stored frame array itself, so changes made by the caller affect it.
         */
        public byte[] getGPS2(){
            return GPS2;
        }

        public byte[] getGPS1(){
            return GPS1;
        }

        /**
         * Reads longitude from bytes 3..6 and latitude from 7..10, the same order the send methods
         * use. Altitude and distance come from 11..14, and single-byte fields follow.
         */
        private void initGPS2(byte[] bytes) {
            GPS2 = bytes;
            int index = 3;
            if (bytes.length >= index + 4) {//经度
                int offset = 4;
                lon = (int) bytes2Int(bytes, index);
                index = index + offset;
            }
            if (bytes.length >= index + 4) {//纬度
                int offset = 4;
                lat = (int) bytes2Int(bytes, index);
                index = index + offset;
            }
            // Altitude is 12 bits from byte 11 and the low nibble of byte 12. Distance takes the
            // high nibble of byte 12, then byte 13 shifted left by 4, then bit 0 of byte 14 as bit
            // 12. Example: 0x90, 0x30, 0x02 give altitude 144 and distance 3 + 32 = 35.
            if (bytes.length >= index + 3) {//相对高度
                int offset = 3;
                int temp = (bytes[index] & 0xFF);
                temp += ((bytes[index + 1] & 0x0F) << 8);
                altitude = (short) temp;

                temp = ((bytes[index+1] &0xF0 ) >> 4 );
                temp += ((bytes[index+2] &0xFF ) << 4 );
                // Byte 14 also holds the horizontal speed; gethSpeed discards its bit 0, which
                // belongs to the distance.
                if (bytes.length > index + 3) {
                    temp += ((bytes[index+3] &0x01 ) << 12 );
                }
                distance = (short) temp;



                index = index + offset;
            }

            if (bytes.length >= index + 1) {//水平速度*10
                int offset = 1;
                hSpeed = (byte) bytes[index];
                index = index + offset;
            }

            // Stored signed, so getvSpeed turns a raw value of -15 into -1.5.
            if (bytes.length >= index + 1) {//垂直速度*10
                int offset = 1;
                vSpeed = (byte) bytes[index];
                index = index + offset;
            }

            if (bytes.length >= index + 1) {//激光静止点测距值    单位 10m
                int offset = 1;
                laserJ = bytes[index] & 0xFF;
                index = index + offset;
            }

            if (bytes.length >= index + 1) {//激光动点测距值  单位 10m
                int offset = 1;
                laserD = bytes[index] & 0xFF;
                index = index + offset;
            }
            if (bytes.length >= index + 1) {//激光校准点测距值   单位 10m
                int offset = 1;
                laserT = bytes[index] & 0xFF;
                index = index + offset;
            }

            if (bytes.length >= index + 1) {//剩余电量
                int offset = 1;
                ctlPower = (byte) (bytes[index]&0xFF);
                index = index + offset;
            }
            // Reads 10 bits, the whole low byte plus two bits of the next; getnewSpeed divides by
            // ten.
            if (bytes.length >= index + 2) {//新增速度
                int offset = 2;
                int temp = (bytes[index] & 0xFF);
                temp += ((bytes[index + 1] & 0x03) << 8);
                newSpeed = (float)temp ;
                index = index + offset;
            }
        }

        /**
         * Reads signed attitude from bytes 3..8, status flags from 9, calibration progress from
         * 10, power from 11, and mode and state bits from 12 to 17.
         */
        private void initGPS1(byte[] bytes) {
            GPS1 = bytes;
            int index = 3;
            // Signed little-endian, scaled later by 0.01. For example, 0x10 0x27 = 10000 reads as
            // 100.0.
            if (bytes.length >= index + 2) {//roll
                int offset = 2;
                roll = bytes2Short(bytes, index);
                index = index + offset;
            }
            if (bytes.length >= index + 2) {//pitch
                int offset = 2;
                pitch = bytes2Short(bytes, index);
                index = index + offset;
            }

            if (bytes.length >= index + 2) {//yaw
                int offset = 2;
                yaw = bytes2Short(bytes, index);
                index = index + offset;
            }

            if (bytes.length >= index + 1) {
                int offset = 1;
                Log.e(TAG, "gps1数据回传-" + bytes[index]+"   "+index);
                cybeRel.lgShowByteArray("gps1回传0", true, bytes, bytes.length);
                // Each flag keeps its bit in place rather than shifting it, so the getters and
                // HasGps compare against the same masks.
                GyroNor = (byte) (bytes[index] & 0x20);    // 陀螺仪
                barometerNor = (byte) (bytes[index] & 0x02);    //气压计
                compassNor = (byte) (bytes[index] & 0x04);    // 磁力计
                hasGps = (byte) (bytes[index] & 0x08);    // 是否接有外置GPS
                optic_flowNor = (byte) (bytes[index] & 0x10);    // optic_flow光流模块工作情况
                insCalib = (byte) (bytes[index] & 0x20);    // 惯性传感器IMU校准

                calX = (byte) (bytes[index] & 0x40);    // X轴校准
                calY = (byte) (bytes[index] & 0x80);    // Y轴校准
                index = index + offset;
            }

            if (bytes.length >= index + 1) {
                int offset = 1;
                CalProgress = (byte) (bytes[index] & 0x7F);     //惯性传感器IMU校准的进度
                index = index + offset;
            }

            if (bytes.length >= index + 2) {
                // power and low-power level share one byte
                int offset = 1;
                // Power is byte 11 bits 0-5 shifted left by one, plus bit 7 of byte 10. Example:
                // 0x45 with bit 7 of byte 10 set gives 5 × 2 + 1 = 11, and lpower reads bits 6-7
                // of the same byte as 1.
                power = (short) (bytes[index]&0xFF);
                power = (short) ((power &0x3F) << 1);
                power += (byte)((((short)(bytes[index-1] & 0xFF) ) & 0x80) >> 7);
                lpower = (byte) getLowPower(bytes, index);
                index = index + offset;
            }
            if (bytes.length >= index + 1) {
                int offset = 1;
                wifiSta = (byte) (bytes[index] & 0x01);
                locked_rotorSta = (byte) (bytes[index] & 0x06);
                // flysta keeps the raw byte for getFlysta, which reads bits 3-4. flight_mode joins
                // bits 5-7 of byte 12 with bit 0 of byte 13 as bit 3. For example, 0x60 with a
                // clear next bit gives mode 3.
                flysta = (byte) (bytes[index]);
                int next = (bytes.length > index + 1) ? bytes[index + 1] : 0;
                flight_mode = (byte) (((bytes[index] & 0xE0) >> 5) + ((next & 0x01) << 3));
                index = index + offset;
            }

            if (bytes.length >= index + 1) {
                int offset = 1;
                flight_mode |= ((bytes[index] & 0x01) << 3);
                // In byte 13, bits 1-3 give the return state and bits 4-7 give photo, record
                // indicator, recording and takeoff; the raw byte is kept and each getter masks its
                // own bit.
                returnSta = (byte) (bytes[index] & 0x0E);
                Photo = (byte) (bytes[index]);
                recIndict = (byte) (bytes[index]);
                Rec = (byte) (bytes[index]);
                takeoffIndict = (byte) (bytes[index]);
                index = index + offset;
            }

            if (bytes.length >= index + 1) {
                int offset = 1;
                // In byte 14, bit 0 is landing, bit 1 is landing done, bits 2-6 are the satellite
                // count and bit 7 is the GPS quality flag.
                landing = (byte) (bytes[index]);
                landDone = (byte) (bytes[index]);
                numSV = (byte) (bytes[index]);    //GPS可见卫星数量
                gpsFine = (byte) (bytes[index]);
                index = index + offset;
            }
            if (bytes.length >= index + 1) {
                int offset = 1;
                // Byte 15 holds the PDOP value in bits 0-6; bit 7 becomes bit 0 of fixMode.
                GPSQua = (byte) (bytes[index]);    //GPS精度  PDOP值
                fixMode = (byte) ((bytes[index] & 0x80) >> 7);
                index += offset;
            }
            if (bytes.length >= index + 1) {
                int offset = 1;
                // Bit 0 of byte 16 becomes bit 1 of fixMode, bits 1-2 give the speed mode, bits
                // 3-4 the gimbal state and bits 5-6 the ranging mode.
                fixMode += ((bytes[index] & 0x01) << 1);
                spdMode = (byte) (bytes[index]);
                ptzSta = (byte) (bytes[index] & 0x18);
                Speedmode = (byte) ((bytes[index] & 0x60) >> 5);
                PosMode = (byte) (bytes[index]);    //定位方式
                index += offset;
            }
            if (bytes.length >= index + 2) {
                int offset = 2;
                // The countdown is 3 bits: bits 6-7 of byte 16 and bit 0 of byte 17.
                countdown = (byte) ((byte) ((bytes[index] & 0xC0) >> 6) + (byte) ((bytes[index + 1] & 0x01) << 2));
            }
        }
        public int getcountdown(){
            return (int) countdown;
        }

        /**
         * Maps bits 6-7 to 0, 1 or 2; the pattern with both bits set also gives 0.
         */
        private byte getLowPower(byte[] data, int index) {
            if ((data[index] & 0xC0) == 0) {
                return 0;
            } else if ((data[index] & 0xC0) == 0x40) {
                return 1;
            } else if ((data[index] & 0xC0) == 0x80) {
                return 2;
            } else {
                return 0;
            }
        }

        /**
         * Maps bits 5-7 to codes 0-4; any higher pattern gives 0.
         */
        private byte getflyMode(byte[] data, int index) {
            if ((data[index] & 0xE0) == 0) {
                return 0;
            } else if ((data[index] & 0xE0) == 0x20) {
                return 1;
            } else if ((data[index] & 0xE0) == 0x40) {
                return 2;
            } else if ((data[index] & 0xE0) == 0x60) {
                return 3;
            } else if ((data[index] & 0xE0) == 0x80) {
                return 4;
            } else {
                return 0;
            }
        }

        /*******
         * lat 纬度 除以 10000000就是原来的结果，保留小数点后7位，10^-7可以精确到1cm
         */
        public double getLat() {
            return (double) lat / Accuracy;
        }

        /*******
         * lon 经度 除以 10000000就是原来的结果，保留小数点后7位，10^-7可以精确到1cm
         */
        public double getLon() {
            return (double) lon / Accuracy;
        }

        /**
         * hasGps holds the masked bit, so it is compared with 0x08 rather than 1.
         */
        public boolean HasGps() {
            return hasGps == 0x08;
        }

        /**
         * Maps bits 3-4 of byte 12 to 0-3. isLock, isIdling and isTakeOff test for 0, 1 and 2; for
         * example, raw 0x10 gives 2.
         */
        public byte getFlysta() {
            if ((flysta & 0x18) == 0) {
                return 0;
            } else if ((flysta & 0x18) == 0x08) {
                return 1;
            } else if ((flysta & 0x18) == 0x10) {
                return 2;
            } else if ((flysta & 0x18) == 0x18) {
                return 3;
            } else {
                return 0;
            }
        }

        public byte getLpower() {
            return lpower;
        }
        /**
         * Gives a label for codes 0-4 and 7; any other code gives "mode N", for example "mode 5".
         */
        public String getFlightmodeStr(byte flyMode){

            String flightmodeStr = "";
            switch (flyMode) {
                case 0:
                    flightmodeStr = "普通";
                    break;
                case 1:
                    flightmodeStr = "返航";
                    break;
                case 2:
                    flightmodeStr = "跟随";
                    break;
                case 3:
                    flightmodeStr = "环绕";
                    break;
                case 4:
                    flightmodeStr = "航点";
                    break;
                case 7:
                    flightmodeStr = "延时摄影";
                    break;
                default:
                    flightmodeStr = "";
                    break;
            }

            if(flightmodeStr.isEmpty()){//其他飞行模式
                flightmodeStr = "mode "+flyMode;
            }

            return flightmodeStr;
        }

        public byte getFlight_mode() {
            return flight_mode;
        }
        public String getflymode(){
            return droneStr;
        }

        /**
         * The speed mode is bits 1-2 of byte 16, shifted down to 0-3.
         */
        public byte getSpdMode() {
            return (byte) ((spdMode & 0x06) >> 1);
        }

        //水平速度，unit : m/s
        public float gethSpeed() {
            // Drops bit 0, which belongs to the distance, and scales by 0.1. For example, raw 0x65
            // gives 50 × 0.1 = 5.0.
            return (((hSpeed & 0xFE) >> 1) & 0xFF) * 0.1f;
        }
        //新增速度
        public float getnewSpeed(){
            return newSpeed*0.1f;
        }
        //磁场干扰 单位%
        public short getMagInterference(){
            return MagInterference;
        }
        //电量
        public short getBAT(){
            return BatVal;
        }
        //遥控器剩余电量
        public byte getCtlPower(){
            return ctlPower;
        }

        //上升速度
        public float getvSpeed() {
            return vSpeed * 0.1f;
        }

        public float getAltitude() {
            // The raw altitude carries an offset of 100, so raw 144 gives 44.
            return altitude - 100;
        }

        public float getDistance() {

            return distance;
        }

        //电子围栏距离
        public short getFence_Distance() {
            return fence_distance;
        }
        //电子围栏高度
        public short getFence_Altitude() {
            return fence_altitude;
        }
        //飞控版本号
        public int getFlyversions() {
            return Flyversions;
        }
        public String getFlyversion() {
            return Flyversion;
        }

        /**
         * Only bits 0-6 are the quality value; bit 7 belongs to getPosMode.
         */
        public int getGPSQua() {
            return (int) (GPSQua & 0x7F);
        }

        public int getPower() {
            return power;
        }

        public float getYaw() {
            return yaw * 0.01f;
        }

        public int getPosMode() {
            // Reads the same two bits as fixMode: bit 7 of byte 15 as bit 0 and bit 0 of byte 16
            // as bit 1. isGps and isGpsPosition test for 1, and isOptical tests for 2.
            return (int) (((GPSQua & 0x80) >> 7) + ((PosMode & 0x01) << 1));
        }

        public float getRoll() {
            return roll * 0.01f;
        }

        public float getPitch() {
            return pitch * 0.01f;
        }

        public byte getFixMode() {
            return fixMode;
        }

        public byte getPtzSta() {
            return ptzSta;
        }
        public int getSpeedmode() {
            return Speedmode;
        }
        /**
         * Selects a string resource by ranging mode; every value other than 0 or 1 maps to mode3.
         */
        public int getSpeedMode() {
            if(Speedmode == 0){
                return R.string.mode1;
            }else if(Speedmode == 1){
                return R.string.mode2;
            }else {
                return R.string.mode3;
            }
        }

        /**
         * The raw bytes are in tenths, so raw 25 gives 2.5.
         */
        public float getLaserJ(){
            return ((float)laserJ)/10;
        }
        public float getLaserD(){
            return ((float)laserD)/10;
        }
        public float getLaserT(){
            return ((float)laserT)/10;
        }
        //无线连接标志:  0 未连接  1 连接
        public byte getWifiSta() {
            return wifiSta;
        }
        //气压正常与否 1:正常 0:异常
        public byte getBarometerNor(){
            return barometerNor;
        }
        //磁力计正常与否 1:正常 0:异常
        public byte getCompassNor(){
            return compassNor;

        }
        //光流模块工作状态  1:正常 ,0:异常
        public byte getOptic_flowNor(){
            return optic_flowNor;
        }
        //惯性传感器校准状态 1:正在校准 0:未校准
        public byte getInsCalib(){
            return insCalib;
        }

        //校准进度
        public byte getCalProgress(){
            return CalProgress;
        }


        public byte getLocked_rotorSta() {
            return locked_rotorSta;
        }
        //陀螺仪校正状态
        public byte getGyroNor() {
            return GyroNor;
        }

        /**
         * These four getters test bits 4, 5, 6 and 7 of byte 13.
         */
        public boolean isPhoto() {
            return (Photo & 0x10) == 0x10;
        }

        public boolean isRecIndict() {
            return (recIndict & 0x20) == 0x20;
        }

        public boolean isRec() {
            return (Rec & 0x40) == 0x40;
        }

        public boolean isTakeoffIndict() {
            return (takeoffIndict & 0x80) == 0x80;
        }

        public boolean isAutoLand() {
            return (landing & 0x01) == 0x01;
        }
        public byte getNumSV() {
            // Bits 2-6 of byte 14 give a satellite count from 0 to 31.
            return (byte) ((numSV & 0x7C)>>2);
        }
        public boolean isLandDone() {
            return (landDone & 0x02) == 0x02;
        }

        public boolean isGpsFine() {
            return (gpsFine & 0x80) == 0x80;
        }

        public boolean isGpsPosition() {
            // True only when the position mode is 1, flight mode is 0 and getFlysta reports 2.
            return (getPosMode() == 1) && (getFlight_mode() == 0) && isTakeOff();
        }

        public boolean isGps() {
            return (getPosMode() == 1) && isTakeOff();
        }

        public boolean isOptical() {
            return (getPosMode() == 2);
        }

        public boolean isRtrnSta() {
            return returnSta != 0;
        }

        public boolean isIdling() {
            return getFlysta() == 1;
        }

        public boolean isLock() {
            return (getFlysta() == 0);
        }

        public boolean isTakeOff() {
            return (getFlysta() == 2);
        }

        public boolean isLanding() {
            return (landing & 0x01) == 0x01;
        }
        /**
         * These report true while the axis bit is clear; isGyoCheck is true if either axis reports
         * this, and isGyoCheckDone only when neither does.
         */
        public boolean isCalX(){ return calX == 0; }
        public boolean isCalY(){ return calY == 0; }

        public boolean isGeoCheck() {
            // True when bit 5 of status byte 9 is clear.
            return GyroNor == 0;
        }
        public boolean isGyoCheck() { return (isCalX()||isCalY()); }
        public boolean isGyoCheckDone(){ return !isCalX() && !isCalY();}



    };

}
