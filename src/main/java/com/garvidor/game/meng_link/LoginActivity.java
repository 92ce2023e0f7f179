/*
 * Entry screen that plays a hint animation, initialises Matrix, and starts MengApp's heart timer
 * when hearts are below 6. It also credits hearts earned while the app was closed. A tap on the
 * main view opens MainActivity and finishes this activity, so back does not return here.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.qihoo.gamecenter.djsdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ImageView iv = (ImageView) findViewById(R.id.login_hint);
		Animation login_hint = AnimationUtils.loadAnimation(this, R.anim.login_hint);
		iv.startAnimation(login_hint);
		findViewById(R.id.login_main).setOnClickListener(this);
		Matrix.init(this, false, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
			}
		});
		
		if (MengApp.getUserData().getUserHeart() < 6) {
			MengApp.getInstance().startTimer();
		}
		
		updateHeart();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}


	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        MengApp.getInstance().playBgMusic();
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    

	/**
	 * Counts only full two-minute periods since the saved last update time and caps the total at
	 * 5, e.g. 4 hearts after 7 minutes earns 3, which is clipped to 1. Nothing is added at 5 or
	 * more hearts, or when the clock reads at or before the saved time.
	 */
	private void updateHeart() {
		int hearts = MengApp.getUserData().getUserHeart();
		if (hearts < 5) {
			long last = MengApp.getUserData().getLastUpdateTime();
			long interval = System.currentTimeMillis() - last;
			if (interval > 0) {
				// one heart per two minutes away
				int addHearts = (int)(interval/1000/60/2);
				if ((hearts + addHearts) > 5) {
					addHearts = 5-hearts;
				}
				MengApp.getUserData().addUserHeart(addHearts);
			}
		}
	}
}
