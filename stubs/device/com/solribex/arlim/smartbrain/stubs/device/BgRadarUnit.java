/*
 * Stand-in for the radar-detector unit (model 1 "RADARPHONE" or model 2 "SmartBRAIN") that the app
 * talks to over Bluetooth SPP. It speaks the frames that BluetoothManager/ defines, keeps what the
 * app sends it and answers the app's requests from that state. Written from the app's own code.
 */
package com.solribex.arlim.smartbrain.stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * One unit, paired with the Robolectric Bluetooth adapter by pair(). The app's socket (see
 * ShadowBgRadarUnitSocket) reaches the paired unit: what the app writes is decoded here frame by
 * frame, what the unit sends waits in a queue that the app's reads take one frame at a time.
 * Model 2 streams a GPS+OBD2 frame every 500 ms while connected.
 */
public class BgRadarUnit {
	static volatile BgRadarUnit sPaired = null;

	public static final int OBD_TYPES = 26;
	public static final int USER_POINT_CHUNK = 64;

	public final int model;

	// What the app set on the unit.
	public volatile byte[] settings = null;				// 0x5300, 249 bytes
	public volatile byte[] defaultCfg = null;			// 0x0A05, 24 bytes
	public final int[] wireless = new int[16];			// 0x0607, per wireless type, -1 unset
	public final int[] obdThreshold = new int[OBD_TYPES];	// 0x4253 per type and 0x4254
	public volatile byte[] peakSetting = null;			// 0x4250, 26 on/off bytes
	public volatile int peakResets = 0;					// 0x4253 command 1: a peak value reset
	public volatile int infoFrequency = -1;
	public volatile short carWeight = -5000, displacement = -5000;
	public volatile byte lossCoefficient = (byte)0x88;
	public volatile short distanceRevision = -5000, gasMileageRevision = -5000, gasolinePrice = -5000;	// tenths, tenths, yen
	public volatile int lastMileageReset = 0;				// 1 all, 2 display
	public volatile boolean logging = false;
	public volatile int troubleCnt = 0;
	public volatile int appState = 0;						// last 0x4Fxx app state command
	public final List<float[]> userPoints = Collections.synchronizedList(new ArrayList<float[]>());	// lat, lon, heading, road
	public volatile int passMemories = 0;
	public volatile int passMemoryResult = 0;				// what the unit answers to an added pass memory
	public volatile byte[] gpsDb = null;					// the GPS DB file the app sent

	// What the unit reports.
	public volatile String bootVersion = "B1.00", osVersion = "OS2.10", appVersion = "AP3.20",
			rdVersion = "RD1.05", gpsDbVersion = "20180924_1000_V6.01", modelName = "SB-02";
	public volatile int fwMajor = 1, fwMinor = 5;
	public volatile int radarLevel = 0;
	public volatile boolean gpsFix = false;
	/** The GPS state sent with a fix, 1 to 3 (the app takes its GPS from the unit after a 3). */
	public volatile int gpsState = 1;
	public volatile float lat, lon;
	public volatile int speed, heading;
	public volatile boolean obdValid = false;
	public final int[] obd = new int[OBD_TYPES];
	public final int[] obdPeak = new int[OBD_TYPES];

	public final Map<Integer, Integer> heard = Collections.synchronizedMap(new HashMap<Integer, Integer>());
	public volatile int badFrames = 0;

	private volatile boolean m_bOn = true;
	private volatile int m_iLink = 0;			// id of the connected socket, 0 while none
	private int m_iLinks = 0;
	private final LinkedBlockingQueue<byte[]> m_toApp = new LinkedBlockingQueue<byte[]>();
	private ByteArrayOutputStream m_gpsDbIn = null;
	private int m_iGpsDbIndex = 0;

	private BgRadarUnit(int model) {
		this.model = model;
		Arrays.fill(wireless, -1);
	}

