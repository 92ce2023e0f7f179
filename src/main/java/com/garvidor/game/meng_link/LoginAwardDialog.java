/*
 * Runs a seven-day daily login reward. The constructor loads the streak length and the last claim
 * day from SharedPreferences, and resets the streak if the last claim was neither today nor
 * yesterday. showDialog fills seven day slots and connects the close, claim-one and buy-all
 * buttons. Claiming adds that day's gold or gems to MengApp user data and saves the streak, while
 * buy-all starts a Matrix purchase whose callback grants every day's reward. shouldShow compares
 * today with the stored claim day, so the dialog keeps reappearing until a claim is saved.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.djsdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAwardDialog {
	/**
	 * Preference file name and keys; the stored days are Calendar DAY_OF_YEAR values from 1 to
	 * 366.
	 */
	public static final String LOGIN_LOGIC_KEY = "Login Logic Key";
	public static final String LOGIN_CONTINUE_DAYS = "continue days";
	public static final String LOGIN_LAST_DAY = "last login day";

	private Activity mContext = null;
	private DialogViewOnClick myClickLisner = null;
	private Dialog dialog = null;
	
	private SharedPreferences preferences = null;
	/**
	 * Streak length from 0 to 7; a successful buy-all sets it to 7.
	 */
	private int curContinueDays = 0;
	private int lastLoginDay = 0;
	private int dayOfYear = 0;

	public LoginAwardDialog(Activity context) {
		mContext = context;
		preferences = mContext.getSharedPreferences(LOGIN_LOGIC_KEY, Context.MODE_PRIVATE);
		curContinueDays = preferences.getInt(LOGIN_CONTINUE_DAYS, 0);
		lastLoginDay = preferences.getInt(LOGIN_LAST_DAY, 0);
		dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Yesterday comes from Calendar arithmetic, so the new-year step works: on day 1,
		// yesterday is 365 or 366, and a claim on that day keeps the streak.
		if (lastLoginDay != dayOfYear && lastLoginDay != yesterday.get(Calendar.DAY_OF_YEAR)) {
			curContinueDays = 0;
		}
	}
	
	/**
	 * Uses the current date, not the dayOfYear captured in the constructor, while updateLogin
	 * stores the captured value.
	 */
	public boolean shouldShow() {
		int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		return dayOfYear != lastLoginDay;
	}
	
	public void showDialog() {
		dialog = new Dialog(mContext,R.style.login_dialog);  
		dialog.setContentView(R.layout.dialog_login_reward);  
		dialog.setOwnerActivity(mContext);
		
		initView();
		
        myClickLisner = new DialogViewOnClick();
        dialog.findViewById(R.id.login_reward_close).setOnClickListener(myClickLisner);
        dialog.findViewById(R.id.login_reward_get).setOnClickListener(myClickLisner);
        dialog.findViewById(R.id.login_reward_getall).setOnClickListener(myClickLisner);
		
		dialog.show();
	}


	class DialogViewOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_reward_close:
				dialog.dismiss();
				break;
			case R.id.login_reward_get:
				// Type 1 claims today's single reward and type 2 starts the buy-all purchase; both
				// dismiss the dialog immediately.
				updateLogin(1);
				dialog.dismiss();
				break;
			case R.id.login_reward_getall:
				updateLogin(2);
				dialog.dismiss();
				break;
			default:
			}
		}
	}
	
	/**
	 * Sets the claim day first, so shouldShow becomes false. Type 1 steps the streak with
	 * curContinueDays%7+1, so 0 gives day 1, 3 gives day 4 and 7 wraps to day 1, then grants that
	 * day's reward. The commit at the end writes both values synchronously. For type 2 it runs
	 * right away, so the 7 set by a later successful purchase is kept only in memory until the
	 * next updateLogin call.
	 */
	private void updateLogin(int type) {
		lastLoginDay = dayOfYear;
		if (type == 1) {
			curContinueDays = curContinueDays%7+1;
			getOneDayReward(curContinueDays);
		} else if (type == 2) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("screen_orientation", false);
			String goodInputId = "YOUR_APP_ID_8083";
			bundle.putString("productId", goodInputId);
			bundle.putString("cpDefine", String.valueOf(System.currentTimeMillis()) + "000");
			Intent intent = new Intent(mContext, ContainerActivity.class);
			intent.putExtras(bundle);

			Matrix.invokeActivity(mContext, intent , new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				Log.d("pay call back", "data is " + data);
				JSONObject jsonRes;
				try {
					jsonRes = new JSONObject(data);
					int errcode = jsonRes.getInt("error_code");
					jsonRes.getString("error_msg");

					switch(errcode) {
					case 0:
						// Marks the streak complete, so the next single claim wraps to day 1.
						curContinueDays = 7;
						getAllDaysRewards();
						Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
						break;
					case -1:
					case 1:
						Toast.makeText(mContext, "购买失败", Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
			});
		}
		preferences.edit().putInt(LOGIN_CONTINUE_DAYS, curContinueDays).putInt(LOGIN_LAST_DAY, lastLoginDay).commit();
	}
	
	private void initView() {
		// Slot i (0 to 6) shows day i+1: its index image, its gold or gem icon and its amount
		// text.
		int[] layouId = {R.id.login_reward_day_1,R.id.login_reward_day_2,R.id.login_reward_day_3,R.id.login_reward_day_4,
				R.id.login_reward_day_5,R.id.login_reward_day_6,R.id.login_reward_day_7};
		for (int i=0;i<7; ++i) {
			RelativeLayout dayLayout = (RelativeLayout) dialog.findViewById(layouId[i]);
			ImageView dayIndex = (ImageView) dayLayout.findViewById(R.id.login_item_dayindex);
			ImageView icon = (ImageView) dayLayout.findViewById(R.id.login_item_icon);
			TextView amount = (TextView) dayLayout.findViewById(R.id.login_item_amount);
			
			dayIndex.setImageBitmap(getIndexDay(i+1));
			setIcon(icon,i+1);
			setAmount(amount,i+1);
		}
		
	}

	private void setIcon(ImageView icon, int index) {
		switch(index) {
		case 1:
			icon.setImageResource(R.drawable.login_item_gold);
			break;
		case 2:
			icon.setImageResource(R.drawable.login_item_gem);
			break;
		case 3:
			icon.setImageResource(R.drawable.login_item_gold);
			break;
		case 4:
			icon.setImageResource(R.drawable.login_item_gem);
			break;
		case 5:
			icon.setImageResource(R.drawable.login_item_gold);
			break;
		case 6:
			icon.setImageResource(R.drawable.login_item_gem);
			break;
		case 7:
			icon.setImageResource(R.drawable.login_item_gem);
			break;
		default:
		}
	}
	
	private void setAmount(TextView amount, int index) {
		// Turns black the slot that the next single claim would pay, e.g. a streak of 2 highlights
		// day 3.
		if (curContinueDays%7+1 == index) {
			amount.setTextColor(Color.parseColor("#000000"));
		} 
		// These amounts must match getOneDayReward, which actually grants them.
		switch(index) {
		case 1:
			amount.setText("500");
			break;
		case 2:
			amount.setText("5");
			break;
		case 3:
			amount.setText("4000");
			break;
		case 4:
			amount.setText("15");
			break;
		case 5:
			amount.setText("6800");
			break;
		case 6:
			amount.setText("25");
			break;
		case 7:
			amount.setText("35");
			break;
		default:
		}
	}
	
	/**
	 * Days 1, 3 and 5 pay gold, and days 2, 4, 6 and 7 pay gems; an index outside 1 to 7 grants
	 * nothing.
	 */
	private void getOneDayReward(int index) {
		switch(index) {
		case 1:
			MengApp.getUserData().addUserGold(500);
			break;
		case 2:
			MengApp.getUserData().addUserGem(5);
			break;
		case 3:
			MengApp.getUserData().addUserGold(4000);
			break;
		case 4:
			MengApp.getUserData().addUserGem(15);
			break;
		case 5:
			MengApp.getUserData().addUserGold(6800);
			break;
		case 6:
			MengApp.getUserData().addUserGem(25);
			break;
		case 7:
			MengApp.getUserData().addUserGem(35);
			break;
		default:
		}
	}
	
	private void getAllDaysRewards() {
		// Totals of the seven single rewards: 11300 gold from days 1, 3 and 5, and 80 gems from
		// days 2, 4, 6 and 7.
		MengApp.getUserData().addUserGold(500 + 4000 + 6800);
		MengApp.getUserData().addUserGem(5 + 15 + 25 + 35);
	}
	
	/**
	 * Slices one cell from a strip of ten equal-width cells. Index 1 to 7 starts at (index-1) cell
	 * widths, e.g. index 3 on a 200-pixel strip starts at x 40 with width 20. The strip is decoded
	 * again on every call.
	 */
	private Bitmap getIndexDay(int index) {
		Bitmap allDig = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.login_day_dig);
		int itemWidth = allDig.getWidth() / 10;  
		int itemHeight = allDig.getHeight();  
        return Bitmap.createBitmap(allDig, (index-1)*itemWidth, 0,  itemWidth, itemHeight, null, false);
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener listner) {
		// Requires showDialog to have run, because dialog is null until then.
		dialog.setOnDismissListener(listner);
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
