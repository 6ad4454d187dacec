package com.solribex.arlim.smartbrain.UserPoint;

import com.solribex.arlim.smartbrain.AlertData.BgGpsData;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBFileIoWrapper;
import com.solribex.arlim.smartbrain.BgGPSDB_Library.BgDBUtils;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.BgUserData;
import com.solribex.arlim.smartbrain.DownloadManager.BgDownloadManager;
import com.solribex.arlim.smartbrain.Utils.BgDataTypeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Keeps up to 100 user radar-cancel points in memory and mirrors them to the RD_CANCEL file. Every
 * public change except the ByUserData methods rewrites the file.
 */
public class BgDBRadarCancelPoint
{
	private boolean m_isInit;

	private static final int MAX_RADAR_CANCEL_POINT = 100;
	private static final int RADAR_CANCEL_POINT_DATA_SIZE = 8;

	private ArrayList<RadarCancelPoint> m_listRdCnlPt = new ArrayList<RadarCancelPoint>();
	private int	m_indexRdCnlPt;

	public BgDBRadarCancelPoint()
	{
		m_indexRdCnlPt	= 0;

		m_listRdCnlPt.clear();


		// A missing or unreadable file is replaced by the current empty list, so the file exists
		// from then on.
		if(loadPointList() == false)
		{
			// 데이터가 없을경우는 초기화된 데이터를 파일에 저장한다.
			savePointList();
		}

		m_isInit=true;
	}

	public void deInit()
	{
		// 저장할 데이터를 파일로 저장한다.
		savePointList();
	}

	/*** 레이더 취소지점 추가여부를 확인한다.
	 * @param gpsData 현재위치 GPS데이터
	 * @return 추가 가능의 경우는 0, 불가능의 경우는 추가불가 에러사유(1: 200m 이내 중복, 2: 정지상태 또는 초기화 전, 3: 최대개수 초과)
	 */
	public int isPossibleAddPoint(BgGpsData gpsData)
	{
		// Starts at 2 so the not-initialized case returns 2. The codes are: 0 addable, 1 within
		// 200 m of a point, 2 stopped or not initialized, 3 list full.
		int rtnVal=2;

		if(m_isInit == false) return rtnVal;

		// 기존 레이더취소지점 개수
		int remainCnt = m_listRdCnlPt.size();

		boolean bCheck=false;

		// The limit is checked before speed and distance, so a full list reports 3 even when the
		// vehicle is stopped.
		if(remainCnt < MAX_RADAR_CANCEL_POINT)
		{
			if(gpsData.getSpeed() > 0)
			{
				// 위치는 중복되지 않는지 확인한다.
				if(remainCnt > 0)
				{
					for(int i=0;i<remainCnt;i++)
					{
						int[] distance = new int[2];
						// distance[0] is compared as metres. The scan stops at the first point
						// within 200 m.
						BgDBUtils.DistanceToPoint(
								distance,
								m_listRdCnlPt.get(i).lon,
								m_listRdCnlPt.get(i).lat,
								gpsData.getLon(),
								gpsData.getLat());

						// 200m 이내에 있을경우 중복의 위험이 있으므로 추가하지 않는다.
						if(distance[0] <= 200)
						{
							bCheck=true;
							break;
						}
					}
				}

				if(bCheck == false)
					rtnVal=0;
				else
					rtnVal=1;
			}
			else
				rtnVal=2;
		}
		else
			rtnVal=3;

		return rtnVal;
	}

	/***
	 * 레이더 취소지점을 추가한다.
	 * @param gpsData 현재 위치 GPS데이터
	 * @param userData 추가된 중심위치에 대한 값을 리턴하기 위한 변수
	 * @return isPossibleAddPoint의 결과값
	 */
	public int addPoint(BgGpsData gpsData, BgUserData userData)
	{
		// Nothing is added or saved unless the check returns 0. Any other code is passed back
		// unchanged.
		int rtnVal = isPossibleAddPoint(gpsData);

		if(rtnVal == 0)
		{
			RadarCancelPoint rdPoint = new RadarCancelPoint();

			rdPoint.lat = (float) gpsData.getLat();
			rdPoint.lon = (float) gpsData.getLon();
			// The cell id is built from the float-rounded coordinates.
			rdPoint.dbid = BgDBUtils.GetDbId(rdPoint.lat, rdPoint.lon);

			m_listRdCnlPt.add(rdPoint);

			userData.setLatitude(rdPoint.lat);
			userData.setLongitude(rdPoint.lon);

			savePointList();
		}

		return rtnVal;
	}

