/*
 * Checks lxSMRule in both directions: setCtrlCmd packs a Ctrl of stick values and flags into a
 * 17-byte control frame, and onParseAckData hands a built telemetry reply to the registered CmdCbk
 * as GpsInfo. Malformed input is refused with a negative code.
 */
package com.zalmeRa;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flight controller's protocol: control frames out, telemetry replies in. */
@RunWith(RobolectricTestRunner.class)
public class lxSMRuleTest {

    /**
     * The checksum as the test expects it: the XOR of every byte between the first byte and the
     * last (checksum) byte, both left out.
     */
    static byte xor(byte[] f) {
        byte c = 0;
        for (int i = 1; i < f.length - 1; i++) c ^= f[i];
        return c;
    }

    @Test
    public void controlFrameCarriesSticksFlagsAndChecksum() {
        lxSMRule.Ctrl c = new lxSMRule.Ctrl();
        // Stick values 0..1 map onto 0..255, so 0.5 becomes 128 in f[3], and 2 is clipped to 255
        // in f[6].
        c.Aile = 0.5f; c.Leve = 0f; c.Htro = 1f; c.Rudd = 2f; // 2f is clipped to the top
        c.unLock = true; c.isFast = true;
        byte[] f = new lxSMRule().setCtrlCmd(c);
        assertEquals(17, f.length);
        assertEquals(lxSMRule.eCmdSendStart, f[0]);
        assertEquals(lxSMRule.MsgId.CtrlCmd.getVl(), f[1]);
        // The length byte counts only the payload: 17 bytes less the start, id, length and
        // checksum bytes gives 13, the same rule the reply below follows.
        assertEquals(13, f[2]);
        assertEquals(128, f[3] & 0xFF);
        assertEquals(0, f[4]);
        assertEquals(255, f[5] & 0xFF);
        assertEquals(255, f[6] & 0xFF);
        assertEquals(0x10, f[8] & 0x10);
        assertEquals(0x04, f[9]);
        assertEquals(xor(f), f[16]);
    }

    @Test
    public void telemetryReplyIsParsedIntoGpsInfo() {
        byte[] f = new byte[20];
        f[0] = lxSMRule.eCmdRecStart; f[1] = lxSMRule.MsgId.GPSInFo2.getVl(); f[2] = (byte) (f.length - 4);
        lxSMRule.int2Bytes(f, 3, 1139876543);  // longitude * 1e7
        lxSMRule.int2Bytes(f, 7, 225432101);   // latitude * 1e7
        // Altitude is 12 bits over f[11] and the low nibble of f[12], offset by 100, so 150 gives
        // 50. Distance is the high nibble of f[12] plus f[13] shifted by 4: 3 + 2*16 = 35.
        f[11] = (byte) 150; f[12] = (byte) 0x30; f[13] = 0x02; // altitude 150 (100 = ground), distance 35
        f[14] = (byte) (42 << 1);               // horizontal speed 4.2 m/s
        final lxSMRule.GpsInfo[] got = new lxSMRule.GpsInfo[1];
        lxSMRule rule = new lxSMRule();
        rule.cmdCbk = new lxSMRule.CmdCbk() {
            public void onGpsInFo(lxSMRule.GpsInfo g, lxSMRule.MsgId m) { got[0] = g; }
            public void onPhoto(byte t) {}
            public void onRecord(byte t) {}
            public void onWiFiCnl(byte t) {}
        };
        assertEquals(0, rule.onParseAckData(f));
        assertNotNull(got[0]);
        assertEquals(22.5432101, got[0].getLat(), 1e-9);
        assertEquals(113.9876543, got[0].getLon(), 1e-9);
        assertEquals(50f, got[0].getAltitude(), 0f);
        assertEquals(35f, got[0].getDistance(), 0f);
        assertEquals(4.2f, got[0].gethSpeed(), 1e-4f);
    }

    @Test
    public void badFramesAreRefused() {
        lxSMRule rule = new lxSMRule();
        // Both -1 and -2 are refusals: -1 covers a frame shorter than its fixed bytes, a length
        // byte that disagrees with the size, and a first byte other than the reply start; -2 is a
        // well-formed frame whose id is unknown.
        assertEquals(-1, rule.onParseAckData(new byte[]{0x58, (byte) 0x8C}));            // too short
        assertEquals(-1, rule.onParseAckData(new byte[]{0x58, (byte) 0x8C, 9, 0, 0}));   // wrong length
        assertEquals(-1, rule.onParseAckData(new byte[]{0x11, (byte) 0x8C, 1, 0, 0}));   // wrong header
        assertEquals(-2, rule.onParseAckData(new byte[]{0x58, (byte) 0x77, 1, 0, 0}));   // unknown id
    }
}
