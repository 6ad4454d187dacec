/*
 * Holds one block of database items and converts it to and from a flat run of 35-byte item
 * records. SetByteStream takes the item count and block key from a BgDBBlockHeader, then decodes
 * that many records from the buffer; GetByteStream writes the first length items back in list
 * order. length, not items.size(), drives both directions, so items must hold at least length
 * entries before GetByteStream is called. params is never read or written by either method.
 */
package com.solribex.arlim.smartbrain.BgGPSDB_Types;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BgDBBlock {
    public ArrayList<BgDBItem> items = new ArrayList<BgDBItem>();
    public ArrayList<BgDBParam> params = new ArrayList<BgDBParam>();
    public MyDBID dbid;
    public int length;

    public BgDBBlock() {
        dbid = new MyDBID();
    }

    /**
     * Returns null when length is negative or on IOException, and an empty array when length is 0;
     * for length 3 the result is 105 bytes, the three item records back to back.
     */
    public byte[] GetByteStream() {
        byte[ ] buffer = null;
        if (length < 0) return buffer;
        try {
            int blockStreamSize = length * BgDBItem.DB_ITEM_SIZE;
            buffer = new byte[blockStreamSize];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream writeFile = new DataOutputStream(bos);
            for (int i = 0; i < length; i++) {
                writeFile.write(items.get(i).GetByteStream());
            }
            writeFile.flush();
            System.arraycopy(bos.toByteArray(), 0, buffer, 0, blockStreamSize);
            writeFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }

    /**
     * A read failure is only printed, leaving items with the records decoded so far while length
     * already holds the full header count.
     */
    public void SetByteStream(BgDBBlockHeader header, byte[ ] buffer) {
        length = header.dwSize;
        dbid.SetKey(header.dbidKey);
        items.clear();

        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
            DataInputStream myInput = new DataInputStream (inputStream);
            // One buffer is reused because
            // BgDBItem.SetByteStream copies it into its own ByteBuffer.
            byte[ ] tmpBuf = new byte[BgDBItem.DB_ITEM_SIZE];
            for (int i = 0; i < length; i++) {
                myInput.read(tmpBuf);
                items.add(new BgDBItem().SetByteStream(tmpBuf));
            }
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
