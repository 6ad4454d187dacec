/*
 * Points at one item as a block and item position within a BgDBList, plus a dbType tag; the
 * zeroed, null-list state of the constructor and clear() counts as empty.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Types;

public class MyIndex {
    public byte dbType;
    public BgDBList pList;
    public byte blockIndex;
    public short itemIndex;

    public MyIndex() {
        dbType = 0;
        pList = null;
        blockIndex = 0;
        itemIndex = 0;
    }

    public boolean isEmpty() {
        return dbType == 0 && pList == null && blockIndex == 0 && itemIndex == 0;
    }

    // Compares two indexes
    public boolean isEqual(MyIndex index) {
        // pList is compared by reference, so indexes into two distinct lists never match.
        return dbType == index.dbType && pList == index.pList && blockIndex == index.blockIndex && itemIndex == index.itemIndex ? true : false;
    } // isEqual()

    /**
     * Copies the values but shares the same pList object.
     */
    public void setIndex(MyIndex index) {
        dbType = index.dbType;
        pList = index.pList;
        blockIndex = index.blockIndex;
        itemIndex = index.itemIndex;
    } // setIndex()

    public void clear() {
        dbType = 0;
        pList = null;
        blockIndex = 0;
        itemIndex = 0;
    }
}
