/*
 * Builds ordered lists of raw sound resource IDs for spoken and effect alerts. Each static builder
 * creates a fresh BgSoundList, pushes IDs from the tables declared here in playback order, and
 * returns the list. makeGpsAlertSoundList looks up ALERT_TYPE.types[alertType] and chains effect
 * sounds with voice fragments chosen by sub type, road type, distance level, speed and arrival
 * indexes. The wireless, radar, point and warning builders produce shorter sequences. No state is
 * shared between calls beyond the constant tables. Most integer arguments are used directly as
 * array indexes, so a caller must pass values within each table's length.
 */
package com.solribex.arlim.smartbrain.SoundManager;

import android.util.Log;

import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.BgGPSDB_Types.ALERT_TYPE;
import com.solribex.arlim.smartbrain.SystemConfig.CFG_WIRELESS_TYPE;

/**
 * Holds only static constant tables and static builders; each builder call returns a new list and
 * changes nothing else.
 */
public class BgAlertSoundData {

	// se
	public static final int SND_START_EFFECT_001 = R.raw.se_001;
	public static final int SND_START_EFFECT_002 = R.raw.se_002;
	public static final int SND_START_EFFECT_003 = R.raw.se_003;
	public static final int SND_START_EFFECT_005 = R.raw.se_005;
	public static final int SND_START_EFFECT_008A = R.raw.se_008a;
	public static final int SND_START_EFFECT_00L = R.raw.se_00l;
	public static final int SND_START_EFFECT_00N = R.raw.se_00n;
	public static final int SND_START_EFFECT_021_B = R.raw.se_021_b;
	public static final int SND_START_EFFECT_035_K = R.raw.se_035_k;

	// voice
	public static final int SND_LOCATION_ABOUT = R.raw.voice_001;
	public static final int SND_DISTANCE_1KM = R.raw.voice_002;
	public static final int SND_DISTANCE_2KM = R.raw.voice_003;
	public static final int SND_DISTANCE_500M = R.raw.voice_006;
	public static final int SND_LOCATION_FRONT = R.raw.voice_007; // 약
																	// 전방
	public static final int SND_ROAD_TYPE[] = { R.raw.voice_009,
			R.raw.voice_008 };// 고가도로, 지하보도

	public static final int SND_TUNNEL_EXIT = R.raw.voice_013; // 잔여
																// 터널
																// 출구
																// 이탈시
																// 출력
	public static final int SND_TUNNEL_INSIDE = R.raw.voice_014; // 터널
																	// 주행
																	// 중
																	// 출력
	public static final int SND_ORBIS_TYPE[] = { R.raw.voice_017,
			R.raw.voice_018, R.raw.voice_016, R.raw.voice_015, R.raw.voice_019 };



	/**
	 * Indexed by alertCameraPosType at distance levels 4 and 5 of the ORBIS_N path, so valid
	 * indexes are 0 to 2.
	 */
	public static final int SND_CAMERA_POSITION[] = { R.raw.voice_010,
			R.raw.voice_011, R.raw.voice_012 };

	/**
	 * Indexed by alertSubType for ALERT_CU, so its three entries allow sub types 0 to 2.
	 */
	public static final int SND_CU_TYPE[] = { R.raw.voice_021, R.raw.voice_022,
			R.raw.voice_023 };
	/**
	 * Indexed by alertSubType for ALERT_TN, so its two entries allow sub types 0 and 1.
	 */
	public static final int SND_TN_TYPE[] = { R.raw.voice_024, R.raw.voice_025 };
	/**
	 * Indexed with the raw alertType, the same integer used for ALERT_TYPE.types, so positions are
	 * read by that ordinal; its 32 entries cover alertType 0 to 31 on the fallback voice path.
	 */
	public static final int SND_ALERT_TYPE[] = { R.raw.voice_001,
			R.raw.voice_001, R.raw.voice_001, R.raw.voice_001, R.raw.voice_001,
			R.raw.voice_020, R.raw.voice_001, R.raw.voice_034,
			R.raw.voice_368, R.raw.voice_001, R.raw.voice_031,
			R.raw.voice_030, R.raw.voice_030, R.raw.voice_028,
			R.raw.voice_029, R.raw.voice_001, R.raw.voice_001,
			R.raw.voice_001, R.raw.voice_026, R.raw.voice_027,
			R.raw.voice_110, R.raw.voice_323, R.raw.voice_364,
			R.raw.voice_161, R.raw.voice_162, R.raw.voice_277,
			R.raw.voice_318, R.raw.voice_319, R.raw.voice_320,
			R.raw.voice_321, R.raw.voice_330, R.raw.voice_299 };



