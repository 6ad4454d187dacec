/*
 * Stand-in for the maker's web servers, which can't be had here: www.maker.example (the data files
 * that the app downloads and the traffic page) and www.radarshare.example (the shared radar
 * positions). A small HTTP server on this machine, port 80; the JVM's hosts file (pom.xml,
 * stubs/server/hosts) points both names at 127.0.0.1. Written from the app's own code.
 */
package com.solribex.arlim.smartbrain.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * www.maker.example answers GET with the file put at that path (404 when there is none);
 * www.radarshare.example/rtpinfo/exec/ keeps the radars posted with mode=send and answers
 * mode=receive with those within the asked band (metres) of the asked position. Form fields come
 * in EUC-JP; positions travel as degrees, minutes and seconds.
 */
public class BgMakerServer {
	public static final String MAKER = "www.maker.example";
	public static final String RADAR_SHARE = "www.radarshare.example";
	public static final String RADAR_SHARE_PATH = "/rtpinfo/exec/";
	private static final String EUC_JP = "EUC-JP";

	/** Every request, as "GET www.maker.example/cb_data/cb_data_02.dat" or "POST ... mode=send". */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The shared radars: lat, lon, level. */
	public final List<double[]> radars = Collections.synchronizedList(new ArrayList<double[]>());

	private final Map<String, byte[]> m_files = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer m_server;

	private BgMakerServer(HttpServer server) {
		m_server = server;
	}

	/**
	 * Starts the server on port 80. Another run on this machine may hold the port for a while (the
	 * start command, another test JVM, all the longer on a busy machine): it waits up to ten
	 * minutes for it.
	 */
	public static BgMakerServer start() throws IOException {
		HttpServer server = null;
		for (int i = 0; server == null; i++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 16);
			} catch (BindException e) {
				if (i >= 6000)
					throw e;
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
		final BgMakerServer stub = new BgMakerServer(server);
		server.createContext("/", exchange -> {
			try {
				stub.handle(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return stub;
	}

	/** The servers go away: connections are refused. */
	public void stop() {
		m_server.stop(0);
	}

	/** A file on www.maker.example, path as "/cb_data/cb_data_02.dat". */
	public void put(String path, byte[] data) {
		m_files.put(path, data);
	}

	public void put(String path, String text) {
		put(path, text.getBytes(StandardCharsets.US_ASCII));
	}

	public void remove(String path) {
		m_files.remove(path);
	}

	/** How many times the path was asked for. */
	public int count(String request) {
		synchronized (requests) {
			return Collections.frequency(requests, request);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":.*", "");
		String path = exchange.getRequestURI().getPath();
		if (host.equals(RADAR_SHARE) && path.equals(RADAR_SHARE_PATH) && exchange.getRequestMethod().equals("POST")) {
			Map<String, String> form = form(exchange.getRequestBody());
			requests.add("POST " + host + path + " mode=" + form.get("mode"));
			if ("send".equals(form.get("mode"))) {
				radars.add(new double[] {degrees(form, "lat"), degrees(form, "lon"), Integer.parseInt(form.get("level"), 16)});
				answer(exchange, 200, "OK\n");
			}
			else if ("receive".equals(form.get("mode"))) {
				answer(exchange, 200, near(degrees(form, "lat"), degrees(form, "lon"), Double.parseDouble(form.get("band"))));
			}
			else {
				answer(exchange, 400, null);
			}
			return;
		}
		requests.add(exchange.getRequestMethod() + " " + host + path);
		byte[] file = host.equals(MAKER) ? m_files.get(path) : null;
		if (file == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.sendResponseHeaders(200, file.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(file);
		}
	}

	/** The first line is a header the app skips; then "no,key,lat,lon,level" with D.M.S.s positions and a hex level. */
	private String near(double lat, double lon, double band) {
		StringBuilder text = new StringBuilder("RTPINFO\n");
		synchronized (radars) {
			int n = 0;
			for (double[] radar : radars) {
				if (metres(lat, lon, radar[0], radar[1]) <= band)
					text.append(++n).append(",0,").append(dms(radar[0])).append(',').append(dms(radar[1])).append(',')
							.append(Integer.toHexString((int)radar[2])).append('\n');
			}
		}
		return text.toString();
	}

	private static double metres(double lat1, double lon1, double lat2, double lon2) {
		double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371000;
	}

	private static String dms(double deg) {
		int d = (int)deg;
		int m = (int)((deg - d) * 60);
		double s = (deg - d - m / 60.0) * 3600;
		return d + "." + m + "." + String.format(Locale.ROOT, "%.3f", s);
	}

	private static double degrees(Map<String, String> form, String name) {
		return Integer.parseInt(form.get(name + "_d")) + Integer.parseInt(form.get(name + "_m")) / 60.0
				+ Double.parseDouble(form.get(name + "_s")) / 3600.0;
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString(StandardCharsets.US_ASCII).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), EUC_JP), URLDecoder.decode(pair.substring(eq + 1), EUC_JP));
		}
		return form;
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		if (text == null) {
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		byte[] body = text.getBytes(EUC_JP);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=EUC-JP");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