	/** Pairs a unit of the given model (1 or 2), with Bluetooth on, before the app starts. */
	public static BgRadarUnit pair(Application app, int model) {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(model == 1 ? "00:11:22:33:44:01" : "00:11:22:33:44:02");
		shadowOf(device).setName(model == 1 ? "RADARPHONE" : "SmartBRAIN");
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		shadowOf(adapter).setEnabled(true);
		// The app checked the adapter when it started; as on a phone, turning Bluetooth on is
		// announced, once the app's Bluetooth thread has registered for it.
		Intent on = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
				BluetoothAdapter.STATE_ON);
		for (int i = 0; i < 100 && !shadowOf(app).hasReceiverForIntent(on); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		app.sendBroadcast(on);
		final BgRadarUnit unit = new BgRadarUnit(model);
		sPaired = unit;
		Thread feed = new Thread("radar unit feed") {
			public void run() {
				while (sPaired == unit) {
					if (unit.model == 2 && unit.m_iLink != 0)
						unit.sendGpsObd();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		feed.setDaemon(true);
		feed.start();
		return unit;
	}

	/** Ends the pairing: the unit hangs up and stops streaming. */
	public void unpair() {
		hangUp();
		sPaired = null;
	}

	public boolean isConnected() {
		return m_iLink != 0;
	}

	/** The unit goes away (out of range, power off): the app's read and write fail. */
	public synchronized void hangUp() {
		m_bOn = false;
		m_iLink = 0;
		m_toApp.clear();
	}

	/** The unit is back: the app's next connect reaches it. */
	public synchronized void comeBack() {
		m_bOn = true;
	}

	public int heard(int groupCmd) {
		Integer n = heard.get(groupCmd);
		return n == null ? 0 : n;
	}

	// ---- unit -> app ----

	public void radar(int level) {
		radarLevel = level;
		send(frame(false, 0x0105, new byte[] {(byte)level}));
	}

	/** type: the app's wireless type (CFG_WIRELESS_TYPE ordinal), sent one higher. */
	public void wireless(int type, int level) {
		send(frame(false, 0x0505, new byte[] {(byte)(type + 1), (byte)level}));
	}

	public void drive(float lat, float lon, int speed, int heading) {
		this.lat = lat;
		this.lon = lon;
		this.speed = speed;
		this.heading = heading;
		gpsFix = true;
	}

	private void sendGpsObd() {
		ByteBuffer p = le(230);
		p.put((byte)(gpsFix ? gpsState : 0)).put((byte)(obdValid ? 1 : 0));
		p.putFloat(lon).putFloat(lat).putShort((short)speed).putShort((short)heading);
		p.put((byte)(gpsFix ? 1 : 0)).put((byte)0).put((byte)0).put((byte)0);
		p.put((byte)radarLevel).put((byte)0).put((byte)0).put((byte)0);
		for (int v : obd)
			p.putInt(v);
		for (int v : obdPeak)
			p.putInt(v);
		send(frame(true, 0x4F00, p.array()));
	}

	private void send(byte[] frame) {
		if (m_iLink != 0)
			m_toApp.add(frame);
	}

	/** '$', 'R'/'X', ack, size (1 byte / int32 LE), group, command, payload, XOR of bytes 1..n-4, 0x8D. */
	static byte[] frame(boolean ext, int groupCmd, byte[] payload) {
		int head = ext ? 9 : 6;
		int n = ext ? payload.length + 11 : 32;
		byte[] f = new byte[n];
		f[0] = '$';
		f[1] = (byte)(ext ? 'X' : 'R');
		f[2] = 0x5A;
		if (ext)
			le(4).putInt(n).flip().get(f, 3, 4);
		else
			f[3] = (byte)n;
		f[head - 2] = (byte)(groupCmd >> 8);
		f[head - 1] = (byte)groupCmd;
		System.arraycopy(payload, 0, f, head, payload.length);
		f[n - 2] = checkSum(f);
		f[n - 1] = (byte)0x8D;
		return f;
	}

	static byte checkSum(byte[] f) {
		byte cs = 0;
		for (int i = 1; i < f.length - 3; i++)
			cs ^= f[i];
		return cs;
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static byte[] text(String s, int size) {
		return Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), size);
	}

	// ---- the socket's side ----

	synchronized int accept() throws IOException {
		if (!m_bOn)
			throw new IOException("no answer from " + (model == 1 ? "RADARPHONE" : "SmartBRAIN"));
		m_toApp.clear();
		m_iLink = ++m_iLinks;
		return m_iLink;
	}

	synchronized void close(int link) {
		if (m_iLink == link)
			m_iLink = 0;
	}

	byte[] take(int link) throws IOException {
		while (m_iLink == link) {
			try {
				byte[] f = m_toApp.poll(50, TimeUnit.MILLISECONDS);
				if (f != null)
					return f;
			} catch (InterruptedException e) {
				break;
			}
		}
		throw new IOException("connection lost");
	}

	/** One write of the app is one frame. */
	synchronized void receive(int link, byte[] f) throws IOException {
		if (m_iLink != link)
			throw new IOException("connection lost");
		boolean ext = f.length > 8 && f[1] == 'x';
		int size = ext ? le(4).put(f, 3, 4).flip().getInt() : (f.length > 3 ? f[3] & 0xFF : 0);
		if (f.length < 11 || f[0] != '$' || size != f.length || f[size - 1] != (byte)0x8D || f[size - 2] != checkSum(f)) {
			badFrames++;
			return;
		}
		int head = ext ? 9 : 6;
		int gcmd = ((f[head - 2] & 0xFF) << 8) | (f[head - 1] & 0xFF);
		ByteBuffer p = ByteBuffer.wrap(Arrays.copyOfRange(f, head, size - 2)).order(ByteOrder.LITTLE_ENDIAN);
		heard.merge(gcmd, 1, Integer::sum);
		switch (gcmd) {
		case 0x0A05:
			defaultCfg = Arrays.copyOf(p.array(), 24);
			break;
		case 0x0607:
			wireless[p.get(0) - 1] = p.get(1) - 1;
			break;
		case 0x0A08:
			send(frame(false, 0x0908, new byte[] {(byte)fwMajor, (byte)fwMinor}));
			break;
		case 0x4900: {
			ByteBuffer info = le(112);
			info.put(text(bootVersion, 16)).put(text(osVersion, 16)).put(text(appVersion, 16)).put(text(rdVersion, 16));
			info.put(text(gpsDbVersion, 32)).put(text(modelName, 16));
			send(frame(true, 0x4900, info.array()));
			break;
		}
		case 0x4F53: case 0x4F52: case 0x4F48: case 0x4F45: case 0x4F4F:
			appState = gcmd;
			break;
		case 0x5300:
			settings = p.array();
			break;
		case 0x5555:
			userAction(p);
			break;
		case 0x5550:
			if (p.get(0) == 0) {
				passMemories++;
				byte[] result = new byte[21];
				result[0] = (byte)passMemoryResult;
				send(frame(true, 0x5550, result));
			} else if (passMemories > 0) {
				passMemories--;
			}
			break;
		case 0x4651:
			if (p.get(0) == 1)
				sendUserPoints();
			break;
		case 0x4263:
			carSetting(p);
			break;
		case 0x4252: {
			ByteBuffer car = le(12);
			car.put((byte)0).putShort(carWeight).putShort(displacement).put(lossCoefficient);
			car.putShort(distanceRevision).putShort(gasMileageRevision).putShort(gasolinePrice);
			send(frame(true, 0x4252, car.array()));
			break;
		}
		case 0x424C:
			if (p.get(0) == 0 || p.get(0) == 1)
				logging = p.get(0) == 1;
			send(frame(true, 0x424C, new byte[] {(byte)(logging ? 1 : 0), 0, 0, 0}));
			break;
		case 0x4273:
			send(frame(true, 0x4273, new byte[] {0, 0, 0, (byte)troubleCnt}));
			break;
		case 0x5443:
			troubleCnt = 0;
			break;
		case 0x4253: {
			int cmd = p.get(0);
			if (cmd == 100)
				infoFrequency = p.get(1);
			else if (cmd == 1 && p.get(1) >= 0 && p.get(1) < OBD_TYPES) {
				peakResets++;
				obdPeak[p.get(1)] = obd[p.get(1)];
			}
			else if (cmd >= 2 && cmd < OBD_TYPES + 2)
				obdThreshold[cmd - 2] = p.getInt(2);
			break;
		}
		case 0x4254:
			for (int i = 0; i < OBD_TYPES; i++)
				obdThreshold[i] = p.getInt(i * 5 + 1);
			break;
		case 0x4250:
			peakSetting = p.array();
			break;
		case 0x4654:
			gpsDbChunk(p);
			break;
		default:
			break;
		}
	}

	private void userAction(ByteBuffer p) {
		int action = p.get(0);
		float lat = p.getFloat(9), lon = p.getFloat(13);
		if (action == 0) {
			userPoints.add(new float[] {lat, lon, p.get(2), p.get(4)});
		} else if (action == 1) {
			synchronized (userPoints) {
				userPoints.removeIf(pt -> pt[0] == lat && pt[1] == lon);
			}
		} else if (action == 2) {
			userPoints.clear();
		}
	}

	/** State 0: weight, displacement, loss and price where set; 4: distance, 8: gas mileage revision; 1, 2: resets. */
	private void carSetting(ByteBuffer p) {
		int state = p.get(0);
		if (state == 0) {
			if (p.getShort(1) != -5000)
				carWeight = p.getShort(1);
			if (p.getShort(3) != -5000)
				displacement = p.getShort(3);
			if (p.get(5) != (byte)0x88)
				lossCoefficient = p.get(5);
			if (p.getShort(10) != -5000)
				gasolinePrice = p.getShort(10);
		} else if (state == 4) {
			distanceRevision = p.getShort(6);
		} else if (state == 8) {
			gasMileageRevision = p.getShort(8);
		} else {
			lastMileageReset = state;
		}
	}

	/** The user points as the app's UserPoint.bin (count, 35-byte items) zipped under ResidentFlash2/, in chunks. */
	private void sendUserPoints() {
		byte[] zip;
		try {
			ByteBuffer file;
			synchronized (userPoints) {
				file = le(4 + 35 * userPoints.size());
				file.putInt(userPoints.size());
				int key = 0x55000000;
				for (float[] pt : userPoints) {
					int carHead = (int)pt[2];
					file.putInt(++key).putInt(key).putFloat(pt[1]).putFloat(pt[0]).put((byte)0);
					file.putShort((short)(pt[3] == 1 ? 2200 : 1250)).put((byte)pt[3]).put((byte)0);
					file.put((byte)((carHead + 36) % 72)).put((byte)8).put((byte)carHead).put((byte)8).put((byte)4);
					file.putInt(0).put((byte)1).put((byte)0).putShort((short)0).put((byte)0);
				}
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(bytes);
			out.putNextEntry(new ZipEntry("ResidentFlash2/UserPoint.bin"));
			out.write(file.array());
			out.close();
			zip = bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		int chunks = (zip.length + USER_POINT_CHUNK - 1) / USER_POINT_CHUNK;
		for (int i = 0; i < chunks; i++) {
			ByteBuffer p = le(16 + USER_POINT_CHUNK);
			p.put((byte)1).putShort((short)0).put((byte)0).putShort((short)USER_POINT_CHUNK).putShort((short)0);
			p.putShort((short)i).putShort((short)0).putInt(zip.length);
			p.put(zip, i * USER_POINT_CHUNK, Math.min(USER_POINT_CHUNK, zip.length - i * USER_POINT_CHUNK));
			send(frame(true, 0x4654, p.array()));
		}
	}

	/** GPS DB chunks: header (type 0, bcc, size, index, file size) and data; the DB version is read from the MyDB.bin inside. */
	private void gpsDbChunk(ByteBuffer p) {
		int chunk = p.getShort(4), index = p.getShort(8), fileSize = p.getInt(12);
		byte bcc = 0;
		for (int i = 4; i < 16 + chunk; i++)
			bcc ^= p.get(i);
		if (p.get(0) != 0 || bcc != p.get(3) || (index != 0 && (m_gpsDbIn == null || index != m_iGpsDbIndex + 1))) {
			badFrames++;
			m_gpsDbIn = null;
			return;
		}
		if (index == 0)
			m_gpsDbIn = new ByteArrayOutputStream();
		m_iGpsDbIndex = index;
		m_gpsDbIn.write(p.array(), 16, Math.min(chunk, fileSize - m_gpsDbIn.size()));
		if (m_gpsDbIn.size() < fileSize)
			return;
		gpsDb = m_gpsDbIn.toByteArray();
		m_gpsDbIn = null;
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(gpsDb))) {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				if (e.getName().equals("MyDB.bin")) {
					byte[] head = zip.readNBytes(44);
					gpsDbVersion = new String(head, 12, 32, StandardCharsets.US_ASCII).trim();
				}
			}
		} catch (IOException e) {
			badFrames++;
		}
	}
}