	/**
	 * Indexed by alertSubType for ALERT_BP and ALERT_BO, giving 47 entries for sub types 0 to 46.
	 */
	public static final int SND_BO_BP_NAME_ID[] = { R.raw.voice_037,
			R.raw.voice_038, R.raw.voice_039, R.raw.voice_040, R.raw.voice_041,
			R.raw.voice_042, R.raw.voice_043, R.raw.voice_044, R.raw.voice_045,
			R.raw.voice_046, R.raw.voice_047, R.raw.voice_048, R.raw.voice_049,
			R.raw.voice_050, R.raw.voice_051, R.raw.voice_052, R.raw.voice_053,
			R.raw.voice_054, R.raw.voice_055, R.raw.voice_056, R.raw.voice_057,
			R.raw.voice_058, R.raw.voice_059, R.raw.voice_060, R.raw.voice_061,
			R.raw.voice_062, R.raw.voice_063, R.raw.voice_064, R.raw.voice_065,
			R.raw.voice_066, R.raw.voice_067, R.raw.voice_068, R.raw.voice_069,
			R.raw.voice_070, R.raw.voice_071, R.raw.voice_072, R.raw.voice_073,
			R.raw.voice_074, R.raw.voice_075, R.raw.voice_076, R.raw.voice_077,
			R.raw.voice_078, R.raw.voice_079, R.raw.voice_080, R.raw.voice_081,
			R.raw.voice_082, R.raw.voice_083 };

	public static final int SND_IS_ALL_MODE = R.raw.voice_121;
	public static final int SND_IS_HIWAY_MODE = R.raw.voice_122;
	public static final int SND_IS_CITY_MODE = R.raw.voice_123;
	public static final int SND_MODE_CHECK = R.raw.voice_124;

	public static final int SND_NEED_CAUTION = R.raw.voice_106;
	public static final int SND_ON_EXIT_DIRECTION = R.raw.voice_367;
	/**
	 * The start sound and one of the two end sounds below form the whole list when
	 * makeRadarAlertSound gets stealthRadar 3.
	 */
	public static final int SND_RADAR_ALARM_4_START = R.raw.voice_194;
	public static final int SND_STEALTH_ALARM_4_END = R.raw.voice_341;
	public static final int SND_RADAR_ALARM_4_END = R.raw.voice_340;
	public static final int SND_SAFE_DRIVE_CAUTION = R.raw.voice_193;

	public static final int SND_EMERGENCY_CAR = R.raw.voice_107; // 구급차가
																	// 접근중입니다

	public static final int SND_WIRELESS_APPROACH = R.raw.voice_108;

	public static final int SND_DODGED = R.raw.voice_104; // 피하세요
	public static final int SND_DOUBLE_ORBIS = R.raw.voice_084;

	/**
	 * Refers to the same resource, voice_286, as SND_TP_TYPE[8].
	 */
	public static final int SND_DANSOKU_POINT = R.raw.voice_286;

	/**
	 * Indexed by wirelessItemType, which makeWirelessAlertSound also compares with
	 * CFG_WIRELESS_TYPE ordinals, so entry positions follow those ordinals; 16 entries allow 0 to
	 * 15.
	 */
	public static final int SND_WIRELESS_TYPE[] = {
			R.raw.voice_088, R.raw.voice_091, R.raw.voice_089, R.raw.voice_102,
			R.raw.voice_090, R.raw.voice_092, R.raw.voice_103, R.raw.voice_093,
			R.raw.voice_114, R.raw.voice_095, R.raw.voice_096, R.raw.voice_094,
			R.raw.voice_097, R.raw.voice_098, R.raw.voice_099, R.raw.voice_100 };

	public static final int SND_WIRELESS_RECEIVE = R.raw.voice_105; // 도로에서
																	// 상황이
																	// 발생되었습니다

	public static final int SND_PATROL_END = R.raw.voice_297;

	public static final int SND_POINT_RELEASE = R.raw.voice_143; // 해제
																	// 했습니다.

	public static final int SND_MEMORY_FULL = R.raw.voice_119; // 기억장소의
																// 여유
																// 용량이
																// 부족합니다

	public static final int SND_PASS_MEMORY = R.raw.voice_154;

	public static final int SND_CAN_NOT_REGISTRATION = R.raw.voice_142; // 없어서
																		// 등록할
																		// 수
																		// 없습니다

	public static final int SND_USER_POINT = R.raw.voice_136;

	public static final int SND_RADAR_CANCEL_POINT = R.raw.voice_137;

	public static final int SND_GPS_CANCEL_POINT = R.raw.voice_138;

	public static final int SND_POINT_REGISTRATION = R.raw.voice_141; // 등록했습니다

	public static final int SND_MODE_CHANGE = R.raw.voice_164;

	/**
	 * Same resource as SND_ALERT_TYPE[30]. Pushed before the type voice for the GPS types listed
	 * in makeGpsAlertSoundList and for the wireless patrol area.
	 */
	public static final int SND_LOCATION_NEARBY = R.raw.voice_330; // 부근에

