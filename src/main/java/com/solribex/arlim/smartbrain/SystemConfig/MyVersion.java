/*
 * Parses a fixed-position build/version string: an 8-digit date, '_', a 4-digit time, '_', 'V', a
 * two-digit major at 15..16, '.', and one minor character at 18, plus an optional two-digit patch
 * when the length is 21. Any failed check returns early with isValid still false. Fields already
 * parsed keep their values, so callers must check isValid first.
 */
package com.solribex.arlim.smartbrain.SystemConfig;

public class MyVersion {
    public MyVersion( String strVersion ) {
        int strLen = strVersion.length();
        // 20180924_1000_V6.01

        // 012345678901234567890
        if ( strLen == 19 || strLen == 21 ) {
            // Separator positions are checked before any parsing, so a malformed layout is
            // rejected without calling parseInt.
            if ( strVersion.charAt(8) != '_' ) return;
            if ( strVersion.charAt(13) != '_' ) return;
            if ( strVersion.charAt(14) != 'V' ) return;
            if ( strVersion.charAt(17) != '.' ) return;

            // parseInt throws NumberFormatException on non-digits, so a bad digit makes the
            // constructor throw instead of returning invalid.
            year = Integer.parseInt( strVersion.substring(0, 4) );
            if ( year < 1970 || year > 9999 ) return;

            month = Integer.parseInt( strVersion.substring(4, 6) );
            if ( month < 1 || month > 12 ) return;

            day = Integer.parseInt( strVersion.substring(6, 8) );
            if ( day < 1 || day > 31 ) return;

            hour = Integer.parseInt( strVersion.substring(9, 11) );
            if ( hour < 0 || hour > 23 ) return;

            minute = Integer.parseInt( strVersion.substring( 11, 13 ) );
            if ( minute < 0 || minute > 59 ) return;

            major = Integer.parseInt( strVersion.substring(15, 17) );
            if ( major < 0 || major > 99 ) return;

            // Stored as the character code; upper-case A..C are folded to lower case, so accepted
            // values are '0'..'9' (48..57) or 'a'..'c' (97..99), and digits sort before letters.
            minor = strVersion.charAt(18);
            if ( minor == 'A' ) minor = 'a';
            if ( minor == 'B' ) minor = 'b';
            if ( minor == 'C' ) minor = 'c';
            if ( minor < '0' || minor > '9' ) {
                if ( minor < 'a' || minor > 'c' ) {
                    return;
                }
            }

            // patch 처리
            if ( strLen >= 21 ) {
                patch =  Integer.parseInt( strVersion.substring(19, 21) );
                if ( patch < 0 || patch > 99 ) return;
            }

            isValid = true;     // 모두 통과하면, 유효함.
        }
    }

    public int year = 0, month = 0, day = 0;
    public int hour = 0, minute = 0;

    public int major = 0;
    public int minor = 0;    // character code of '0'..'9' or 'a'..'c'
    public int patch = 0;    // optional two-digit patch number

    public boolean isValid = false;
}
