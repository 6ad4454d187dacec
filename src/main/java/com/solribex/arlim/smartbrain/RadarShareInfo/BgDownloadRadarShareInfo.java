/*
 * Sends and fetches shared radar point reports over HTTP POST to one fixed endpoint, through one
 * lazily created instance. setDownload and setUpload arm two flags. Each download or upload call
 * starts a new thread, which checks its flag when it runs. The thread builds a form from the
 * current GPS position in degrees, minutes and seconds plus a date-derived key, then posts it.
 * Download hands the EUC-JP response text to BgAlertManager, and upload disarms its own flag once
 * a post completes.
 */
package com.solribex.arlim.smartbrain.RadarShareInfo;

import android.text.format.Time;

import com.solribex.arlim.smartbrain.AlertData.BgGpsDMSData;
import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.AlertManager.BgAlertManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class BgDownloadRadarShareInfo {
	public static final String URL = "http://www.radarshare.example/rtpinfo/exec/";
	private static final String S02_DEVICE_IDENTITY = "RFS02A";

	private static BgDownloadRadarShareInfo m_sharedRadarShareInfo = null;
	/**
	 * The worker threads read these flags when they start, not when download or upload is called;
	 * upload clears m_isUploading after a post returns without exception, while download never
	 * clears m_isDownloading.
	 */
	private boolean m_isDownloading = false;
	private boolean m_isUploading = false;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static BgDownloadRadarShareInfo sharedClass() {
		if (m_sharedRadarShareInfo == null) {
			m_sharedRadarShareInfo = new BgDownloadRadarShareInfo();
		}
		return m_sharedRadarShareInfo;
	}

	public void setDownload(boolean isDownload) {
		m_isDownloading = isDownload;
	}
	
	public void setUpload(boolean isUpload) {
		m_isUploading = isUpload;
	}

	/**
	 * Returns true at once in every case, because the request runs on a new thread; BgAlertManager
	 * is reloaded only if the flag is set when the thread runs and the request succeeds.
	 */
	public boolean download(final int level, final BgGpsData gpsData) {
		boolean isDownload = true;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (m_isDownloading) {
					HttpClient httpClient = new DefaultHttpClient();
					BgGpsDMSData dms = gpsData.getGpsCurrentDMS();
					int dateKey = getDateKey();
					// Maps the stored distance index to the band value: 0 gives 100000, 1 gives
					// 150000 and any other value 200000.
					int band = BgSystemConfigData.getSingleton().getFunctionSetting().getShareRdDistance();
					if (band == 0) {
						band = 100 * 1000;
					} else if (band == 1) {
						band = 150 * 1000;
					} else {
						band = 200 * 1000;
					}
					HttpPost request = makeDownloadHttpPost(dateKey, band, level, dms, URL);
					try {
						HttpResponse res = httpClient.execute(request);
						HttpEntity entity = res.getEntity();
						// The body is decoded as EUC-JP, the same encoding as the form that was
						// sent, and rebuilt with a newline after each line, so an empty body
						// yields an empty string.
						BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent(), "EUC-JP"));
						StringBuilder res_body_sb = new StringBuilder();
						String line;
						while ((line = br.readLine()) != null) {
							res_body_sb.append(line).append("\n");
						}
						BgAlertManager.getSingleton().reloadRdSharePoint(res_body_sb.toString());
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Each thread creates its own client, so the client is shut down after
						// success and failure alike.
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
		};
		new Thread(runnable).start();
		return isDownload;
	}

	/**
	 * Builds the receive form: degrees and minutes go as integers, seconds as decimal doubles, and
	 * level in decimal, unlike the upload form.
	 */
	private HttpPost makeDownloadHttpPost(final int dateKey, final int band, final int level,
		BgGpsDMSData dms, final String url) {
		HttpPost request = new HttpPost(url);
		Vector<NameValuePair> nameValue = new Vector<NameValuePair>();
		nameValue.add(new BasicNameValuePair("mode", "receive"));
		nameValue.add(new BasicNameValuePair("lat_d", Integer.toString(dms.getLatDD())));
		nameValue.add(new BasicNameValuePair("lat_m", Integer.toString(dms.getLatMM())));
		nameValue.add(new BasicNameValuePair("lat_s", Double.toString(dms.getLatSS())));
		nameValue.add(new BasicNameValuePair("lon_d", Integer.toString(dms.getLonDD())));
		nameValue.add(new BasicNameValuePair("lon_m", Integer.toString(dms.getLonMM())));
		nameValue.add(new BasicNameValuePair("lon_s", Double.toString(dms.getLonSS())));
		nameValue.add(new BasicNameValuePair("band", Integer.toString(band)));
		nameValue.add(new BasicNameValuePair("level", Integer.toString(level)));
		nameValue.add(new BasicNameValuePair("key", Integer.toString(dateKey)));
		request.setEntity(makeEntity(nameValue));
		return request;
	}

	/**
	 * Uses the same thread pattern as download, but nothing is read back; a post that throws
	 * leaves m_isUploading set, so the next upload call tries again.
	 */
	public boolean upload(final int level, final BgGpsData gpsData) {
		boolean isUpload = true;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (m_isUploading) {
					HttpClient httpClient = new DefaultHttpClient();
					BgGpsDMSData dms = gpsData.getGpsCurrentDMS();
					int dateKey = getDateKey();
					HttpPost request = makeUploadHttpPost(level, dateKey, dms, URL);
					try {
						httpClient.execute(request);
						m_isUploading = false;
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
		};
		new Thread(runnable).start();
		return isUpload;
	}

	private HttpPost makeUploadHttpPost(final int level, final int dateKey, BgGpsDMSData dms, final String url) {
		HttpPost request = new HttpPost(url);
		Vector<NameValuePair> nameValue = new Vector<NameValuePair>();
		nameValue.add(new BasicNameValuePair("mode", "send"));
		nameValue.add(new BasicNameValuePair("lat_d", Integer.toString(dms.getLatDD())));
		nameValue.add(new BasicNameValuePair("lat_m", Integer.toString(dms.getLatMM())));
		nameValue.add(new BasicNameValuePair("lat_s", Double.toString(dms.getLatSS())));
		nameValue.add(new BasicNameValuePair("lon_d", Integer.toString(dms.getLonDD())));
		nameValue.add(new BasicNameValuePair("lon_m", Integer.toString(dms.getLonMM())));
		nameValue.add(new BasicNameValuePair("lon_s", Double.toString(dms.getLonSS())));
		// Level is sent in lowercase hexadecimal here, so 10 goes out as a and 255 as ff.
		nameValue.add(new BasicNameValuePair("level", String.format("%x", level)));
		nameValue.add(new BasicNameValuePair("term", S02_DEVICE_IDENTITY));
		nameValue.add(new BasicNameValuePair("key", Integer.toString(dateKey)));
		request.setEntity(makeEntity(nameValue));
		return request;
	}

	/**
	 * Encodes the pairs as an EUC-JP form body; if that encoding is unsupported, it prints the
	 * error and returns null, which the caller sets on the request as it is.
	 */
	private HttpEntity makeEntity(Vector<NameValuePair> nameValue) {
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(nameValue, "EUC-JP");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * The key is year times the one-based month, divided by the day of month with integer
	 * division. Time.month counts from 0, hence the plus one, and monthDay starts at 1, so the
	 * divisor is never zero; month index 2 on day 4 gives year*3/4.
	 */
	private int getDateKey() {
		Time time = new Time();
		time.set(System.currentTimeMillis());
		int n = (time.year * (time.month + 1)) / time.monthDay;
		return n;
	}
}
