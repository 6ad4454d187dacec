/*
 * Groups nine BgDBBlock slots, each created up front so none is null.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Types;

public class BgDBList {
    public BgDBBlock[] blocks = new BgDBBlock[9];
    public int totalLength;
    public MyDBID dbid = new MyDBID();

    public BgDBList() {
        for(int i = 0;i < 9;i++) blocks[i] = new BgDBBlock();
    }

    /**
     * Zeroes each block's key but keeps its items and length.
     */
    public void clearList() {
        for (int i = 0; i < 9; i++) {
            blocks[i].dbid.SetKey(0);
        }
    } // clearList()

    /**
     * blockIndex must be 0 to 8; index.pList is not consulted.
     */
    public boolean isExist(MyIndex index){
        // return if the index DBItem(s) are alive or dead.
        return blocks[index.blockIndex].length > index.itemIndex;
    }

} // class
