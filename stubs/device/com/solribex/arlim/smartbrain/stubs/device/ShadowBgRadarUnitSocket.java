/*
 * Part of the stand-in for the radar-detector unit: the app's RFCOMM socket, connected to the
 * paired BgRadarUnit. connect fails while the unit is away; after a hang-up reads and writes throw.
 */
package com.solribex.arlim.smartbrain.stubs.device;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BluetoothSocket.class)
public class ShadowBgRadarUnitSocket {
	private BgRadarUnit m_unit = null;
	private int m_iLink = -1;

	@Implementation
	protected void connect() throws IOException {
		m_unit = BgRadarUnit.sPaired;
		if (m_unit == null)
			throw new IOException("no unit");
		m_iLink = m_unit.accept();
	}

	/**
	 * Each call makes a new stream with its own frame buffer, unlike Android's BluetoothSocket,
	 * which hands back the same stream object on every call.
	 */
	@Implementation
	protected InputStream getInputStream() {
		return new InputStream() {
			private byte[] m_frame = new byte[0];
			private int m_iPos = 0;

			@Override
			public int read() throws IOException {
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				if (m_iPos == m_frame.length) {
					m_frame = m_unit.take(m_iLink);
					m_iPos = 0;
				}
				int n = Math.min(len, m_frame.length - m_iPos);
				System.arraycopy(m_frame, m_iPos, b, off, n);
				m_iPos += n;
				return n;
			}
		};
	}

	@Implementation
	protected OutputStream getOutputStream() {
		return new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] {(byte)b}, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				m_unit.receive(m_iLink, Arrays.copyOfRange(b, off, off + len));
			}
		};
	}

	@Implementation
	protected void close() {
		if (m_unit != null)
			m_unit.close(m_iLink);
	}
}