	// 속도
	public static final int SND_KM_H = R.raw.voice_217; // 시속킬로미터.

	/**
	 * Indexed by alertSpeedType. Its length of 19 matches SND_PASS_SPEED_TYPE_LONG because the
	 * builder may use the same index in either table.
	 */
	public static final int SND_PASS_SPEED_TYPE_SHORT[] = { R.raw.voice_219,
			R.raw.voice_220,
			R.raw.voice_221,
			R.raw.voice_222,
			R.raw.voice_223,
			R.raw.voice_224,
			R.raw.voice_225,
			R.raw.voice_226,
			R.raw.voice_227,
			R.raw.voice_228,
			R.raw.voice_229,
			R.raw.voice_230,
			R.raw.voice_231,
			R.raw.voice_232,
			R.raw.voice_233,
			R.raw.voice_234,
			R.raw.voice_235,
			R.raw.voice_236,
			R.raw.voice_255
	};

	/**
	 * Same resources as index 0 of the SHORT and LONG pass speed tables.
	 */
	public static final int SND_PASS_SPEED_TEMP_1 = R.raw.voice_219;
	public static final int SND_PASS_SPEED_TEMP_2 = R.raw.voice_237;

	/**
	 * Shares voice_238 to voice_247 with SND_LIMIT_SPEED: for example, LONG[4] and
	 * SND_LIMIT_SPEED[3] are both voice_241.
	 */
	public static final int SND_PASS_SPEED_TYPE_LONG[] = { R.raw.voice_237,
			R.raw.voice_238,
			R.raw.voice_239,
			R.raw.voice_240,
			R.raw.voice_241,
			R.raw.voice_242,
			R.raw.voice_243,
			R.raw.voice_244,
			R.raw.voice_245,
			R.raw.voice_246,
			R.raw.voice_247,
			R.raw.voice_248,
			R.raw.voice_249,
			R.raw.voice_250,
			R.raw.voice_251,
			R.raw.voice_252,
			R.raw.voice_253,
			R.raw.voice_254,
			R.raw.voice_255
	};

	// 제한속도
	public static final int SND_LIMIT_SPEED_IS = R.raw.voice_218;

	/**
	 * Same resource as SND_LIMIT_SPEED[0].
	 */
	public static final int SND_LIMIT_SPEED_TEMP = R.raw.voice_238;

	/**
	 * Ten entries; each builder use checks that alertSpeedLimit is within 0 to 9 first, and skips
	 * the limit phrase otherwise.
	 */
	public static final int SND_LIMIT_SPEED[] = { R.raw.voice_238,
			R.raw.voice_239,
			R.raw.voice_240,
			R.raw.voice_241,
			R.raw.voice_242,
			R.raw.voice_243,
			R.raw.voice_244,
			R.raw.voice_245,
			R.raw.voice_246,
			R.raw.voice_247
	};
	public static final int SND_ARRIVAL_TIME_IS = R.raw.voice_257; // 도착예정시간

	/**
	 * Same resource as SND_ARRIVAL_TIME[0].
	 */
	public static final int SND_ARRIVAL_TIME_TEMP = R.raw.voice_258;

	/**
	 * Indexed by alertEtaType with no range check, so callers must keep it within 0 to 18.
	 */
	public static final int SND_ARRIVAL_TIME[] = { R.raw.voice_258,
			R.raw.voice_259,
			R.raw.voice_260,
			R.raw.voice_261,
			R.raw.voice_262,
			R.raw.voice_263,
			R.raw.voice_264,
			R.raw.voice_265,
			R.raw.voice_266,
			R.raw.voice_267,
			R.raw.voice_268,
			R.raw.voice_269,
			R.raw.voice_270,
			R.raw.voice_271,
			R.raw.voice_272,
			R.raw.voice_273,
			R.raw.voice_274,
			R.raw.voice_275,
			R.raw.voice_276
	};

	/**
	 * Nine entries indexed by alertSubType. Sub type 8 with ALERT_TP is caught by its own branch
	 * before the generic path, so that path only reads 0 to 7 for ALERT_TP.
	 */
	public static final int SND_TP_TYPE[] = {
			// TP
			R.raw.voice_085,
			R.raw.voice_317,
			R.raw.voice_287,
			R.raw.voice_289,
			R.raw.voice_291,
			R.raw.voice_285,
			R.raw.voice_293,
			R.raw.voice_295,
			R.raw.voice_286,
	};

	public static final int SB_SND_WARNING = R.raw.warning;

