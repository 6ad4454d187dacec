/*
 * Plain holder of five public values, kept in BgDBBlock.params lists.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Types;

public class BgDBParam {
    public boolean mute;
    public int state;
    public int distance;
    public int level;
    public int bearing;
}