	public boolean removePoint(int index, BgUserData userData)
	{
		// An index at or past the end leaves both the list and the file untouched and returns
		// false.
		if(m_listRdCnlPt.size() > index)
		{
			// 삭제위치를 반환한다.
			userData.setLatitude(m_listRdCnlPt.get(index).lat);
			userData.setLongitude(m_listRdCnlPt.get(index).lon);

			m_listRdCnlPt.remove(index);

			savePointList();

			return true;
		}

		return false;
	}

	public boolean removeAllPoint()
	{
		if(!m_listRdCnlPt.isEmpty())
		{
			m_listRdCnlPt.clear();
			savePointList();
		}
		
		// Returns true even when the list was already empty. The file is rewritten only when
		// something was removed.
		return true;
	}

	/**
	 * 위치데이터로 레이더 취소지점을 추가한다. 파일에는 저장하지 않는다.
	 * @param userData 추가할 위치데이터
	 * @return 추가 성공 여부
	 */
	public boolean addPointByUserData(BgUserData userData)
	{
		// No limit, distance or speed check is applied here. Nothing is saved, so the change
		// persists only when a later call saves the list.
		if(userData != null)
		{
			RadarCancelPoint rdPoint = new RadarCancelPoint();

			rdPoint.lat = userData.getLatitude();
			rdPoint.lon = userData.getLongitude();
			rdPoint.dbid = BgDBUtils.GetDbId(rdPoint.lat, rdPoint.lon);

			m_listRdCnlPt.add(rdPoint);

			return true;
		}

		return false;
	}

