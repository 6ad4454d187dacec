/*
 * Stores device and data version information in the app's default SharedPreferences and decides
 * whether an offered GPS database or pinfo version is newer than the stored one. Each method
 * fetches the preferences from BgApplication's instance on every call, and each setter writes one
 * key and commits synchronously. Firmware versions are packed as major plus a tenth of minor in
 * one float, which the major, minor and string readers unpack. The two isNew checks parse the
 * offered and stored strings into MyVersion and compare them field by field through isNewVersion.
 * setDefaultData wipes the whole preference file and reapplies the XML defaults.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;

public class BgDataConfigSetting {

    /**
     * Keys into the app's default preference file, which these values share with the XML defaults,
     * so clearing that file in setDefaultData removes all of them together.
     */
    public static final String CFG_DATA_APP_VERSION 	            = "CFG_DATA_APP_VERSION";
    /**
     * Holds a float, unlike the other version keys, which hold strings; reading it with getString
     * would throw ClassCastException.
     */
    public static final String CFG_DATA_FIRMWARE_VERSION 	        = "CFG_DATA_FIRMWARE_VERSION";
    public static final String CFG_DATA_S02_RD_VERSION              = "CFG_DATA_S02_RD_VERSION";
    public static final String CFG_DATA_S02_MODEL_NAME              = "CFG_DATA_S02_MODEL_NAME";
    public static final String CFG_DATA_S02_BOOT_VERSION            = "CFG_DATA_S02_BOOT_VERSION";
    public static final String CFG_DATA_S02_APP_VERSION             = "CFG_DATA_S02_APP_VERSION";
    public static final String CFG_DATA_S02_OS_VERSION              = "CFG_DATA_S02_OS_VERSION";
    public static final String CFG_DATA_S02_GPS_DB_VERSION          = "CFG_DATA_S02_GPS_DB_VERSION";
    public static final String CFG_DATA_CONFIG_RESET 	            = "CFG_DATA_CONFIG_RESET";
    public static final String CFG_DATA_GPS_DB_VERSION 	            = "CFG_DATA_GPS_DB_VERSION";
    public static final String CFG_DATA_PINFO_VERSION               = "CFG_DATA_PINFO_VERSION";
    public static final String CFG_DATA_RADAR_CANCEL_POINT_RESET 	= "CFG_DATA_RADAR_CANCEL_POINT_RESET";
    public static final String CFG_DATA_GPS_CANCEL_POINT_RESET 	    = "CFG_DATA_GPS_CANCEL_POINT_RESET";
    public static final String CFG_DATA_USER_POINT_RESET 	        = "CFG_DATA_USER_POINT_RESET";


    /**
     * When reset is false nothing changes; when true every key in the default preference file is
     * removed, including the version values below.
     */
    public void setDefaultData(boolean reset) {
        if (reset) {
            SharedPreferences prefDataManage = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
            SharedPreferences.Editor prefDataManageEditor = prefDataManage.edit();
            prefDataManageEditor.clear();
            // commit is synchronous, so the clear is finished before the defaults are written; its
            // boolean result is ignored.
            prefDataManageEditor.commit();

            // readAgain=true makes the framework apply the XML defaults even if it has done so
            // before; setDefaultValues only fills keys that are missing, so the clear above is
            // what lets every default be written again.
            PreferenceManager.setDefaultValues(BgApplication.getInstance(), R.xml.preferences_data_manage_setup, true);
            // Applied after the first file, so a key defined in both keeps the default from
            // preferences_data_manage_setup.
            PreferenceManager.setDefaultValues(BgApplication.getInstance(), R.xml.preferences_data_manage_setup_ex, true);
        }
    }



    public void setFwVersion(int nMajor, int nMinor) {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        SharedPreferences.Editor editor = myPrefs.edit();

        // Packs both parts as major + minor/10, so 2 and 3 give 2.3f; minor must stay within 0 to
        // 9 to round-trip, since 1 and 12 give 2.2f and read back as major 2, minor 2.
        float nData = (float)nMajor+(float)((float)nMinor/10.0f);
        editor.putFloat(CFG_DATA_FIRMWARE_VERSION, nData);
        editor.commit();
    }

    public String getFwVersionString() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        float flVersion = myPrefs.getFloat(CFG_DATA_FIRMWARE_VERSION, 0.0f);

        // Uses the default locale, so 2.3f gives "2.3", or "2,3" where the locale uses a comma; an
        // unset key gives "0.0".
        String strVersion = String.format("%.1f", flVersion);
        return strVersion;
    }
    public int getFwVersionMajor() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        float flVersion = myPrefs.getFloat(CFG_DATA_FIRMWARE_VERSION, 0.0f);
        // The cast truncates the fraction, so 2.3f gives 2 and an unset key gives 0.
        return (int)flVersion;
    }
    public int getFwVersionMinor() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        float flVersion = myPrefs.getFloat(CFG_DATA_FIRMWARE_VERSION, 0.0f);
        // Keeps only the fraction: 2.3f is held as about 2.2999999, leaving about 0.2999999, which
        // times ten is about 2.999999.
        flVersion = flVersion - (int)flVersion;
        flVersion = flVersion * 10;
        // Round instead of truncating, since the stored float is not exact (e.g. 1.3f)
        return Math.round(flVersion);
    }








    /**
     * Overwrites any earlier model name; every string setter below follows the same put-and-commit
     * pattern on its own key.
     */
    public void setModelName(String strModelName) {
        SharedPreferences        myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        SharedPreferences.Editor editor  = myPrefs.edit();

        editor.putString(CFG_DATA_S02_MODEL_NAME, strModelName);
        editor.commit();
    }

    public String getModelName() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        // Falls back to an empty string when the key is absent, for example after
        // setDefaultData(true) cleared it and no XML default restored it.
        String strModelName = myPrefs.getString(CFG_DATA_S02_MODEL_NAME, "");

        return strModelName;
    }

    public void setBootVersion(String strBootVersion) {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        SharedPreferences.Editor editor = myPrefs.edit();

        editor.putString(CFG_DATA_S02_BOOT_VERSION, strBootVersion);
        editor.commit();
    }

    public String getBootVersion() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        String strBootVersion = myPrefs.getString(CFG_DATA_S02_BOOT_VERSION, "");

        return strBootVersion;
    }

    public void setOSVersion(String strOSVersion) {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        SharedPreferences.Editor editor = myPrefs.edit();

        editor.putString(CFG_DATA_S02_OS_VERSION, strOSVersion);
        editor.commit();
    }

    public String getOSVersion() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        String strVersion = myPrefs.getString(CFG_DATA_S02_OS_VERSION, "");

        return strVersion;
    }

    /**
     * Writes CFG_DATA_S02_APP_VERSION, not CFG_DATA_APP_VERSION; the two keys hold separate
     * values.
     */
    public void setAppVersion(String strVersion) {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        SharedPreferences.Editor editor = myPrefs.edit();

        editor.putString(CFG_DATA_S02_APP_VERSION, strVersion);
        editor.commit();
    }

    public String getAppVersion() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        String strVersion = myPrefs.getString(CFG_DATA_S02_APP_VERSION, "");

        return strVersion;
    }

    public void setRdUnitVersion(String strVersion) {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        SharedPreferences.Editor editor = myPrefs.edit();

        editor.putString(CFG_DATA_S02_RD_VERSION, strVersion);
        editor.commit();
    }

    public String getRdUnitVersion() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        String strVersion = myPrefs.getString(CFG_DATA_S02_RD_VERSION, "");

        return strVersion;
    }

    /**
     * This key is separate from CFG_DATA_GPS_DB_VERSION, which isNewGpsDbVersion compares against,
     * so storing here does not change that check.
     */
    public void setS02GpsDBVersion(String strVersion) {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        SharedPreferences.Editor editor = myPrefs.edit();

        editor.putString(CFG_DATA_S02_GPS_DB_VERSION, strVersion);
        editor.commit();
    }

    public String getS02GpsDBVersion() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        String strCPVersion = myPrefs.getString(CFG_DATA_S02_GPS_DB_VERSION, "");

        return strCPVersion;
    }




    /**
     * The value stored here is what isNewGpsDbVersion treats as current, so later checks compare
     * against whatever was last written.
     */
    public void setGpsDbVersion(String strVersion) {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        SharedPreferences.Editor editor = myPrefs.edit();

        editor.putString(CFG_DATA_GPS_DB_VERSION, strVersion);
        editor.commit();
    }

    public String getGpsDbVersionString() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        String strVersion = myPrefs.getString(CFG_DATA_GPS_DB_VERSION, "");

        return strVersion;
    }

    /**
     * Returns true only when strVersion parses as valid and is strictly later than the stored GPS
     * DB version; an equal, older or invalid version gives false.
     */
    public boolean isNewGpsDbVersion(String strVersion) {
        boolean bIsNewVersion = false;

        MyVersion varNewVersion = new MyVersion(strVersion);

        if (varNewVersion.isValid == true) {
            // Only the offered version's validity is checked; the stored string is parsed and
            // compared whatever its isValid flag.
            MyVersion varOldVersion = new MyVersion(getGpsDbVersionString());
            bIsNewVersion = isNewVersion(varOldVersion, varNewVersion);
        } else {
            bIsNewVersion = false;
        }

        return bIsNewVersion;
    }


    public void setPinfoVersion(String strVersion) {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        SharedPreferences.Editor editor = myPrefs.edit();

        editor.putString(CFG_DATA_PINFO_VERSION, strVersion);
        editor.commit();
    }

    public String getPinfoVersionString() {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BgApplication.getInstance());
        String strVersion = myPrefs.getString(CFG_DATA_PINFO_VERSION, "");

        return strVersion;
    }

    /**
     * Same check as isNewGpsDbVersion, but against the version last written by setPinfoVersion.
     */
    public boolean isNewPinfoVersion(String strVersion) {
        boolean bIsNewVersion = false;

        MyVersion varNewVersion = new MyVersion(strVersion);

        if (varNewVersion.isValid == true) {
            MyVersion varOldVersion = new MyVersion(getPinfoVersionString());
            bIsNewVersion = isNewVersion(varOldVersion, varNewVersion);
        } else {
            bIsNewVersion = false;
        }

        return bIsNewVersion;
    }




    /**
     * Compares year, month, day, hour, minute, major, minor and patch in that order; the first
     * field that differs decides, and the result is true only if the new value is larger there. An
     * old month of 5 against a new month of 4 returns false even when the new major is higher.
     */
    private boolean isNewVersion(MyVersion varOldVersion, MyVersion varNewVersion) {
        boolean bIsNewVersion = false;

        if (varOldVersion.year < varNewVersion.year) {
            bIsNewVersion = true;
        }
        else if (varOldVersion.year == varNewVersion.year) {
            if (varOldVersion.month < varNewVersion.month) {
                bIsNewVersion = true;
            }
            else if (varOldVersion.month == varNewVersion.month) {
                if (varOldVersion.day < varNewVersion.day) {
                    bIsNewVersion = true;
                }
                else if (varOldVersion.day == varNewVersion.day) {
                    if (varOldVersion.hour < varNewVersion.hour) {
                        bIsNewVersion = true;
                    }
                    else if (varOldVersion.hour == varNewVersion.hour) {
                        if (varOldVersion.minute < varNewVersion.minute) {
                            bIsNewVersion = true;
                        }
                        else if (varOldVersion.minute == varNewVersion.minute) {
                            if (varOldVersion.major < varNewVersion.major) {
                                bIsNewVersion = true;
                            }
                            else if (varOldVersion.major == varNewVersion.major) {
                                if (varOldVersion.minor < varNewVersion.minor) {
                                    bIsNewVersion = true;
                                }
                                else if (varOldVersion.minor == varNewVersion.minor) {
                                    // Reached only when every earlier field is equal; equal
                                    // patches leave the result false, so identical versions never
                                    // count as new.
                                    if (varOldVersion.patch < varNewVersion.patch) {
                                        bIsNewVersion = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return bIsNewVersion;
    }
}