	/**
	 * The values 0 to 3 span the four columns of each SND_RADAR_FOLEY_TYPE row.
	 */
	public static final int ALARM_SOUND_LEVEL_1 = 0;
	public static final int ALARM_SOUND_LEVEL_2 = 1;
	public static final int ALARM_SOUND_LEVEL_3 = 2;
	public static final int ALARM_SOUND_LEVEL_4 = 3;

	/**
	 * Rows are chosen by stealthRadar 0 to 2 and columns by distance minus 2. For example,
	 * distance 4 with stealthRadar 1 reads [1][2], which is bz_02c.
	 */
	public static final int[][] SND_RADAR_FOLEY_TYPE = {
			{ R.raw.bz_01a, R.raw.bz_01b, R.raw.bz_01c, R.raw.bz_01d }, // Alarm Type 1
			{ R.raw.bz_02a, R.raw.bz_02b, R.raw.bz_02c, R.raw.bz_02d }, // Alarm Type 2
			{ R.raw.bz_03a, R.raw.bz_03b, R.raw.bz_03c, R.raw.bz_03d } // Alarm Type 3
	};

	/**
	 * Indexed by stealthRadar at ORBIS_N level 6; each entry equals the last column of the
	 * matching radar foley row.
	 */
	public static final int[] SND_GPS_FOLEY_TYPE = { R.raw.bz_01d, R.raw.bz_02d,
			R.raw.bz_03d };

