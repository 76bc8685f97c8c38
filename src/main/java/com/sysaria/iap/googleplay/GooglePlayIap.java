/*
 * Runs a purchase and records its outcome under the caller's payload string, using shared static
 * state. startPurchase sets that state up on its first call and starts the flow with a
 * PurchaseListener. The result arrives through handleActivityResult and goes on to
 * onPurchaseFinished, which passes a successful purchase on with a ConsumeListener.
 * onConsumeFinished then saves the receipt, and callers poll getPurchaseResult with the same
 * payload to read the outcome.
 */
package com.sysaria.iap.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.b.a.a.a.c;
import com.b.a.a.a.d;
import com.b.a.a.a.e;
import com.b.a.a.a.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayIap {
	/**
	 * startPurchase must run first, because until then iabHelper is null and this call throws a
	 * NullPointerException.
	 */
	public static void handleActivityResult (int requestCode, int resultCode, Intent data) {
		iabHelper.a(requestCode, resultCode, data);
	}

	/**
	 * Returns 0 while nothing has been recorded, 1 after a receipt is saved, -1 on failure and -2
	 * for the -1005 result code.
	 */
	public static int getPurchaseResult(String payload) {
		Integer result = purchaseResults == null ? null : purchaseResults.get(payload);
		return result == null ? 0 : result;
	}

	private static String productId;
	private static String payload;
    private static Map<String, Integer> purchaseResults = null;

	private static Activity activity = null;
	private static ReceiptStore receiptStore = null;
	private static c iabHelper = null;
	private static com.b.a.a.a.a signatureVerifier = null;
	private static boolean initialized = false;
	private static ArrayList<String> pendingProductIds = null;
	private static e inventory = null;


	public static void startPurchase(Activity activity, String productId, String payload) {
    	Log.w("Unity", "GooglePlayIAP.buyStart productId:" + productId + " payload:" + payload);
    	// The ReceiptStore gets the application context rather than the activity, so it outlives
    	// the activity that started the first purchase.
    	if (!initialized) {
    		iabHelper = new c();
    		receiptStore = new ReceiptStore(activity.getApplicationContext());
    		purchaseResults = new HashMap<String, Integer>();
    		initialized = true;
    	}
    	try {
			iabHelper.a(activity, productId, 1, new PurchaseListener(), payload);
			// These are set only if the call returns without throwing, and onPurchaseFinished uses
			// them as its result key. A second purchase started before the first one finishes
			// replaces them.
			GooglePlayIap.productId = productId;
			GooglePlayIap.payload = payload;
    	} catch (c.a e) {
        	purchaseResults.put(payload, -1);
    		Log.w("Unity", "GooglePlayIAP.buyStart error", e); 		
		}
	}
	
    public static void onPurchaseFinished(d result, f purchase) {
    	Log.w("Unity", "GooglePlayIAP.onIabPurchaseFinished result:" + result + " purchase:" + purchase);
    	Log.w("Unity", "GooglePlayIAP.onIabPurchaseFinished productId:" + productId + " payload:" + payload);
    	// A failed result with code -1005 is recorded as -2 and any other failure as -1, both
    	// under the payload saved by startPurchase.
    	if (result.d()) {
    		if (result.a() == -1005) {
        		Log.w("Unity", "GooglePlayIAP.onIabPurchaseFinished user canceled");
             	purchaseResults.put(payload, -2);
    		} else {
        		Log.w("Unity", "GooglePlayIAP.onIabPurchaseFinished failed. Message: " + result.b());
                purchaseResults.put(payload, -1);
    		}
    	} else {
    		try {
				iabHelper.a(purchase, new ConsumeListener());
			} catch (c.a e) {
        		Log.w("Unity", "GooglePlayIAP.onIabPurchaseFinished error", e); 		
                purchaseResults.put(payload, -1);
			}
    	}
    }
    
    private static class PurchaseListener implements c.d {

		@Override
		public void a(d result, f purchase) {
			onPurchaseFinished(result, purchase);
		}		    	
    }

    public static void onConsumeFinished(f purchase, d result) {
		Log.w("Unity", "GooglePlayIAP.onConsumeFinished purchase:" + purchase + " result:" + result); 
		Log.w("Unity", "GooglePlayIAP.onConsumeFinished purchase.getSignature():" + purchase.e());

        // From here on the key comes from the purchase object rather than from the static payload
        // field.
        String payload = purchase.b();
        Log.w("Unity", "GooglePlayIAP.onConsumeFinished payload:" + payload);

        if (result.c()) {
            Log.w("Unity", "GooglePlayIAP.onConsumeFinished OK");

    		JSONObject purchaseInfo = new JSONObject();
    		try {
				purchaseInfo.put("info", purchase.d());
				purchaseInfo.put("signature", purchase.e());
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
    		Log.w("Unity", "GooglePlayIAP.onConsumeFinished purchaseInfo:" + purchaseInfo.toString());
    		// The receipt is stored before the result becomes 1, so a caller that sees 1 can
    		// already find the receipt in the store.
    		receiptStore.put(payload, purchaseInfo.toString());
            purchaseResults.put(payload, 1);
		} else {
            Log.w("Unity", "GooglePlayIAP.onConsumeFinished failed");
            purchaseResults.put(payload, -1);
		}    	
    }
    
    private static class ConsumeListener implements c.b {

		@Override
		public void a(f purchase, d result) {
			onConsumeFinished(purchase, result);
		}
		
    }
}
