/*
 * Keeps purchase receipts in memory, keyed by payload. Each put rewrites the whole map to a
 * private file, serialized with ByteWriter and encrypted with AesCipher.
 */
package com.sysaria.iap.googleplay;

import android.content.Context;
import android.util.Log;

import com.sysaria.iap.googleplay.crypto.AesCipher;
import com.sysaria.iap.googleplay.crypto.ByteWriter;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ReceiptStore {
	public ReceiptStore(Context context) {
		this.context = context;
		this.receipts = new HashMap<String, String>();
	}

    /**
     * Errors are logged rather than thrown, so the in-memory map keeps a new entry even when
     * writing the file fails.
     */
    private static void writeFile(Context context, String filename, String key, byte[] data) {
    	Log.w("Unity", "GooglePlayReceipt.writeFile");
		try {
			FileOutputStream file = context.openFileOutput(filename, Context.MODE_PRIVATE);
            byte[] encryptedData = AesCipher.encrypt(key.getBytes(), "0102030405060708".getBytes(), data);
			file.write(encryptedData);
			file.close();
			
			Log.w("Unity", "writeFile data length: " + data.length);	
		} catch (Exception e) {       	
			Log.w("Unity", "GooglePlayReceipt.writeFile", e);
		}
    }
		
    /**
     * The layout is the entry count as a 4-byte big-endian int, then each key and each value as
     * length-prefixed UTF-8. For one entry "a" to "bc" that gives 4+4+1+4+2 = 15 bytes.
     */
    private static byte[] serialize(Map<String, String> receipts) {
		ByteWriter output = new ByteWriter();
		output.writeInt(receipts.size());
	    for (Map.Entry<String, String> receipt : receipts.entrySet()) {
	    	output.writeString(receipt.getKey());
	    	output.writeString(receipt.getValue());
	    }
		return output.toByteArray();	
    }

	public void save() {
		Log.w("Unity", "GooglePlayReceipt.save");
		try {
        	writeFile(this.context, "IAP.dat", "KEY_PLACEHOLDER_", serialize(this.receipts));
        } catch (Exception e) {
            Log.d("Unity", "GooglePlayReceipt.save", e);
        }
    }

	/**
	 * The map starts empty, so the file holds only the receipts put since this store was created.
	 */
	public void put(String payload, String receipt) {
		receipts.put(payload, receipt);
		save();
	}

    private Context context;
	private Map<String, String> receipts;	
}