	/**
	 * make GPS sound list
	 * 
	 * @param alertType
	 *            alert type
	 * @param alertSubType
	 *            alert sub type
	 * @param alertRoadType
	 *            road type
	 * @param alertSpeedLimit
	 *            speed limit index
	 * @param alertEtaType
	 *            arrival time index
	 * @param alertSpeedType
	 *            alert speed type
	 * @param alertCurPointLevel
	 *            alert distance level
	 * @param alertCameraPosType
	 *            camera position type
	 * @param stealthRadar
	 *            GPS alarm foley type
	 * @param effectMode
	 *            effect mode (1: effect sound only, 2: voice only)
	 * @return the generated sound list
	 */
	public static BgSoundList makeGpsAlertSoundList(int alertType, int alertSubType, int alertRoadType,
			int alertSpeedLimit, int alertEtaType, int alertSpeedType,
			int alertCurPointLevel, int alertCameraPosType, int stealthRadar,
			int effectMode) {
		BgSoundList s = new BgSoundList();
		// alertType must be a valid index into ALERT_TYPE.types, or this lookup throws before
		// anything is pushed.
		ALERT_TYPE GpsAlarmType = ALERT_TYPE.types[alertType];

		if (GpsAlarmType == ALERT_TYPE.ALERT_OB_N) {
			// Level 6 yields only the single foley sound, with no effect or voice.
			if (alertCurPointLevel == 6) {
				s.pushSound(SND_GPS_FOLEY_TYPE[stealthRadar]);
			}
			else {
				s.pushSound(SND_START_EFFECT_021_B);

				// Sub type 5 speaks only at levels 2–3 and 4–5; at any other level the list holds
				// just the effect. This path indexes SND_ORBIS_TYPE by camera position rather than
				// sub type.
				if (alertSubType == 5) {
					if (alertCurPointLevel == 2 || alertCurPointLevel == 3) {
						s.pushSound(SND_LOCATION_ABOUT);
						s.pushSound(SND_DISTANCE_1KM);
						s.pushSound(SND_ROAD_TYPE[alertRoadType]);
						s.pushSound(SND_TUNNEL_INSIDE);
						s.pushSound(SND_ORBIS_TYPE[alertCameraPosType]);
						// An out-of-range limit simply omits the limit phrase.
						if (alertSpeedLimit >= 0 && alertSpeedLimit <= 9) {
							s.pushSound(SND_LIMIT_SPEED_IS);
							s.pushSound(SND_LIMIT_SPEED[alertSpeedLimit]);
						}
					}
					else if (alertCurPointLevel == 4 || alertCurPointLevel == 5) {
						s.pushSound(SND_LOCATION_FRONT);
						s.pushSound(SND_ROAD_TYPE[alertRoadType]);
						s.pushSound(SND_TUNNEL_INSIDE);
						s.pushSound(SND_ORBIS_TYPE[alertCameraPosType]);
					}
				}
				else {
					// Worked example: sub type 0, level 1, road type 2, speed type 3, limit 5
					// gives 021_B, ABOUT, 2KM, ORBIS[0], KM_H, ABOUT, SHORT[3], LIMIT_SPEED_IS,
					// LIMIT_SPEED[5].
					s.pushSound(SND_LOCATION_ABOUT);

					if (alertCurPointLevel == 1) {
						s.pushSound(SND_DISTANCE_2KM);
					}
					else if (alertCurPointLevel == 2 || alertCurPointLevel == 3) {
						s.pushSound(SND_DISTANCE_1KM);
					}
					else if (alertCurPointLevel == 4 || alertCurPointLevel == 5) {
						s.pushSound(SND_DISTANCE_500M);
					}

					// SND_ROAD_TYPE has only indexes 0 and 1, so road type 2 means no road phrase
					// here.
					if (alertRoadType != 2) {
						s.pushSound(SND_ROAD_TYPE[alertRoadType]);
					}
					// Sub type 4 never gets the camera position, even at near levels.
					if ((alertCurPointLevel == 4 || alertCurPointLevel == 5)
							&& (alertSubType != 4)) {
						s.pushSound(SND_CAMERA_POSITION[alertCameraPosType]);
					}

					// SND_ORBIS_TYPE has five entries, and sub type 5 took the branch above, so
					// this path reads sub types 0 to 4.
					s.pushSound(SND_ORBIS_TYPE[alertSubType]);

					// Level 5 ends after the type voice; the speed phrases are only added at
					// levels 1 to 4.
					if (alertCurPointLevel >= 1 && alertCurPointLevel <= 4) {
						s.pushSound(SND_KM_H);
						s.pushSound(SND_LOCATION_ABOUT);

						// Levels 1–2 choose LONG for sub type 4 and SHORT otherwise; levels 3–4
						// always use LONG and add no limit or arrival phrase.
						if ((alertCurPointLevel == 1) || (alertCurPointLevel == 2)) {
							if (alertSubType == 4) {
								s.pushSound(SND_PASS_SPEED_TYPE_LONG[alertSpeedType]);
							}
							else {
								s.pushSound(SND_PASS_SPEED_TYPE_SHORT[alertSpeedType]);
							}

							// Sub type 4 announces arrival time only at level 1. Other sub types
							// prefer the limit and fall back to arrival time, so level 2 with
							// limit 12 speaks SND_ARRIVAL_TIME[alertEtaType].
							if (alertSubType == 4) {
								if (alertCurPointLevel == 1) {
									s.pushSound(SND_ARRIVAL_TIME_IS);
									s.pushSound(SND_ARRIVAL_TIME[alertEtaType]);
								}
							}
							else {
								if (alertSpeedLimit >= 0 && alertSpeedLimit <= 9) {
									s.pushSound(SND_LIMIT_SPEED_IS);
									s.pushSound(SND_LIMIT_SPEED[alertSpeedLimit]);
								}
								else {
									s.pushSound(SND_ARRIVAL_TIME_IS);
									s.pushSound(SND_ARRIVAL_TIME[alertEtaType]);
								}
							}

						}
						else if ((alertCurPointLevel == 3) || (alertCurPointLevel == 4)) {
							s.pushSound(SND_PASS_SPEED_TYPE_LONG[alertSpeedType]);
						}
					}

				}
			}
		}
		else if (GpsAlarmType == ALERT_TYPE.ALERT_OB_T
				|| GpsAlarmType == ALERT_TYPE.ALERT_OB_OS) {

			// ORBIS_T and ORBIS_OS ignore effectMode and index SND_ROAD_TYPE directly, so
			// alertRoadType must be 0 or 1 here.
			s.pushSound(SND_START_EFFECT_021_B);

			s.pushSound(SND_ROAD_TYPE[alertRoadType]);
			if (GpsAlarmType == ALERT_TYPE.ALERT_OB_T) {
				s.pushSound(SND_TUNNEL_EXIT);
			}
			else {
				s.pushSound(SND_TUNNEL_INSIDE);
			}
			s.pushSound(SND_ORBIS_TYPE[alertSubType]);
			s.pushSound(SND_KM_H);
			s.pushSound(SND_LOCATION_ABOUT);

			// With a valid limit the short speed phrase precedes the limit; otherwise the long
			// speed phrase stands alone.
			if (alertSpeedLimit >= 0 && alertSpeedLimit <= 9) {
				s.pushSound(SND_PASS_SPEED_TYPE_SHORT[alertSpeedType]);
				s.pushSound(SND_LIMIT_SPEED_IS);
				s.pushSound(SND_LIMIT_SPEED[alertSpeedLimit]);
			}
			else {
				s.pushSound(SND_PASS_SPEED_TYPE_LONG[alertSpeedType]);
			}

		}
		else if (GpsAlarmType == ALERT_TYPE.ALERT_OB_DO) {

			// A fixed four-sound sequence, played whatever effectMode is.
			s.pushSound(SND_START_EFFECT_021_B);

			s.pushSound(SND_LOCATION_FRONT);
			s.pushSound(SND_DOUBLE_ORBIS);
			s.pushSound(SND_NEED_CAUTION);
		}
		else if (GpsAlarmType == ALERT_TYPE.ALERT_TP && alertSubType == 8) {

			// effectMode 2 drops the effect and 1 drops the voice; any other value plays effect,
			// type voice and SND_DODGED.
			if (effectMode != 2) {
				s.pushSound(SND_START_EFFECT_003);
			}
			if (effectMode != 1) {
				s.pushSound(SND_TP_TYPE[alertSubType]);
				s.pushSound(SND_DODGED);
			}
		}
		else {
			// effect sound is skipped in voice-only mode, except for BP/BO
			if (effectMode == 2 && GpsAlarmType != ALERT_TYPE.ALERT_BP
					&& GpsAlarmType != ALERT_TYPE.ALERT_BO) {

			}
			else if (GpsAlarmType == ALERT_TYPE.ALERT_TP
					|| GpsAlarmType == ALERT_TYPE.ALERT_N
					|| GpsAlarmType == ALERT_TYPE.ALERT_FS
					|| GpsAlarmType == ALERT_TYPE.ALERT_RA
					|| GpsAlarmType == ALERT_TYPE.ALERT_CP
					|| GpsAlarmType == ALERT_TYPE.ALERT_RD
					|| GpsAlarmType == ALERT_TYPE.ALERT_PO
					|| GpsAlarmType == ALERT_TYPE.ALERT_WB
					|| GpsAlarmType == ALERT_TYPE.ALERT_PB
					|| GpsAlarmType == ALERT_TYPE.ALERT_HP) {
				// A type absent from all four effect lists gets no effect here; only the log below
				// runs, and the voice stage still follows.
				s.pushSound(SND_START_EFFECT_021_B);
			}
			else if (GpsAlarmType == ALERT_TYPE.ALERT_CR
					|| GpsAlarmType == ALERT_TYPE.ALERT_SZ) {
				s.pushSound(SND_START_EFFECT_002);
			}
			else if (GpsAlarmType == ALERT_TYPE.ALERT_JCT
					|| GpsAlarmType == ALERT_TYPE.ALERT_IC
					|| GpsAlarmType == ALERT_TYPE.ALERT_AC
					|| GpsAlarmType == ALERT_TYPE.ALERT_BO
					|| GpsAlarmType == ALERT_TYPE.ALERT_BP
					|| GpsAlarmType == ALERT_TYPE.ALERT_CU
					|| GpsAlarmType == ALERT_TYPE.ALERT_TN) {
				s.pushSound(SND_START_EFFECT_005);
			}
			else if (GpsAlarmType == ALERT_TYPE.ALERT_PA
					|| GpsAlarmType == ALERT_TYPE.ALERT_HOPA
					|| GpsAlarmType == ALERT_TYPE.ALERT_HOSA
					|| GpsAlarmType == ALERT_TYPE.ALERT_SA
					|| GpsAlarmType == ALERT_TYPE.ALERT_RS
					|| GpsAlarmType == ALERT_TYPE.ALERT_HD
					|| GpsAlarmType == ALERT_TYPE.ALERT_CD
					|| GpsAlarmType == ALERT_TYPE.ALERT_AD) {
				s.pushSound(SND_START_EFFECT_00L);
			}
			else {
				Log.e("BgSound", "[BgAlertSoundData] Effect mode 1 ERROR - AlertType : "
						+ alertType);
			}

			// voice is skipped in effect-only mode, except for BP/BO
			if (effectMode == 1 && GpsAlarmType != ALERT_TYPE.ALERT_BP
					&& GpsAlarmType != ALERT_TYPE.ALERT_BO) {
				// Effect-only mode stops after the effect, but BP and BO continue to their name
				// voice.
				return s;
			}
			else if (GpsAlarmType == ALERT_TYPE.ALERT_FS
					|| GpsAlarmType == ALERT_TYPE.ALERT_RA
					|| GpsAlarmType == ALERT_TYPE.ALERT_SZ
					|| GpsAlarmType == ALERT_TYPE.ALERT_CP
					|| GpsAlarmType == ALERT_TYPE.ALERT_CR
					|| GpsAlarmType == ALERT_TYPE.ALERT_RD
					|| GpsAlarmType == ALERT_TYPE.ALERT_PO
					|| GpsAlarmType == ALERT_TYPE.ALERT_WB
					|| GpsAlarmType == ALERT_TYPE.ALERT_HP
					|| GpsAlarmType == ALERT_TYPE.ALERT_PB) {
				// Example for ALERT_CR with effectMode 0: SND_START_EFFECT_002, then this nearby
				// phrase, no road or type voice, then SND_NEED_CAUTION, three sounds in all.
				s.pushSound(SND_LOCATION_NEARBY);
			}
			else if (GpsAlarmType == ALERT_TYPE.ALERT_HD || GpsAlarmType == ALERT_TYPE.ALERT_CD
					|| GpsAlarmType == ALERT_TYPE.ALERT_AD) {
				// HD, CD and AD get no location phrase; after this log they still receive their
				// SND_ALERT_TYPE voice and SND_MODE_CHANGE.
				Log.e("BgSound", "[BgAlertSoundData] Effect mode 2 ERROR - AlertType : " + alertType);
			}
			else {
				s.pushSound(SND_LOCATION_FRONT);
			}
			if (GpsAlarmType == ALERT_TYPE.ALERT_TP || GpsAlarmType == ALERT_TYPE.ALERT_CU
					|| GpsAlarmType == ALERT_TYPE.ALERT_TN || GpsAlarmType == ALERT_TYPE.ALERT_N
					|| GpsAlarmType == ALERT_TYPE.ALERT_AC || GpsAlarmType == ALERT_TYPE.ALERT_RS
					|| GpsAlarmType == ALERT_TYPE.ALERT_HOSA
					|| GpsAlarmType == ALERT_TYPE.ALERT_HOPA
					|| GpsAlarmType == ALERT_TYPE.ALERT_SA
					|| GpsAlarmType == ALERT_TYPE.ALERT_PA
					|| GpsAlarmType == ALERT_TYPE.ALERT_JCT
					|| GpsAlarmType == ALERT_TYPE.ALERT_IC) {
				// For these types alertRoadType must be 0 or 1, since it indexes the two-entry
				// road table with no check.
				s.pushSound(SND_ROAD_TYPE[alertRoadType]);
			}

			// The type voice comes from a per-type sub table indexed by alertSubType. ALERT_CR
			// gets none, and every other type falls through to SND_ALERT_TYPE by raw alertType.
			if (GpsAlarmType == ALERT_TYPE.ALERT_TP) {
				s.pushSound(SND_TP_TYPE[alertSubType]);
			}
			else if (GpsAlarmType == ALERT_TYPE.ALERT_CU) {
				s.pushSound(SND_CU_TYPE[alertSubType]);
			}
			else if (GpsAlarmType == ALERT_TYPE.ALERT_TN) {
				s.pushSound(SND_TN_TYPE[alertSubType]);
			}
			else if (GpsAlarmType == ALERT_TYPE.ALERT_BP || GpsAlarmType == ALERT_TYPE.ALERT_BO) {
				s.pushSound(SND_BO_BP_NAME_ID[alertSubType]);
			}
			else if (GpsAlarmType != ALERT_TYPE.ALERT_CR) {
				s.pushSound(SND_ALERT_TYPE[alertType]);
			}

			if (GpsAlarmType == ALERT_TYPE.ALERT_RA) {
				s.pushSound(SND_ON_EXIT_DIRECTION);
			}
			else if (GpsAlarmType == ALERT_TYPE.ALERT_SZ) {
				s.pushSound(SND_SAFE_DRIVE_CAUTION);
			}

			// These four types end with a caution phrase after any exit-direction phrase added
			// just above.
			if (GpsAlarmType == ALERT_TYPE.ALERT_TP || GpsAlarmType == ALERT_TYPE.ALERT_CR
					|| GpsAlarmType == ALERT_TYPE.ALERT_RA || GpsAlarmType == ALERT_TYPE.ALERT_RD) {
				s.pushSound(SND_NEED_CAUTION);
			}

			// HD, CD and AD close with SND_MODE_CHANGE as their last sound.
			if (GpsAlarmType == ALERT_TYPE.ALERT_HD || GpsAlarmType == ALERT_TYPE.ALERT_CD
					|| GpsAlarmType == ALERT_TYPE.ALERT_AD) {
				s.pushSound(SND_MODE_CHANGE);
			}
		}

		return s;
	}

