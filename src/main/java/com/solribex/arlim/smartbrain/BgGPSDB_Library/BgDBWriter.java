/*
 * Converts a comma-separated alert list into a block-indexed binary database in three passes over
 * the data. The first pass counts source lines, and the second parses each line into a BgDBItem
 * through a fixed chain of Set* methods. Each accepted item is written at its index slot in
 * temp.bin, and its temp offset is grouped under the block key derived from its position. The last
 * pass writes a file header, then one block header per key in ascending key order, then each
 * block's items copied contiguously out of temp.bin. An optional Handler receives percentage
 * messages throughout, and WriteDB returns true only if the final pass completes without an
 * exception.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Library;

import android.os.Handler;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBBlockHeader;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBFileHeader;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgDBItem;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.TOKEN_TYPE;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.SystemConfig.BgSystemConfigData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class BgDBWriter
{
	/**
	 * Token slot that holds the pair id for ALERT_OB_OS records; the other camera types take it
	 * from slot 6.
	 */
	public final static int ALERT_OS_PAIR_ID	= 22;

	/**
	 * Returns false when either read pass throws, leaving the destination untouched, and false
	 * when the output pass throws after the destination may already be truncated. On every path
	 * after the first pass, 100 is sent to the Handler, even on failure.
	 */
	public static boolean WriteDB(String strSourcePath, String strDestPath, Handler hProgress)
	{
		boolean bResult = false;
		
		if (hProgress != null)
			hProgress.sendEmptyMessage(0);
		
		int nTokenItem = 0;
		int nTokenIndex = 0;
		int temp;

		try
		{
			// Counts every line, including ones later rejected, so later percentages are accepted
			// items over all lines.
			BufferedReader br = new BufferedReader(new FileReader(strSourcePath));
			while (br.ready())
			{
				br.readLine();
				++nTokenItem;
			}
			br.close();
		}
		catch (Exception e)
		{
			// An unreadable source writes nothing, so the DB in place stays.
			e.printStackTrace();
			return false;
		}

		// TreeMap keeps block keys sorted, which fixes the order of the block table and of the
		// data areas.
		TreeMap<Integer, ArrayList<Integer>> blockMap = new TreeMap<Integer, ArrayList<Integer>>();

		BufferedReader br = null;
		RandomAccessFile tempRAf = null;
		try
		{

			br = new BufferedReader(new FileReader(strSourcePath));
			// temp.bin is not truncated; stale bytes past this run's items are never read because
			// only offsets recorded below are copied back.
			tempRAf = new RandomAccessFile(BgDownloadManager.getFilePath("temp.bin"), "rw");

			StringBuilder sbLineBuffer = new StringBuilder();
			// Only the first 25 fields of a line are kept; a 26th comma indexes past the array and
			// fails the whole write. Slots beyond a line's last comma keep the previous line's
			// text.
			StringBuilder sbToken[] = new StringBuilder[25];
			int nItemType = 0;
			
			for (int i = 0; i < sbToken.length; ++i)
				sbToken[i] = new StringBuilder();

			while (br.ready())
			{
				sbLineBuffer.delete(0, sbLineBuffer.length());
				sbLineBuffer.append(br.readLine());

				int nStringLength = sbLineBuffer.length();
				int nStringIndex = 0, nTokenPos = 0;
				for (int i = 0; i < nStringLength; ++i)
				{
					if (sbLineBuffer.charAt(i) == ',')
					{
						sbToken[nTokenPos].delete(0, sbToken[nTokenPos].length());
						// An empty field between two commas leaves the slot empty, and text after
						// the final comma is never stored.
						if(i-1>=nStringIndex)
						sbToken[nTokenPos].append(sbLineBuffer.subSequence(nStringIndex, i));
						nStringIndex = i + 1;
						++nTokenPos;
					}
				}

				BgDBItem item = new BgDBItem();

				// Order matters: later setters read alert, roadType, subType and is2kon set by
				// earlier ones, and short-circuiting skips the line on the first false. A
				// NumberFormatException or empty-slot charAt in any setter aborts the whole
				// conversion rather than only this line.
				if (SetAlertPosition(item, sbToken)
						&& SetAlertType(item, sbToken)
						&& SetRoadType(item, sbToken)
						&& SetAlertAngle(item, sbToken)
						&& SetAlertOption(item, sbToken)
						&& SetAlertSpeed(item, sbToken)
						&& SetAlertRange(item, sbToken))
				{
					// uuid is the index among accepted lines, not the source line number.
					item.uuid = nItemType;
					item.key = BgDBUtils.makeKeyValue(item.lat, item.lon, item.cm_head, item.car_head, item.alert);

					// Item n sits at n × DB_ITEM_SIZE in temp.bin; that byte offset is what the
					// block list stores.
					tempRAf.seek(nItemType * BgDBItem.DB_ITEM_SIZE);
					tempRAf.write(item.GetByteStream(), 0, BgDBItem.DB_ITEM_SIZE);

					// map에서 찾고 없으면 새로 만든다
					int nDbIdKey = BgDBUtils.GetDbId(item.lat, item.lon).GetKey();
					ArrayList<Integer> arrayList;

					if (blockMap.containsKey(nDbIdKey))
					{
						arrayList = blockMap.get(nDbIdKey);
					}
					else
					{
						arrayList = new ArrayList<Integer>();
						blockMap.put(nDbIdKey, arrayList);
					}
					// 저장할 dbid에 삽입
					arrayList.add(nItemType * BgDBItem.DB_ITEM_SIZE);
					++nItemType;
				}
				
				// Changes only when the integer percentage moves, so each value is sent once;
				// rejected lines keep it below 100.
				temp = (nItemType*100)/nTokenItem;
				
				if(nTokenIndex != temp)
				{
					nTokenIndex = temp;
					if(hProgress != null)
						hProgress.sendEmptyMessage(nTokenIndex);
				}
				
			}

			br.close();
			tempRAf.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try { if (br != null) br.close(); } catch (Exception ex) {}
			try { if (tempRAf != null) tempRAf.close(); } catch (Exception ex) {}
			return false;
		}
		
		if(hProgress != null)
			hProgress.sendEmptyMessage(0);
		
		nTokenIndex=0;

		// DB 파일 작성
		try
		{
			RandomAccessFile fp = new RandomAccessFile(strDestPath, "rw");
			RandomAccessFile tempFp = new RandomAccessFile(BgDownloadManager.getFilePath("temp.bin"), "rw");
			
			byte readBuffer[] = new byte[BgDBItem.DB_ITEM_SIZE];

			// 파일헤더
			BgDBFileHeader fileHeader = new BgDBFileHeader();
			fileHeader.dwRangeDivision = BgDBUtils.DB_BLOCK_DIV_VALUE;
			fileHeader.dwBlockSize = blockMap.size();
			// Item count records source lines, not accepted items.
			fileHeader.dwItemSize = nTokenItem;
			byte[] pStrVer = BgSystemConfigData.getSingleton().getDataConfigSetting().getGpsDbVersionString().getBytes();
			
			// A version string longer than strVersion throws here and the method returns false.
			System.arraycopy(pStrVer, 0, fileHeader.strVersion, 0, pStrVer.length);

			// Truncation drops any previous database so a shorter result leaves no old tail.
			fp.setLength(0);
			fp.seek(0);
			fp.write(fileHeader.GetByteStream(), 0, BgDBFileHeader.DB_FILE_HEADER_SIZE);

			// 블록 (Offset table) 위치 설정
			int writePos = BgDBFileHeader.DB_FILE_HEADER_SIZE;
			// Data starts after the whole block table; with 3 blocks the first block's items begin
			// at DB_FILE_HEADER_SIZE + 3 × DB_BLOCK_HEADER_SIZE.
			int dataPos = writePos + BgDBBlockHeader.DB_BLOCK_HEADER_SIZE * fileHeader.dwBlockSize;

			Iterator iterator = blockMap.entrySet().iterator();

			// One header object is reused; each iteration overwrites all three fields before
			// serialising it.
			BgDBBlockHeader emptyHeader = new BgDBBlockHeader();
			int nBlockCount = 0;
			while (iterator.hasNext())
			{
				Map.Entry mapEntry = (Map.Entry) iterator.next();

				ArrayList<Integer> arrayList = (ArrayList<Integer>) mapEntry.getValue();

				emptyHeader.dbidKey = (Integer) mapEntry.getKey();
				emptyHeader.dwSize = arrayList.size();
				emptyHeader.dwOffset = dataPos;

				fp.seek(writePos);
				fp.write(emptyHeader.GetByteStream(), 0, BgDBBlockHeader.DB_BLOCK_HEADER_SIZE);

				fp.seek(dataPos);

				// 3) arraylist.size만큼 데이터를 temp.bin으로부터 읽어 들인다.
				for (int i = 0; i < arrayList.size(); i++)
				{
					// Reads each item back from its recorded temp offset and packs it at the next
					// slot of this block's data area.
					tempFp.seek(arrayList.get(i));
					tempFp.read(readBuffer, 0, BgDBItem.DB_ITEM_SIZE);

					// 4) 데이터를 써넣는다.
					fp.seek((i * BgDBItem.DB_ITEM_SIZE) + dataPos);
					fp.write(readBuffer, 0, BgDBItem.DB_ITEM_SIZE);
				}

				// 5) 다음 블록 정보를 위해, size, offset 등을 설정
				writePos += BgDBBlockHeader.DB_BLOCK_HEADER_SIZE;
				// Next block starts right after this one: a block with 2 items at offset X moves
				// the start to X + 2 × DB_ITEM_SIZE.
				dataPos = emptyHeader.dwOffset + emptyHeader.dwSize * BgDBItem.DB_ITEM_SIZE;

				++nBlockCount;
				// When the map is empty the loop never runs, so this division by a zero block
				// count is not reached.
				temp = (nBlockCount*100)/fileHeader.dwBlockSize;
				
				if(nTokenIndex != temp)
				{
					nTokenIndex = temp;
					
					if(hProgress != null)
						hProgress.sendEmptyMessage(nTokenIndex);
				}

			} // while(iterator)

			fp.close();
			tempFp.close();
			
			blockMap.clear();
			
			bResult = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	
		

		if(hProgress != null)
			hProgress.sendEmptyMessage(100);
		
		BgApplication.requestGC();
		
		return bResult;
	}

	/**
	 * Converts degrees, minutes and seconds to decimal degrees, e.g. 37, 30, 0 gives 37.5. If any
	 * of the six fields is empty, lat and lon keep their defaults; the method never rejects a
	 * line.
	 */
	private static boolean SetAlertPosition(BgDBItem item, StringBuilder[] sbToken)
	{
		if (!sbToken[9].toString().equals("") && !sbToken[10].toString().equals("") && !sbToken[11].toString().equals("") && !sbToken[12].toString().equals("") && !sbToken[13].toString().equals("") && !sbToken[14].toString().equals(""))
		{	
				item.lat = (float) (Double.parseDouble(sbToken[9].toString()) + Double.parseDouble(sbToken[10].toString()) / 60. + Double.parseDouble(sbToken[11].toString()) / 3600.);
				item.lon = (float) (Double.parseDouble(sbToken[12].toString()) + Double.parseDouble(sbToken[13].toString()) / 60. + Double.parseDouble(sbToken[14].toString()) / 3600.);
		}

		return true;
	}

	/**
	 * Must run after SetAlertType because it branches on item.alert.
	 */
	private static boolean SetRoadType(BgDBItem item, StringBuilder[] sbToken)
	{
		boolean bResult = false;

		// These alert types apply to every road, so field 1 is not consulted for them.
		if (item.alert == ALERT_TYPE.ALERT_AD.ordinal()
				|| item.alert == ALERT_TYPE.ALERT_HD.ordinal()
				|| item.alert == ALERT_TYPE.ALERT_CD.ordinal()
				|| item.alert == ALERT_TYPE.ALERT_HP.ordinal()
				|| item.alert == ALERT_TYPE.ALERT_RA.ordinal())
		{
			item.roadType = BgDBUtils.ROAD_TYPE_ALL;	
			bResult = true;
		}
		else
		{
			// Any first letter other than C or H rejects the line; an empty field 1 throws
			// instead.
			if (sbToken[1].charAt(0) == 'C')
			{
				item.roadType = BgDBUtils.ROAD_TYPE_CI;
				bResult = true;
			}
			else if (sbToken[1].charAt(0) == 'H')
			{
				item.roadType = BgDBUtils.ROAD_TYPE_HI;
				bResult = true;
			}
		}

		return bResult;
	}

	/**
	 * Field 5 must match a TOKEN_TYPE name exactly, otherwise the line is rejected.
	 */
	private static boolean SetAlertType(BgDBItem item, StringBuilder[] sbToken)
	{
		boolean bResult = false;

		for (TOKEN_TYPE type : TOKEN_TYPE.values())
		{
			if (sbToken[5].toString().equals(type.getName()))
			{
				bResult = true;

				// The LH, L, H and O codes keep the token ordinal as subType and take the alert
				// from the first letter of field 2 (N, T or 2); any other letter rejects the line.
				if (sbToken[5].toString().equals("LH")
						|| sbToken[5].toString().equals("L")
						|| sbToken[5].toString().equals("H")
						|| sbToken[5].toString().equals("O"))
				{
					item.subType = (byte) type.ordinal();

					if (sbToken[2].charAt(0) == 'N')
						item.alert = (byte) ALERT_TYPE.ALERT_OB_N.ordinal();
					else if (sbToken[2].charAt(0) == 'T')
						item.alert = (byte) ALERT_TYPE.ALERT_OB_T.ordinal();
					else if (sbToken[2].charAt(0) == '2')
						item.alert = (byte) ALERT_TYPE.ALERT_OB_2K.ordinal();
					else
						bResult = false;
				}
				else
					item.alert = (byte) type.ordinal();

				break;
			}
		}

		return bResult;
	}

	/**
	 * Listed alert types get directional angles; the second group gets 80 in all four fields; any
	 * other type rejects the line.
	 */
	private static boolean SetAlertAngle(BgDBItem item, StringBuilder[] sbToken)
	{
		boolean bResult = true;

		switch (ALERT_TYPE.types[item.alert])
		{
		case ALERT_OB_N:
		case ALERT_OB_T:
		case ALERT_OB_2K:
		case ALERT_OB_OS:
		case ALERT_N:
		case ALERT_TP:
		case ALERT_CU:
		case ALERT_HOSA:
		case ALERT_HOPA:
		case ALERT_SA:
		case ALERT_PA:
		case ALERT_TN:
		case ALERT_BO:
		case ALERT_BP:
		case ALERT_JCT:
		case ALERT_IC:
			// 입력 데이터를 5로 나누고, byte type으로 변환해야 한다.
			item.cm_head = (byte) (Integer.parseInt(sbToken[15].toString()) / BgDBUtils.DB_ANGLE_DIV_VALUE);
			item.cm_mar = (byte) (Integer.parseInt(sbToken[16].toString()) / BgDBUtils.DB_ANGLE_DIV_VALUE);
			item.car_head = (byte) (Integer.parseInt(sbToken[17].toString()) / BgDBUtils.DB_ANGLE_DIV_VALUE);
			item.car_mar = (byte) (Integer.parseInt(sbToken[18].toString()) / BgDBUtils.DB_ANGLE_DIV_VALUE);
			break;
		case ALERT_AC:
		case ALERT_PO:
		case ALERT_RS:
		case ALERT_CP:
		case ALERT_WB:
		case ALERT_RA:
		case ALERT_HD:
		case ALERT_CD:
		case ALERT_AD:
		case ALERT_SZ:
		case ALERT_FS:
		case ALERT_HP:
		case ALERT_PB:
		case ALERT_CR:
			item.cm_head = item.cm_mar = item.car_head = item.car_mar = 80;
			break;
		default:
			bResult = false;
			break;
		}

		return bResult;
	}

	/**
	 * Starts from the per-type default range and overrides it for a few types; relies on roadType,
	 * subType and is2kon already being set.
	 */
	private static boolean SetAlertRange(BgDBItem item, StringBuilder[] sbToken)
	{
		item.range = ALERT_TYPE.types[item.alert].getRange();

		switch (ALERT_TYPE.types[item.alert])
		{
		case ALERT_OB_N:
			// A highway ALERT_OB_N keeps the default range only when is2kon is non-zero.
			if (item.roadType == BgDBUtils.ROAD_TYPE_CI)
				item.range = 1250;
			else if (item.is2kon == 0)
				item.range = 1250;
			break;
		case ALERT_N:
			if (item.roadType == BgDBUtils.ROAD_TYPE_CI)
				item.range = 400;
			else
				item.range = 600;
			break;
		case ALERT_TP:
			// subType 0 and 1 use road-based ranges; the crossroad subtypes 2 to 7 from
			// SetAlertOption take the range from field 3. The short cast truncates values above
			// 32767.
			if (item.subType != 0 && item.subType != 1)
				item.range = (short) Integer.parseInt(sbToken[3].toString());
			else if (item.roadType == BgDBUtils.ROAD_TYPE_CI)
				item.range = 200;
			else if (item.roadType == BgDBUtils.ROAD_TYPE_HI)
				item.range = 400;
			break;
		case ALERT_BP:
			if (item.roadType == BgDBUtils.ROAD_TYPE_CI)
				item.range = 200;
			else if (item.roadType == BgDBUtils.ROAD_TYPE_HI)
				item.range = 1000;
			break;
		case ALERT_CP:
			// Field 6 is read as a number here, so a non-numeric value fails the whole write.
			item.range = (short) Integer.parseInt(sbToken[6].toString());
			break;
		case ALERT_RA:
			item.range = (short) Integer.parseInt(sbToken[7].toString());
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Only the four camera types read a speed; field 21 is divided by DB_SPEED_DIV_VALUE and the
	 * quotient stored as a byte.
	 */
	private static boolean SetAlertSpeed(BgDBItem item, StringBuilder[] sbToken)
	{
		switch (ALERT_TYPE.types[item.alert])
		{
		case ALERT_OB_N:
		case ALERT_OB_T:
		case ALERT_OB_2K:
		case ALERT_OB_OS:
			item.speed = (byte) (Integer.parseInt(sbToken[21].toString()) / BgDBUtils.DB_SPEED_DIV_VALUE);
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Decodes type-specific fields 2, 3, 6, 7, 21 and 22, whose meaning depends on item.alert; it
	 * never rejects a line.
	 */
	private static boolean SetAlertOption(BgDBItem item, StringBuilder[] sbToken)
	{
		switch (ALERT_TYPE.types[item.alert])
		{
		case ALERT_OB_N:
		case ALERT_OB_T:
		case ALERT_OB_2K:
		{
			// An empty pair field becomes 9999.
			if (!sbToken[6].toString().equals(""))
				item.pairId = Integer.parseInt(sbToken[6].toString());
			else
				item.pairId = 9999;

			// A letter other than R, L or C leaves cameraType unchanged; an empty field 22 throws.
			if (sbToken[22].charAt(0) == 'R')
				item.cameraType = BgDBUtils.CAMERA_TYPE_RIGHT;
			else if (sbToken[22].charAt(0) == 'L')
				item.cameraType = BgDBUtils.CAMERA_TYPE_LEFT;
			else if (sbToken[22].charAt(0) == 'C')
				item.cameraType = BgDBUtils.CAMERA_TYPE_CENTER;

			// Values other than these three leave is2kon at its existing value.
			if (sbToken[3].toString().equals("2KOFF"))
			{
				item.is2kon = 0;
			}
			else if (sbToken[3].toString().equals("2KON") || sbToken[3].toString().equals("2KON_"))
			{
				item.is2kon = 1;
			}
			break;
		}
		case ALERT_OB_OS:
		{

			if (!sbToken[ALERT_OS_PAIR_ID].toString().equals(""))
				item.pairId = Integer.parseInt(sbToken[ALERT_OS_PAIR_ID].toString());
			else
				item.pairId = 9999;

			// Only the exact single letters L, H and O choose a specific subtype; every other
			// value, two-letter ones included, falls back to LH.
			if (sbToken[6].length() == 2)
			{
				if ((sbToken[6].charAt(0) == 'L') && (sbToken[6].charAt(1) == 'H'))
				{
					item.subType = BgDBUtils.ORBIS_TYPE_LH;
				}
				else
				{
					item.subType = BgDBUtils.ORBIS_TYPE_LH;
				}
			}
			else if (sbToken[6].length() == 1)
			{
				if (sbToken[6].charAt(0) == 'L')
				{
					item.subType = BgDBUtils.ORBIS_TYPE_L;
				}
				else if (sbToken[6].charAt(0) == 'H')
				{
					item.subType = BgDBUtils.ORBIS_TYPE_H;
				}
				else if (sbToken[6].charAt(0) == 'O')
				{
					item.subType = BgDBUtils.ORBIS_TYPE_O;
				}
				else
				{
					item.subType = BgDBUtils.ORBIS_TYPE_LH;
				}

			}
			else
			{
				item.subType = BgDBUtils.ORBIS_TYPE_LH;
			}

			// Field 3 is parsed as the distance and must be numeric.
			item.distance = (short) Integer.parseInt(sbToken[3].toString());

			break;
		}
		case ALERT_TP:
		{
			if (sbToken[2].charAt(0) == 'E')
				item.dodge = BgDBUtils.TP_EXIST_DODGE;
			else if (sbToken[2].charAt(0) == 'N')
				item.dodge = BgDBUtils.TP_NOT_EXIST_DODGE;

			if (sbToken[7].charAt(0) == 'S')
				item.subType = 0;// 단일
			else if (sbToken[7].charAt(0) == 'O')
				item.subType = 1;// 과수원
			else if (sbToken[7].charAt(0) == 'C')
			{
				// For crossroads, field 21 is a 16-character pattern of digits; any other length
				// keeps subType 5, and a non-digit throws.
				int count = 0;
				item.subType = 5;// 오른쪽 3지형
				if (sbToken[21].length() == 16)
				{
					byte array[] = new byte[16];

					for (int a = 0; a < array.length; a++)
					{
						array[a] = Byte.parseByte(sbToken[21].substring(a, a + 1));
						if (array[a] == 1)
							count++;
					}

					// Position checks run first and the count of ones then overrides them:
					// 0100000000000000 gives 3, while 1000100000000000 first gives 2 and then 6
					// because two ones are set.
					if (array[0] == 1)
					{
						item.subType = 2;// 왼쪽 3지형
					}
					else if (array[1] == 1 || array[2] == 1)
					{
						item.subType = 3;// 오른쪽 4지형
					}
					else if ((array[3] == 1) || (array[4] == 1) || (array[5] == 1) || (array[6] == 1) || (array[7] == 1) || (array[8] == 1))
					{
						item.subType = 4;// 왼쪽 4지형;
					}

					if (count >= 3)
					{
						item.subType = 7;// 사거리
					}
					else if (count == 2)
					{
						item.subType = 6;
					}

				}

			}

			break;
		}

		case ALERT_CU:
		{
			if (sbToken[6].charAt(0) == 'R')
				item.subType = BgDBUtils.CURVE_TYPE_RIGHT;// 급 우회전
			else if (sbToken[6].charAt(0) == 'L')
				item.subType = BgDBUtils.CURVE_TYPE_LEFT;// 급 좌회전
			else if (sbToken[6].charAt(0) == 'C')
				item.subType = BgDBUtils.CURVE_TYPE_REPEAT;// 급 커브;

			break;
		}
		case ALERT_TN:
			if (sbToken[6].charAt(0) == 'L')
			{
				item.subType = BgDBUtils.TUNNEL_TYPE_LONG;
			}
			else if (sbToken[6].charAt(0) == 'C')
			{
				item.subType = BgDBUtils.TUNNEL_TYPE_REPEAT;
			}
			break;
		case ALERT_BO:
		case ALERT_BP:
			// Field 6 must be numeric; its value is cast straight into a byte.
			item.subType = (byte) Integer.parseInt(sbToken[6].toString());
			break;
		case ALERT_RA:
			if (sbToken[6].length() == 1)
			{
				if (sbToken[6].charAt(0) == 'H')
				{
					item.subType = 0;// 진입부
				}
				else if (sbToken[6].charAt(0) == 'L')
				{
					item.subType = 1;// 진출부
				}
				else
				{
					item.subType = 0;
				}
			}
			else
			{
				item.subType = 0;
			}
			break;

		case ALERT_HD:
		case ALERT_CD:
		case ALERT_AD:
			// Any first letter other than V selects subtype 1, but an empty field 6 throws.
			if (sbToken[6].charAt(0) == 'V')
			{
				item.subType = 0;// 진동
			}
			else
			{
				item.subType = 1;// 소리
			}
			break;
		default:
			break;
		}

		return true;
	}

}
