/*
 * Shows a modal dialog that offers a paid level unlock. showDialog builds the dialog from its
 * layout and connects three buttons to one shared click handler. The go button starts a purchase
 * through Matrix.invokeActivity and closes the dialog at once. The purchase result arrives later
 * in a callback that parses a JSON reply and, on error code 0, advances the saved character and
 * level in MengApp's user data and sets the all-levels flag. showDialog must run before
 * setOnDismissListener, because that method uses the dialog field without a null check.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.qihoo.gamecenter.djsdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelonConfirmDialog {
	private Activity mContext = null;
	private DialogViewOnClick myClickLisner = null;
	private Dialog dialog = null;

	public LevelonConfirmDialog(Activity context) {
		mContext = context;
		myClickLisner = new DialogViewOnClick();
	}

	public void showDialog() {
		dialog = new Dialog(mContext, R.style.login_dialog);
		dialog.setContentView(R.layout.dialog_levelon_confirm);
		dialog.setOwnerActivity(mContext);

		initScreen();
		dialog.show();
	}

	private void initScreen() {
		dialog.findViewById(R.id.top_close).setOnClickListener(myClickLisner);
		
		dialog.findViewById(R.id.level_on_go).setOnClickListener(myClickLisner);
		dialog.findViewById(R.id.level_on_cancel).setOnClickListener(myClickLisner);
	}
	
	public boolean isShow(){
		// False before showDialog has ever run, since dialog starts as null.
		return dialog != null && dialog.isShowing();
	}
	

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listner) {
		dialog.setOnDismissListener(listner);
	}

	/**
	 * Picks the action by view id; the close and cancel buttons only dismiss the dialog.
	 */
	class DialogViewOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_close:
				dialog.dismiss();
				break;
				
			case R.id.level_on_go:
				Bundle bundle = new Bundle();
				bundle.putBoolean("screen_orientation", false);
				String goodInputId = "YOUR_APP_ID_8087";
				bundle.putString("productId", goodInputId);
				// cpDefine is the current time in milliseconds with "000" appended, e.g. a time of
				// 1234 gives "1234000".
				bundle.putString("cpDefine", String.valueOf(System.currentTimeMillis()) + "000");
				Intent intent = new Intent(mContext, ContainerActivity.class);
				intent.putExtras(bundle);
				// invokeActivity returns before the purchase finishes, so the dismiss below runs
				// first; the callback later works through mContext, not the dialog.
				Matrix.invokeActivity(mContext, intent , new IDispatcherCallback() {
				@Override
				public void onFinished(String data) {
					Log.d("pay call back", "data is " + data);
					JSONObject jsonRes;
					try {
						jsonRes = new JSONObject(data);
						int errcode = jsonRes.getInt("error_code");
						jsonRes.getString("error_msg");
						// Code 0 is handled as a completed purchase; -1 and 1 share one toast, and
						// any other code shows nothing.
						switch(errcode) {
						case 0:
								int curCh = MengApp.getUserData().getCurCharacter();
								int curLv = MengApp.getUserData().getCurLevel();
								int starNum = MengApp.getUserData().getDBManger().getStar(curCh, curLv);
								// Advances only when the current level's star count is zero or
								// more. Level 10 rolls over to level 1 of the next character, e.g.
								// character 2 level 10 becomes character 3 level 1. The save and
								// the all-levels flag below run either way.
								if (starNum >= 0) {
									if (curLv == 10) {
										MengApp.getUserData().setCurCharacter(curCh+1);
										MengApp.getUserData().setCurLevel(1);
									} else {
										MengApp.getUserData().setCurLevel(curLv+1);
									}
								}
								MengApp.getUserData().UpdateUserChLv();
								MengApp.getUserData().setUserAllLevelOn(true);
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

				dialog.dismiss();
				break;
			case R.id.level_on_cancel:
				dialog.dismiss();
				break;
			default:
			}
		}
	}

}
