/*
 * Drives GooglePlayActivity under Robolectric. start launches it with a product id and a payload.
 * answer checks that it opened a purchase request and feeds back a result. bought builds the data
 * a store sends back for a purchase. GooglePlayIap.getPurchaseResult is then checked per payload,
 * and receipts decrypts IAP.dat from the files dir to see what was stored. The cases run in order
 * in one test: cancel, success, a purchase started while another waits, and purchase data without
 * a token.
 */
package com.sysaria.iap.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayActivityTest {
	private static Activity start(String payload) {
		Intent intent = new Intent().putExtra("ProductId", "gems").putExtra("Payload", payload);
		return Robolectric.buildActivity(GooglePlayActivity.class, intent).setup().get();
	}

	private static void answer(Activity activity, int resultCode, Intent data) {
		// Takes the oldest started request not yet taken; if the activity started none, buy is
		// null and the test fails here.
		IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.vending.billing.PURCHASE", buy.intent.getAction());
		shadowOf(activity).receiveResult(buy.intent, resultCode, data);
	}

	private static Intent bought(String purchaseJson) {
		return new Intent().putExtra("INAPP_PURCHASE_DATA", purchaseJson).putExtra("INAPP_DATA_SIGNATURE", "sig");
	}

	private static Map<String, String> receipts() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IAP.dat");
		Map<String, String> receipts = new HashMap<String, String>();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key and IV must match the ones the receipt store encrypts with, or the file cannot
		// be read back.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("KEY_PLACEHOLDER_".getBytes(), "AES"),
				new IvParameterSpec("0102030405060708".getBytes()));
		ByteBuffer data = ByteBuffer.wrap(cipher.doFinal(Files.readAllBytes(file.toPath())));
		// The layout is an int count, then for each entry a payload and its receipt as
		// length-prefixed strings, so a file with one receipt for buy-1 starts with count 1, then
		// length 5 and the bytes of buy-1.
		for (int count = data.getInt(); count > 0; count--) {
			receipts.put(readString(data), readString(data));
		}
		assertFalse(data.hasRemaining());
		return receipts;
	}

	private static String readString(ByteBuffer data) {
		byte[] bytes = new byte[data.getInt()];
		data.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	// One method: the receipt store keeps the first purchase's application context for the app's life,
	// and Robolectric gives each test method a new files dir.
	@Test
	public void purchaseOutcomesAreKeptPerPayload() throws Exception {
		Activity activity = start("cancel-1");
		answer(activity, Activity.RESULT_CANCELED, null);
		assertEquals(-2, GooglePlayIap.getPurchaseResult("cancel-1"));
		assertTrue(activity.isFinishing());

		String json = "{\"productId\":\"gems\",\"developerPayload\":\"buy-1\",\"purchaseToken\":\"t1\"}";
		answer(start("buy-1"), Activity.RESULT_OK, bought(json));
		assertEquals(1, GooglePlayIap.getPurchaseResult("buy-1"));
		JSONObject receipt = new JSONObject(receipts().get("buy-1"));
		assertEquals(json, receipt.getString("info"));
		assertEquals("sig", receipt.getString("signature"));

		// second-2 is reported as failed (-1) at once, while first-2's request is still
		// unanswered.
		Activity waiting = start("first-2");
		start("second-2");
		assertEquals(-1, GooglePlayIap.getPurchaseResult("second-2"));
		// RESULT_OK without INAPP_PURCHASE_DATA gets the stub's bad-data error, so this outcome is
		// also -1.
		answer(waiting, Activity.RESULT_OK, new Intent());
		assertEquals(-1, GooglePlayIap.getPurchaseResult("first-2"));

		// The stub's consume step fails for JSON without purchaseToken, so the outcome is -1 and
		// no receipt is stored.
		answer(start("token-2"), Activity.RESULT_OK, bought("{\"developerPayload\":\"token-2\"}"));
		assertEquals(-1, GooglePlayIap.getPurchaseResult("token-2"));
		assertFalse(receipts().containsKey("token-2"));
	}
}
