/*
 * Shows the modal, non-cancelable end-of-level result dialog inside GameActivity. It displays the
 * stars, elapsed time and gold reward, and offers either "next level" or "try again". The button
 * choice is made in initScreen and stored in isNext, which the click handler later reads. A heart
 * is spent before the game activity is told how the dialog closed through setScoreCloseState, or
 * the activity finishes when no hearts remain. showDialog builds a new Dialog on each call and
 * must run before setOnDismissListener.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvidor.game.meng_link.utils.BitmapHelper;

public class LevelScoreDialog {
	private Activity mContext =null;
	private Dialog dialog = null;
	/**
	 * Star count from the finished round, in the range -1..3. Values below 0 are treated as a
	 * failed round.
	 */
	private int stars = 0;
	/**
	 * Elapsed time in milliseconds: initScreen splits it into whole seconds and hundredths.
	 */
	private int useTime = 0;
	private DialogViewOnClick myClickLisner = null;
	/**
	 * Set by initScreen: true means the right button advances to the next level, false means it
	 * replays this one.
	 */
	private boolean isNext = false;
	public LevelScoreDialog(Activity context){
		mContext = context;
	}
	public void showDialog(int stars,int useTime){
		dialog = new Dialog(mContext,R.style.login_dialog);
		dialog.setContentView(R.layout.dialog_level_score);
		dialog.setOwnerActivity(mContext);
		dialog.setCancelable(false);
		
		myClickLisner = new DialogViewOnClick();
		this.stars = stars;
		this.useTime = useTime;
		initScreen();
		
		dialog.show();
	}
	private void initScreen(){
		TextView tv = (TextView) dialog.findViewById(R.id.level_score_level_num);
		tv.setText(String.valueOf((MengApp.getUserData().getCurCharacter()-1)*10+MengApp.getUserData().getCurLevel()));
		
		setStar();
		
		ImageView iv = (ImageView)dialog.findViewById(R.id.level_score_right);
		int curCh = MengApp.getUserData().getCurCharacter();
		int curLv = MengApp.getUserData().getCurLevel();
		boolean all_on = MengApp.getUserData().getUserAllLevelOn();
		// Shows "once more" for a failed round, for any level above 15 without three stars when
		// all levels are not unlocked, or for the final level (chapter 4, level 10). For example,
		// chapter 2 level 6 is 16, so 2 stars there means a replay.
		if(stars < 0 || ((curCh-1)*10+curLv > 15 &&  stars < 3 && !all_on) || (curLv == 10 && curCh == 4)){//下次
			iv.setImageResource(R.drawable.level_score_onemore);
			isNext = false;
		}
		else//下关
		{
			iv.setImageResource(R.drawable.level_score_next);
			isNext = true;
		}
			
		
		
		LinearLayout ly = (LinearLayout)dialog.findViewById(R.id.level_score_score_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.level_score_gold_num_ids, 55, ly);
		
		LinearLayout ly1 = (LinearLayout)dialog.findViewById(R.id.level_score_time_num_1);
		// Whole seconds: for example, 12345 ms shows 12.
		BitmapHelper.setDigLinearLayout(mContext, DataContant.level_score_time_num_ids,  useTime/1000, ly1);
		
		// Hundredths of a second: for example, 12345 % 1000 / 10 gives 34, which is always in
		// 0..99 and drawn through the two-digit _W variant.
		int time2 = (useTime%1000/10);
		LinearLayout ly2 = (LinearLayout)dialog.findViewById(R.id.level_score_time_num_2);
		BitmapHelper.setDigLinearLayout_W(mContext, DataContant.level_score_time_num_ids, time2, ly2,2);
		
		LinearLayout ly3 = (LinearLayout)dialog.findViewById(R.id.level_score_gold_num);
		int gold = 0;
		// Stars select the reward column (1 to 3 maps to column 0 to 2). With 0 or -1 stars the
		// gold stays 0 and the table is not indexed.
		if (stars > 0)
			gold = DataContant.level_reward[(curCh-1)*10+curLv - 1][stars - 1];
		BitmapHelper.setDigLinearLayout(mContext, DataContant.level_score_gold_num_ids,gold, ly3);
		
		dialog.findViewById(R.id.level_score_left).setOnClickListener(myClickLisner);
		dialog.findViewById(R.id.level_score_right).setOnClickListener(myClickLisner);
		System.out.println("LevelScoreDialog initScreen");
	}
	
	class DialogViewOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The heart count is read once before any branch deducts, so the timer check below
			// compares the old count with 6.
			int userHeart = MengApp.getUserData().getUserHeart();
			switch(v.getId()){
			case R.id.level_score_left:
				dialog.dismiss();
				((GameActivity)mContext).setScoreCloseState(0);
				mContext.finish();
				break;
			case R.id.level_score_right:
				if(isNext){//下关
					if(userHeart >= 1){
						MengApp.getUserData().addUserHeart(-1);
						dialog.dismiss();
						if (userHeart < 6){
							MengApp.getInstance().startTimer();
						}
						((GameActivity)mContext).setScoreCloseState(GameActivity.SCORE_CLOSE_NEXT);
					}
					else{
						((GameActivity)mContext).setScoreCloseState(0);
						dialog.dismiss();
						// With no hearts, the close state is set to 0 and the game activity
						// finishes instead of advancing.
						Toast.makeText(mContext, "红星不足，将回到主界面。请在商店购买红星继续游戏。", Toast.LENGTH_LONG).show();
						mContext.finish();
					}
				}
				else{
					if(userHeart >= 1){
						((GameActivity)mContext).setScoreCloseState(GameActivity.SCORE_CLOSE_AGAIN);
						dialog.dismiss();
						MengApp.getUserData().addUserHeart(-1);
						if (userHeart < 6){
							MengApp.getInstance().startTimer();
						}
					}
					else{
						((GameActivity)mContext).setScoreCloseState(0);
						dialog.dismiss();
						Toast.makeText(mContext, "红星不足，将回到主界面。请在商店购买红星继续游戏。", Toast.LENGTH_LONG).show();
						mContext.finish();
					}
				}
				break;
			}
		}
	}
	private void setStar(){
		ImageView iv = (ImageView)dialog.findViewById(R.id.score_ret_star);
		// Both -1 and 0 show the zero-star image. Any value outside -1..3 leaves the image
		// unchanged.
		switch(stars){
		case -1:
		case 0:
			iv.setImageResource(R.drawable.level_score_0_star);
			break;
		case 1:
			iv.setImageResource(R.drawable.level_score_1_star);
			break;
		case 2:
			iv.setImageResource(R.drawable.level_score_2_star);
			break;
		case 3:
			iv.setImageResource(R.drawable.level_score_3_star);
			break;
		}
	}
	
	public boolean isShow(){
		if(dialog!=null && dialog.isShowing())
			return true;
		return false;
	}
	public void dismiss(){
		if(dialog!=null && dialog.isShowing())
			dialog.dismiss();
	}
	/**
	 * Not null-guarded, unlike isShow and dismiss, so it needs showDialog to have created the
	 * dialog first.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listner){
		dialog.setOnDismissListener(listner);
	}
}
