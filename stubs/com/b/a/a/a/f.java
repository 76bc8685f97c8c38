// Stand-in for the Google Play billing helper's purchase (a billing service is not rebuilt).
package com.b.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class f {
	private final String json;
	private final String signature;
	private final String developerPayload;

	public f(String json, String signature) throws JSONException {
		this.json = json;
		this.signature = signature;
		// Only the payload is parsed, unlike the billing helper's purchase.
		this.developerPayload = new JSONObject(json).optString("developerPayload");
	}

	public String b() {
		return developerPayload;
	}

	public String d() {
		return json;
	}

	public String e() {
		return signature;
	}
}
