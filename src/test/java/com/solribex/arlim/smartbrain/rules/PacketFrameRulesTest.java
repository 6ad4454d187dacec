package com.solribex.arlim.smartbrain.rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solribex.arlim.smartbrain.BluetoothManager.BgPacket;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

/** The frames the phone and the unit exchange (BgPacket): layout, checksum, and what a reader refuses. */
public class PacketFrameRulesTest {
	private static LinkedList<Byte> stream(byte[] frame, int length) {
		LinkedList<Byte> bytes = new LinkedList<>();
		for (int i = 0; i < length; i++)
			bytes.add(frame[i]);
		return bytes;
	}

	/** XOR of bytes 1 .. N-4 (the header, the last payload byte, checksum and tail left out). */
	private static byte xor(byte[] frame) {
		byte cs = 0;
		for (int i = 1; i <= frame.length - 4; i++)
			cs ^= frame[i];
		return cs;
	}

	@Test
	public void standardFrameIsBuiltAndReadBack() {
		BgPacket out = new BgPacket(BgPacket.PACKET_SIZE);
		out.makePacket(BgPacket.PHONE2BT_FW_VERSION, BgPacket.PACKET_SIZE);
		out.setParam(0, (byte)0x8D);
		out.setParam(22, (byte)7);
		out.makeCheckSum();
		byte[] f = out.getPacket();

		assertArrayEquals(new byte[] {'$', 'r', 'Z', 0x20, 0x0A, 0x08, (byte)0x8D}, Arrays.copyOf(f, 7));
		assertEquals(7, f[28]);
		assertEquals(xor(f), f[30]);
		assertEquals(BgPacket.TAIL, f[31]);

		BgPacket in = new BgPacket(stream(f, 32), 32);
		assertTrue(in.isAvailable());
		assertEquals(0x0A08, in.getGroupCmd());
		assertEquals(7, in.getParam(22));
		assertEquals(24, in.getDataSize());
	}

	@Test
	public void extensionFrameCarriesALittleEndianSizeAndMovesGroupAndCommand() {
		BgPacket out = new BgPacket(20);
		out.makePacket(BgPacket.PHONE2BT_EX_ACTION_PASS_MEMORY, 20);
		out.setParam(0, (byte)3);
		out.makeCheckSum();
		byte[] f = out.getPacket();

		assertArrayEquals(new byte[] {'$', 'x', 'Z', 20, 0, 0, 0, 'U', 'P', 3}, Arrays.copyOf(f, 10));
		assertEquals(20, BgPacket.getRXPacketSize(Arrays.copyOfRange(f, 3, 7)));
		assertEquals(xor(f), f[18]);
		assertEquals(BgPacket.TAIL, f[19]);

		BgPacket in = new BgPacket(stream(f, 20), 20);
		assertTrue(in.isAvailable());
		assertEquals(BgPacket.BT2PHONE_EX_ACTION_PASS_MEMORY, in.getGroupCmd());
		assertEquals(3, in.getParam(0));
		assertEquals(9, in.getDataSize());

		// the car-info request goes out with ack 0x00, which the unit's reader also takes
		BgPacket carInfo = new BgPacket(12);
		carInfo.makePacket(BgPacket.GROUP_CMD_P2S_REQUEST_CAR_INFO, 12);
		assertEquals('x', carInfo.getPacket()[1]);
		assertEquals(0, carInfo.getPacket()[2]);
	}

	@Test
	public void aFrameWithoutItsTailIsRefused() {
		BgPacket out = new BgPacket(BgPacket.PACKET_SIZE);
		out.makePacket(BgPacket.PHONE2BT_FW_VERSION, BgPacket.PACKET_SIZE);
		out.makeCheckSum();
		byte[] f = out.getPacket().clone();

		// cut short: the reader pads with zeros, so the tail is missing
		assertFalse(new BgPacket(stream(f, 31), 32).isAvailable());
		f[31] = 0x00;
		assertFalse(new BgPacket(stream(f, 32), 32).isAvailable());
	}
}
