// Stand-in for the Google Play billing helper (a billing service is not rebuilt): opens the store's
// buy screen and answers the listener only from the activity result that the store sends back.
package com.b.a.a.a;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
	public static class a extends Exception {
		public a(String message) {
			super(message);
		}
	}

	public interface b {
		void a(f purchase, com.b.a.a.a.d result);
	}

	public interface d {
		void a(com.b.a.a.a.d result, f purchase);
	}

	private d purchaseListener;
	private int requestCode;

	public void a(Activity activity, String sku, int requestCode, d listener, String payload) throws a {
		if (purchaseListener != null) {
			throw new a("a purchase flow is already in progress");
		}
		this.requestCode = requestCode;
		purchaseListener = listener;
		// The billing helper gets its buy intent from the billing service; this stub starts a
		// fixed-action intent instead.
		Intent intent = new Intent("com.android.vending.billing.PURCHASE");
		intent.putExtra("sku", sku);
		intent.putExtra("developerPayload", payload);
		activity.startActivityForResult(intent, requestCode);
	}

	public boolean a(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != this.requestCode) {
			return false;
		}
		d listener = purchaseListener;
		purchaseListener = null;
		if (resultCode == Activity.RESULT_OK) {
			String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
			f purchase = null;
			try {
				if (purchaseData != null) {
					purchase = new f(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
				}
			} catch (JSONException e) {
			}
			listener.a(purchase != null ? new com.b.a.a.a.d(0, "Success")
					: new com.b.a.a.a.d(-1002, "Bad purchase data"), purchase);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.a(new com.b.a.a.a.d(-1005, "User canceled"), null);
		} else {
			listener.a(new com.b.a.a.a.d(-1006, "Unknown purchase response"), null);
		}
		return true;
	}

	/**
	 * Consumes by only checking the JSON for a purchaseToken, with no billing service call.
	 */
	public void a(f purchase, b listener) throws a {
		boolean hasToken;
		try {
			hasToken = new JSONObject(purchase.d()).has("purchaseToken");
		} catch (JSONException e) {
			hasToken = false;
		}
		listener.a(purchase, hasToken ? new com.b.a.a.a.d(0, "Consumed")
				: new com.b.a.a.a.d(-1007, "No purchase token"));
	}
}
