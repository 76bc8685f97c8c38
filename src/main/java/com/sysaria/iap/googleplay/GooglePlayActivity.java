/*
 * Runs one purchase per launch: on start it passes the intent's ProductId and Payload extras to
 * GooglePlayIap.startPurchase, and then hands the result it receives to
 * GooglePlayIap.handleActivityResult.
 */
package com.sysaria.iap.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GooglePlayActivity extends Activity {
    @Override
    protected void onStart() {
    	Log.w("Unity", "GooglePlayActivity.onStart");
        super.onStart();
        Intent intent = getIntent();
        GooglePlayIap.startPurchase(this, intent.getStringExtra("ProductId"), intent.getStringExtra("Payload"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.w("Unity", "GooglePlayActivity.onActivityResult");
        GooglePlayIap.handleActivityResult(requestCode, resultCode, data);
        // Finishing after every result means each new purchase needs a fresh launch of this
        // activity.
        finish();
    }
}
