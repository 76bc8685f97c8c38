// Stand-in for the Google Play billing helper's result (a billing service is not rebuilt).
package com.b.a.a.a;

public class d {
	private final int response;
	private final String message;

	public d(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int a() {
		return response;
	}

	public String b() {
		return message;
	}

	public boolean c() {
		return response == 0;
	}

	public boolean d() {
		return !c();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