	/**
	 * make wireless sound list
	 *
	 * @param wirelessItemType
	 *            wireless alert type
	 * @param wirelessToward
	 *            wireless alert sub type
	 * @param distance
	 *            alert level (unused)
	 * @param effectMode
	 *            effect mode (1: effect sound only, 2: voice only)
	 * @return the generated sound list
	 */
	public static BgSoundList makeWirelessAlertSound(int wirelessItemType, int wirelessToward, int distance,
			int effectMode) {
		BgSoundList s = new BgSoundList();

		// wirelessToward 2 suppresses the effect, so it behaves as voice-only even when effectMode
		// allows sound. Items with an ordinal above the patrol area get 035_K, and all others get
		// 001.
		if (effectMode != 2 && wirelessToward != 2) {
			if (wirelessItemType > CFG_WIRELESS_TYPE.CFG_WIRELESS_PATROLAREA.ordinal()) {
				s.pushSound(SND_START_EFFECT_035_K);
			}
			else {
				s.pushSound(SND_START_EFFECT_001);
			}
		}

		// wirelessToward 1 suppresses the voice, so with effectMode 0 the list holds only the
		// effect.
		if (effectMode != 1 && wirelessToward != 1) {
			if (wirelessItemType == CFG_WIRELESS_TYPE.CFG_WIRELESS_PATROLAREA.ordinal()) {
				s.pushSound(SND_LOCATION_NEARBY);
			}

			s.pushSound(SND_WIRELESS_TYPE[wirelessItemType]);

			// Toward 5 replaces the closing phrase with SND_DODGED. Example: a patrol-area item
			// with toward 0 and effectMode 0 yields 001, NEARBY, its type voice, then
			// SND_PATROL_END.
			if (wirelessToward == 5) {
				s.pushSound(SND_DODGED);
			}
			else if (wirelessItemType == CFG_WIRELESS_TYPE.CFG_WIRELESS_PATROLAREA.ordinal()) {
				s.pushSound(SND_PATROL_END);
			}
			else {
				s.pushSound(SND_WIRELESS_RECEIVE);
			}

			// Toward 3 and 4 append an approach phrase plus caution after the closing phrase;
			// other values add nothing.
			if (wirelessToward == 3) {
				s.pushSound(SND_EMERGENCY_CAR);
				s.pushSound(SND_NEED_CAUTION);
			}
			else if (wirelessToward == 4) {
				s.pushSound(SND_WIRELESS_APPROACH);
				s.pushSound(SND_NEED_CAUTION);
			}
		}
		return s;
	}