	/**
	 * 위치가 일치하는 레이더 취소지점을 삭제한다. 파일에는 저장하지 않는다.
	 *
	 * @param userData 제거될 Data의 위치를 갖는 데이터
	 * @return 삭제 성공 여부
	 */
	public boolean removePointByUserData(BgUserData userData)
	{
		int cnt = m_listRdCnlPt.size();

		if(userData != null && cnt > 0)
		{
			for(int i=0; i < cnt;i++)
			{
				// Uses exact float equality, so the coordinates must be the float values this
				// class stored. Only the first match is removed.
				if(m_listRdCnlPt.get(i).lat == userData.getLatitude() &&
						m_listRdCnlPt.get(i).lon == userData.getLongitude())
				{
					m_listRdCnlPt.remove(i);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Gps위치를 기반으로 레이더 취소지점 이내에 있는지 확인한다.
	 * @param gpsData 현재 위치 GPS데이터
	 * @return 레이더 구간 이내 확인 변수
	 */
	public boolean isRadarCancelArea(BgGpsData gpsData)
	{
		// Every point is measured, as isPossibleAddPoint does, so the area reaches across cell
		// edges.
		boolean isRadarCancel=false;
		int remainCnt = m_listRdCnlPt.size();

		if(remainCnt > 0)
		{
			for(int i=0;i<remainCnt;i++)
			{
				int[] distance = new int[2];
				BgDBUtils.DistanceToPoint(
					distance,
					gpsData.getLon(),
					gpsData.getLat(),
					m_listRdCnlPt.get(i).lon,
					m_listRdCnlPt.get(i).lat);

				// 200m 이내에 취소지점이 있을경우 레이더 취소지점에 있는걸로 판단한다.
				if(distance[0] >=0)
				{
					if(distance[0] <= 200)
					{
						// Records the first matching point for getRadarCancelPointIndex. The
						// field keeps its old value when nothing matches.
						m_indexRdCnlPt=i;
						isRadarCancel=true;
						break;
					}
				}
			}
		}

		return isRadarCancel;
	}

	/**
	 * 레이더 취소지점 Index를 반환한다.
	 * @return  레이더 취소지점 Index
	 */
	public int getRadarCancelPointIndex()
	{
		return m_indexRdCnlPt;
	}

	/**
	 * 파일을 읽어온다.
	 * @return 파일로드 성공 여부
	 */
	public boolean loadPointList()
	{
		/*							 *****************
		 *	Item Structure			 *				 *
		 *			int				 *	m_size(4)	 *
		 *	**********************	 *	m_size * 8	 *
		 *	float (m_iLat)	8	 	 *****************
		 *	float (m_iLon)
		 *	**********************
		 *
		 */
		boolean isSuccess=true;

		try
		{
			if(BgDownloadManager.isFileExist(BgDBFileIoWrapper.FILE_TYPE.RD_CANCEL.getName()) == true)
			{
				File file = new File(BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.RD_CANCEL.getName()));
				FileInputStream fis = new FileInputStream(file);
				try
				{
				// A zero-length file, which savePointList writes for an empty list, loads as an
				// empty list and still reports success.
				int iFileSize = (int) file.length();

				if(iFileSize > 0)
				{
					byte[] byteDataLen 	= new byte[4];
					byte[] byteData 	= new byte[RADAR_CANCEL_POINT_DATA_SIZE];

					fis.read(byteDataLen);

					// Byte-reversed to match the little-endian count written by savePointList.
					int iDataCount=Integer.reverseBytes(BgDataTypeUtils.bytesToInt(byteDataLen));

					// 데이터 개수를 초기화
					m_listRdCnlPt.clear();

					// 데이터가 정상인지 확인한다. 최대 100개까지 허용한다.
					if(iDataCount > 0 && iDataCount <= MAX_RADAR_CANCEL_POINT)
					{
						// A count outside 1..100 skips the loop, leaving the list empty while the
						// load still reports success.
						for(int i=0;i<iDataCount;i++)
						{
							fis.read(byteData);

							// Each 8-byte record is lat then lon as little-endian floats, the
							// order savePointList writes them.
							ByteBuffer buffer = ByteBuffer.allocate(RADAR_CANCEL_POINT_DATA_SIZE);
							buffer.order(ByteOrder.LITTLE_ENDIAN);
							((Buffer) buffer).clear();
							buffer.put(byteData);
							((Buffer) buffer).flip();

							RadarCancelPoint rdPoint = new RadarCancelPoint();
							rdPoint.lat 		= buffer.getFloat();
							rdPoint.lon 		= buffer.getFloat();
							rdPoint.dbid = BgDBUtils.GetDbId(rdPoint.lat, rdPoint.lon);

							m_listRdCnlPt.add(rdPoint);
						}
					}
				}

				}
				finally
				{
					fis.close();
				}
			}
			else
				isSuccess=false;
		}
		catch (FileNotFoundException e)
		{
			isSuccess=false;

			e.printStackTrace();
		}
		catch (IOException e)
		{
			isSuccess=false;

			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * Layout: a 4-byte little-endian count, then count × (lat, lon) floats. For example, 3 points
	 * take 4 + 3×8 = 28 bytes.
	 */
	private boolean savePointList()
	{
		boolean isSuccess=true;

		try
		{
			File file = new File(BgDownloadManager.getFilePath(BgDBFileIoWrapper.FILE_TYPE.RD_CANCEL.getName()));
			// Opening the stream truncates the file, so an empty list leaves a 0-byte file.
			FileOutputStream fos = new FileOutputStream(file);
			try
			{

			// 데이터가 없을경우에는 빈 파일로 저장한다.
			if(m_listRdCnlPt.size() > 0)
			{
				ByteBuffer buff = ByteBuffer.allocate(4 + (RADAR_CANCEL_POINT_DATA_SIZE * m_listRdCnlPt.size()));
				buff.order(ByteOrder.LITTLE_ENDIAN);
				((Buffer) buff).clear();
				buff.putInt(m_listRdCnlPt.size());
				
				for(int i=0;i<m_listRdCnlPt.size();i++)
				{
					buff.putFloat(m_listRdCnlPt.get(i).lat);
					buff.putFloat(m_listRdCnlPt.get(i).lon);
				}

				fos.write(buff.array());
			}

			}
			finally
			{
				fos.close();
			}
		}
		catch (FileNotFoundException e)
		{
			isSuccess=false;

			e.printStackTrace();
		}
		catch (IOException e)
		{
			isSuccess=false;

			e.printStackTrace();
		}

		return isSuccess;
	}
}
