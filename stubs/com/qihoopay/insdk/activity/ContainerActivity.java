// Stand-in for the 360 pay SDK's pay screen: the billing service is not rebuilt, so it only closes.
package com.qihoopay.insdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class ContainerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