	/**
	 * make radar sound list
	 * 
	 * @param distance
	 *            alert level (2-6, 6 uses the same foley as 5)
	 * @param stealthRadar
	 *            radar alarm type (3: voice alarm)
	 * @return the generated sound list
	 */
	public static BgSoundList makeRadarAlertSound(int distance, int stealthRadar) {
		BgSoundList s = new BgSoundList();

		// Mode 3 uses two voice sounds instead of foley, and distance 6 picks the stealth ending.
		if (stealthRadar == 3) {
			s.pushSound(SND_RADAR_ALARM_4_START);
			if (distance == 6) {
				s.pushSound(SND_STEALTH_ALARM_4_END);
			}
			else {
				s.pushSound(SND_RADAR_ALARM_4_END);
			}
		}
		else {
			// Folding 6 into 5 makes both read column 3; distance must be 2 to 6 and stealthRadar
			// 0 to 2 on this path, or the lookup throws.
			if (distance == 6) {
				distance = 5;
			}
			s.pushSound(SND_RADAR_FOLEY_TYPE[stealthRadar][distance - 2]);
		}
		return s;
	}

	/**
	 * apResult 0 pushes effect, point type and SND_POINT_REGISTRATION; 1 and 2 push the refusal
	 * trio; 3 omits the point type; any other value returns an empty list.
	 */
	public static BgSoundList makeAddVirtualPointSound(int vpType, int apResult) {
		BgSoundList s = new BgSoundList();
		int point_type_sound = 0;
		switch (vpType) {
		case 0:
			point_type_sound = SND_USER_POINT;
			break;
		case 1:
			point_type_sound = SND_GPS_CANCEL_POINT;
			break;
		case 2:
			point_type_sound = SND_RADAR_CANCEL_POINT;
			break;
		case 3:
			point_type_sound = SND_PASS_MEMORY;
			break;
		}
		switch (apResult) {
		case 0:
			s.pushSound(SND_START_EFFECT_00N);
			s.pushSound(point_type_sound);
			s.pushSound(SND_POINT_REGISTRATION);
			break;
		case 1:
		case 2:
			s.pushSound(SND_START_EFFECT_008A);
			s.pushSound(point_type_sound);
			s.pushSound(SND_CAN_NOT_REGISTRATION);
			break;
		case 3:
			s.pushSound(SND_START_EFFECT_008A);
			s.pushSound(SND_MEMORY_FULL);
			break;
		}
		return s;
	}

	/**
	 * A false bResult returns an empty list. Only vpType 0 to 2 have cases here, so
	 * SND_PASS_MEMORY is never chosen by this builder.
	 */
	public static BgSoundList makeRemoveVirtualPointSound(int vpType, boolean bResult) {
		BgSoundList s = new BgSoundList();

		if (bResult) {
			int point_type_sound = 0;
			switch (vpType) {
			case 0:
				point_type_sound = SND_USER_POINT;
				break;
			case 1:
				point_type_sound = SND_GPS_CANCEL_POINT;
				break;
			case 2:
				point_type_sound = SND_RADAR_CANCEL_POINT;
				break;
			}
			s.pushSound(SND_START_EFFECT_00N);
			s.pushSound(point_type_sound);
			s.pushSound(SND_POINT_RELEASE);
		}
		return s;
	}

	/**
	 * Always returns a one-element list holding the warning sound.
	 */
	public static BgSoundList makeWarningSound() {
		BgSoundList s = new BgSoundList();
		s.pushSound(SB_SND_WARNING);
		return s;
	}
}
