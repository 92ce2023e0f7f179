/*
 * Shows the pre-game confirmation panel for the current chapter and level inside the host
 * activity's main relative layout. It displays the flat level number, a heart cost of 1 and that
 * level's gold reward. Its start button spends a heart and launches GameActivity, or, with no
 * hearts, asks the dialog listener to switch to the store. openLevelConfirm must run first,
 * because the view it creates is used by the other methods.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvidor.game.meng_link.utils.BitmapHelper;

public class LevelConfirmDialog {
	private Activity mContext = null;
	private DialogViewOnClick myClickLisner = null;
	private View view = null;
	private DialogChangeListner mDialogListener;

	public LevelConfirmDialog(Activity context) {
		this.mContext = context;
		this.myClickLisner = new DialogViewOnClick();
	}

	public void openLevelConfirm() {
		// Inflated with no parent, so layout params are set explicitly before the view is added
		// centred to the main layout.
		view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_level_confirm, null);
		RelativeLayout.LayoutParams levelChooseLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		levelChooseLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(levelChooseLP);
		RelativeLayout mainLayout = (RelativeLayout) mContext
				.findViewById(R.id.main_relative_layout);
		mainLayout.addView(view);

		initScreen();
		initListners();
	}

	private void initScreen() {
		int ch = MengApp.getUserData().getCurCharacter();
		int lv = MengApp.getUserData().getCurLevel();
		TextView tv = (TextView) view.findViewById(R.id.level_confirm_level_num);
		// Shows the flat level number. For example, chapter 2 level 3 displays 13.
		tv.setText(String.valueOf((ch - 1) * 10 + lv));

		LinearLayout ly = (LinearLayout) view
				.findViewById(R.id.level_confirm_heart_dig);
		BitmapHelper.setDigLinearLayout(mContext,
				DataContant.main_heart_num_ids, 1, ly);

		LinearLayout ly1 = (LinearLayout) view
				.findViewById(R.id.level_confirm_gold_dig);
		// Reads column 2 of the reward row (ch-1)*10+lv-1. For example, chapter 2 level 3 uses row
		// 12.
		BitmapHelper.setDigLinearLayout(mContext,
				DataContant.main_gold_num_ids,
				DataContant.level_reward[(ch-1)*10 + lv -1][2], ly1);
	}

	public void closeConfirmDialog() {
		RelativeLayout mainLayout = (RelativeLayout) mContext
				.findViewById(R.id.main_relative_layout);
		mainLayout.removeView(view);
		view = null;
	}

	private void startGame() {
		Intent intent = new Intent();
		intent.setClass(mContext, GameActivity.class);
		mContext.startActivity(intent);
	}

	private void initListners() {
		view.findViewById(R.id.level_confirm_start).setOnClickListener(
				myClickLisner);
	}

	class DialogViewOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.level_confirm_start:
				// The heart count is read before the deduction below, so the timer check sees the
				// old value. For example, 6 hearts becomes 5 and no timer is started.
				int userHeart = MengApp.getUserData().getUserHeart();
				if(userHeart >= 1){
					// The panel is removed before the game activity starts, so it is gone when the
					// player returns.
					closeConfirmDialog();
					
					MengApp.getUserData().addUserHeart(-1);
					startGame();
					
					if (userHeart < 6){
						MengApp.getInstance().startTimer();
					}
				}else{
					Toast.makeText(mContext, "红心不足!", Toast.LENGTH_SHORT).show();
					((MainActivity)mContext).setStoreType(0);
					if (mDialogListener != null) {
						mDialogListener.change(MainActivity.DIALOG_LEVEL_CONFIRM, MainActivity.DIALOG_STORE);
					}
				}
				break;
			}
		}
	}

	public void setDialogListener(DialogChangeListner listener) {
		mDialogListener = listener;
	}

}
