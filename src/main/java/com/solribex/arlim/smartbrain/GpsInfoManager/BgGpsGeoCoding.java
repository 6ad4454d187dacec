/*
 * Resolves a latitude and longitude to an area index from 0 to 46, whose names come from a string
 * array resource, and finds time-stamped data files for an area. getAreaCodeFromLocation asks the
 * platform Geocoder and, if that throws, falls back to the JSON reply of the web geocoding
 * service; both paths match an admin-area name against JP_AREA_NAME by position. getPInfoAreaCode
 * picks the area either from the current alert item or from the current GPS fix. getAreaFolderName
 * turns an index into a folder name, and getPInfoFileList keeps the files in that folder whose
 * names encode today's date and an hour range that contains the current hour.
 */
package com.solribex.arlim.smartbrain.GpsInfoManager;

import android.location.Address;
import android.location.Geocoder;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BgGpsGeoCoding {
	/**
	 * Each value from 0 to 46 is the position of the matching name in JP_AREA_NAME, and
	 * JP_AREA_MAX is the loop bound for that array.
	 */
	public static final int JP_AREA_UNKNOWN = -1;
	public static final int JP_AREA_HOKKAIDO = 0;			// 北海道
	public static final int JP_AREA_AOMORI_KEN = 1;			// 青森県
	public static final int JP_AREA_IWATE_KEN = 2;			// 岩手県
	public static final int JP_AREA_MIYAGI_KEN = 3;			// 宮城県
	public static final int JP_AREA_AKITA_KEN = 4;			// 秋田県
	public static final int JP_AREA_YAMAGATA_KEN = 5;		// 山形県
	public static final int JP_AREA_FUKUSHIMA_KEN = 6;		// 福島県
	public static final int JP_AREA_IBARAKI_KEN = 7;		// 茨城県
	public static final int JP_AREA_TOCHIGI_KEN = 8;		// 栃木県
	public static final int JP_AREA_GUNMA_KEN = 9;			// 群馬県
	public static final int JP_AREA_SAITAMA_KEN = 10;		// 埼玉県
	public static final int JP_AREA_CHIBA_KEN = 11;			// 千葉県 
	public static final int JP_AREA_TOKYO_TO = 12;			// 東京都   
	public static final int JP_AREA_KANAGAWA_KEN = 13;		// 神奈川県
	public static final int JP_AREA_NIIGATA_KEN = 14;		// 新潟県
	public static final int JP_AREA_TOYAMA_KEN = 15;		// 富山県
	public static final int JP_AREA_ISHIKAWA_KEN = 16;		// 石川県
	public static final int JP_AREA_FUKUI_KEN = 17;			// 福井県
	public static final int JP_AREA_YAMANASHI_KEN = 18;		// 山梨県
	public static final int JP_AREA_NAGANO_KEN = 19;		// 長野県
	public static final int JP_AREA_GIFU_KEN = 20;		// 岐阜県
	public static final int JP_AREA_SHIZUOKA_KEN = 21;		// 静岡県
	public static final int JP_AREA_AICHI_KEN = 22;		//  愛知県
	public static final int JP_AREA_MIE_KEN = 23;	// 三重県
	public static final int JP_AREA_SHIGA_KEN = 24;	// 滋賀県
	public static final int JP_AREA_KYOTO_HU = 25;	// 京都府
	public static final int JP_AREA_OSAKA_HU = 26;	// 大阪府
	public static final int JP_AREA_HYOGO_KEN = 27;		// 兵庫県
	public static final int JP_AREA_NARA_KEN = 28;	// 奈良県  
	public static final int JP_AREA_WAKAYAMA_KEN = 29;	// 和歌山県
	public static final int JP_AREA_TOTTORI_KEN = 30;	// 鳥取県
	public static final int JP_AREA_SHIMANE_KEN = 31;	// 島根県 
	public static final int JP_AREA_OKAYAMA_KEN = 32;	// 岡山県
	public static final int JP_AREA_HIROSHIMA_KEN = 33;	// 広島県
	public static final int JP_AREA_YAMAGUCHI_KEN = 34;	// 山口県 
	public static final int JP_AREA_TOKUSHIMA_KEN = 35;	// 徳島県 
	public static final int JP_AREA_KAGAWA_KEN = 36;	// 香川県  
	public static final int JP_AREA_EHIME_KEN = 37;		// 愛媛県
	public static final int JP_AREA_KOCHI_KEN = 38;		// 高知県
	public static final int JP_AREA_FUKUOKA_KEN = 39;	// 福岡県
	public static final int JP_AREA_SAGA_KEN = 40;		// 佐賀県 
	public static final int JP_AREA_NAGASAKI_KEN = 41;   // 長崎県     
	public static final int JP_AREA_KUMAMOTO_KEN = 42;   // 熊本県
	public static final int JP_AREA_OITA_KEN = 43;		// 大分県
	public static final int JP_AREA_MIYAZAKI_KEN = 44;   // 宮崎県    
	public static final int JP_AREA_KAGOSHIMA_KEN = 45;   // 鹿児島県
	public static final int JP_AREA_OKINAWA_KEN = 46;   // 沖縄県
	public static final int JP_AREA_MAX = 47;




	/**
	 * Loaded once at class initialisation, so the application instance must exist before this
	 * class is first used; the array needs at least JP_AREA_MAX entries for the lookups below.
	 */
	public static String[] JP_AREA_NAME = BgApplication.getInstance().getResources().getStringArray(R.array.jp_area_array_names);


	/**
	 * Each instance has its own Geocoder in the Japanese locale, so the admin-area names it
	 * returns can be compared with the resource names.
	 */
	private Geocoder mCoder  = new Geocoder(BgApplication.getInstance(),Locale.JAPANESE);


	/**
	 * Returns the index of the matching name, or JP_AREA_UNKNOWN when no address has an admin area
	 * or the first one found matches no name.
	 */
	public int getAreaCodeFromLocation(double lat ,double lon ) 
	{

		int retAreaCode = JP_AREA_UNKNOWN;

		try
		{
			// At most 5 candidate addresses are requested; any exception from here on switches to
			// the JSON lookup.
			List<Address> addr = mCoder.getFromLocation(lat, lon, 5);
			int nSize = addr.size();
			
			if(nSize > 0) 
			{
				for(int i = 0; i < nSize;i++)
				{
					String strAreaName = addr.get(i).getAdminArea();
					// only the first address with an admin area is checked
					if(strAreaName != null)
					{
						for(int j = 0 ; j < JP_AREA_MAX; j++)
						{
							if(strAreaName.equals(JP_AREA_NAME[j]) == true)
							{
								retAreaCode = j;
								return retAreaCode; 
								// if it has a area name in JP_AREA_NAME. it will be returned here. 
							}
						}
						// An admin area that matches no name ends the search without looking at
						// later addresses.
						return retAreaCode;
					}
				}
			}
		}
		catch(Exception e)
		{
			retAreaCode = getAreaCodeFromLocationByJsonParsing(lat,lon); 
		}


		return retAreaCode;
	}

	/**
	 * Same lookup over HTTP: it fetches the reverse-geocode JSON in Japanese and returns the first
	 * matching level-1 area, or JP_AREA_UNKNOWN.
	 */
	public int getAreaCodeFromLocationByJsonParsing(double lat ,double lon ) 
	{
		
		int retVal = JP_AREA_UNKNOWN;
		
		HttpGet httpGet = new HttpGet("http://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lon + "&sensor=false&language=" + Locale.JAPANESE);
		HttpClient client = new DefaultHttpClient();
		StringBuilder stringBuilder = new StringBuilder();
		boolean isValidAddressFound = false;


		try {
			HttpEntity entity = client.execute(httpGet).getEntity();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(entity.getContent(), "UTF-8")
					);

			int b;

			// Reads the body one character at a time into the builder.
			while ((b = reader.read()) != -1) {
				stringBuilder.append((char) b);
			}
			reader.close();

		} catch (ClientProtocolException e) {
			// Request and read errors are only printed; the parsing below still runs on whatever
			// text was collected.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down whether or not the request succeeded.
			client.getConnectionManager().shutdown();
		}

		try {

			JSONObject jsonObject = new JSONObject(stringBuilder.toString());
			JSONArray array = jsonObject.getJSONArray("results");
			int lengthOfArray = array.length();

			// Only the first 5 results are examined, the same limit as the Geocoder path.
			if(lengthOfArray > 5)	// only 5.
			{
				lengthOfArray = 5;
			}

			// Unlike the Geocoder path, a level-1 component whose name matches nothing does not
			// stop the search; the loops go on until a match is found.
			for(int i = 0 ; i < lengthOfArray && isValidAddressFound == false; i++)
			{
				array = jsonObject.getJSONArray("results");
				JSONObject aResultsItem = array.getJSONObject(i);

				array = aResultsItem.getJSONArray("address_components");


				for(int j = 0; j < (array.length())  && isValidAddressFound == false ; j++)
				{
					JSONObject aAddressComponentItem = array.getJSONObject(j);
					JSONArray arrayInsideAnAddrComponent = aAddressComponentItem.getJSONArray("types");

					// Only the first entry of each component's types array is checked.
					String strTempType = arrayInsideAnAddrComponent.getString(0);
					if(strTempType != null && strTempType.length() > 0 && strTempType.equalsIgnoreCase("administrative_area_level_1") == true)
					{
						// get long_name
						strTempType = aAddressComponentItem.getString("long_name");

						if(strTempType != null && strTempType.length() > 0 )
						{
							for(int k = 0 ; k < JP_AREA_MAX; k++)
							{
								if(strTempType.equals(JP_AREA_NAME[k]) == true)
								{
									retVal = k;
									isValidAddressFound = true;
									break;
								}
							}
						}
					}

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return retVal;
	}

	
	
	/**
	 * With bp_case the alert item's sub type is used directly as the area code; otherwise the
	 * current GPS position is geocoded, and -1 (JP_AREA_UNKNOWN) comes back when there is no GPS
	 * data.
	 */
	public static int getPInfoAreaCode(boolean bp_case)
	{
		int currentPos = -1;
		if(bp_case)
		{
			//	BP warning case
			currentPos = BgGuiInterface.sharedInterface().getAlertData().getAlertItem().getSubType();
		}
		else
		{
			BgGpsGeoCoding coder = new BgGpsGeoCoding();
			BgGpsData data = BgGuiInterface.sharedInterface().getAlertData().getGpsData();
			if(data != null)
			{
				currentPos = coder.getAreaCodeFromLocation(data.getLat(),data.getLon());				
			}

		}
		return currentPos;
	}
	
	
	public static String getAreaFolderName(int areaCode)
	{
		// folder name is "pinfo0" followed by the two-digit area number
		
		StringBuffer strTemp = new StringBuffer();
		
		// Only indices 0 to 46 produce a name: area+1, padded to two digits, follows "pinfo0", so
		// 0 gives pinfo001, 8 gives pinfo009 and 12 gives pinfo013.
		if(areaCode >= 0 && areaCode < 47)
		{
			strTemp.append("pinfo0");
			if(areaCode  < 9)
			{
				strTemp.append(0);
			}
			
			strTemp.append(areaCode+1);
			
		}
		
		return strTemp.toString();
	}

	
	
	/**
	 * Returns the files in the area's folder that are valid for the current hour today; the list
	 * stays empty when the folder is missing or holds no such file.
	 */
	public static ArrayList<File> getPInfoFileList(int areaCodeRtgRequest)
	{
		ArrayList<File> resultArray = new ArrayList<File>();
		
		
		// search file in the directory about area code.
		// if exist, return array of files.
				
		// convert area code to folder name, and make list of files, then save in file array;
		
		String folderName = "pinfo/" + getAreaFolderName(areaCodeRtgRequest);
		
		File pInfoBaseDirectory = new File(BgDownloadManager.getFilePath(folderName));
		
		if(pInfoBaseDirectory.exists() && 
				pInfoBaseDirectory.listFiles().length > 0)
		{			
			for(File tempFileItem : pInfoBaseDirectory.listFiles())
			{
				// check if it is a  include current time slot file.
				// make time data from file name.

				String fileName = tempFileItem.getName();
				
				// In the file name, char 0 is the year offset from 2010, char 1 the month as one
				// hex digit (A to C mean 10 to 12), chars 2-3 the day, 4-5 the start hour and 6-7
				// the end hour; a name shorter than 8 chars or one with non-digits makes substring
				// or parseInt throw.
				int pinfoYear = Integer.parseInt(fileName.substring(0, 1)) + 2010;
				int pinfoMonth = Integer.parseInt(fileName.substring(1,2),16);
				
				int pinfoDay = Integer.parseInt(fileName.substring(2,4));
				int pinfoStartHour = Integer.parseInt(fileName.substring(4,6));
				int pinfoEndHour = Integer.parseInt(fileName.substring(6,8));
				
				Calendar calendar = Calendar.getInstance();
				
				int currentYear = calendar.get(Calendar.YEAR);
				// Calendar months are 0-based, hence the +1 to compare with the file's 1 to 12
				// month.
				int currentMonth = calendar.get(Calendar.MONTH)+1; 
				
				int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
				int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
				
				// Both hour bounds are inclusive, so a file for hours 09 to 17 matches from 9:00
				// through 17:59.
				if(pinfoYear == currentYear && 
						pinfoMonth == currentMonth &&
						pinfoDay  == currentDay &&
						currentHour >= pinfoStartHour &&
						currentHour <= pinfoEndHour)
				{
					resultArray.add(tempFileItem);
				}
			
			}
			
		}
		
		return resultArray;
	}

}
