/*
 * Maps each token to a short text code. From TOKEN_N to TOKEN_CR the suffixes and ordinals match
 * the ALERT_TYPE constants; the first five differ, and ALERT_RD and ALERT_OB_DO have no token.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Types;

public enum TOKEN_TYPE {
    TOKEN_LH("LH"),
    TOKEN_L("L"),
    TOKEN_H("H"),
    TOKEN_O("O"),
    TOKEN_OS("OS"),
    TOKEN_N("N"),
    TOKEN_TP("TP"),
    TOKEN_AC("AC"),
    TOKEN_PO("PO"),
    TOKEN_CU("CU"),
    TOKEN_RS("RS"),
    TOKEN_HOSA("HOSA"),
    TOKEN_HOPA("HOPA"),
    TOKEN_SA("SA"),
    TOKEN_PA("PA"),
    TOKEN_TN("TN"),
    TOKEN_BO("BO"),
    TOKEN_BP("BP"),
    TOKEN_JCT("JCT"),
    TOKEN_IC("IC"),
    TOKEN_CP("CP"),
    TOKEN_WB("WB"),
    TOKEN_RA("RA"),
    TOKEN_HD("HD"),
    TOKEN_CD("CD"),
    TOKEN_AD("AD"),
    TOKEN_SZ("SZ"),
    TOKEN_FS("FS"),
    TOKEN_HP("HP"),
    TOKEN_PB("PB"),
    TOKEN_CR("CR");

    private String name;

    private TOKEN_TYPE(String _name) {
        name = _name;
    }

    /**
     * Returns the short code, such as "JCT", unlike the built-in name(), which gives "TOKEN_JCT".
     */
    public String getName() {
        return name;
    }
}
