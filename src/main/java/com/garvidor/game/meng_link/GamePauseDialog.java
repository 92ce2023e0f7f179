/*
 * Shows the in-game pause menu as a dialog owned by the activity, which must be a GameActivity
 * because its methods are reached through casts. showDialog builds a fresh dialog on every call
 * and wires all four buttons to one shared click handler. Restart and quit record a pause state on
 * the activity before dismissing, so that state is already set when a dismiss listener runs; close
 * and resume only dismiss.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class GamePauseDialog {

	private Activity mContext = null;
	private DialogViewOnClick myClickLisner = null;
	private Dialog dialog = null;

	public GamePauseDialog(Activity context) {
		mContext = context;
	}

	public void showDialog() {

		dialog = new Dialog(mContext, R.style.login_dialog);
		dialog.setContentView(R.layout.dialog_game_pause);
		dialog.setOwnerActivity(mContext);

		myClickLisner = new DialogViewOnClick();

		dialog.findViewById(R.id.pause_close).setOnClickListener(myClickLisner);// 用于关闭对话框
		dialog.findViewById(R.id.pause_return).setOnClickListener(myClickLisner);// 继续游戏
		dialog.findViewById(R.id.pause_reopen).setOnClickListener(myClickLisner);// 重新游戏
		dialog.findViewById(R.id.pause_quit).setOnClickListener(myClickLisner);// 退出游戏

		TextView tv = (TextView) dialog.findViewById(R.id.pause_info_num);
		int used = ((GameActivity) mContext).getUsedPauseTime();
		// The count shown is 7 minus the pauses already used, e.g. 2 used displays "5次".
		tv.setText(8 - used - 1 + "次");

		dialog.show();
	}

	public boolean isShow() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		}
		return false;
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Valid only after showDialog, which creates the dialog; the listener attaches to that one
	 * dialog instance.
	 */
	public void setOnDismissListener(
			DialogInterface.OnDismissListener listner) {
		dialog.setOnDismissListener(listner);
	}

	class DialogViewOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pause_close:
				dialog.dismiss();
				break;

			case R.id.pause_return:
				dialog.dismiss();
				break;
			case R.id.pause_reopen:
				((GameActivity) mContext).setPauseState(GameActivity.PAUSE_CLOSE_REOPEN);
				dialog.dismiss();
				break;
			case R.id.pause_quit:
				((GameActivity) mContext).setPauseState(GameActivity.PAUSE_CLOSE_FINISH);
				dialog.dismiss();
				break;

			default:
				break;
			}
		}
	}

}
