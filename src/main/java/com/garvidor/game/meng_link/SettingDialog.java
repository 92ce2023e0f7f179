/*
 * Shows the settings panel in the activity's main RelativeLayout with three buttons. Sound toggles
 * the saved flag and starts or stops the app's background music, quit finishes the activity, and
 * close asks the listener to return to level choose. openSetting must run before closeSetting,
 * which removes the view it added.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SettingDialog {

	private Activity mContext = null;
	private View view = null;
	private DialogChangeListner mDialogListener;

	public SettingDialog(Activity context) {
		mContext = context;
	}

	public void openSetting() {
		view = LayoutInflater.from(mContext).inflate(R.layout.dialog_setting, null);
		RelativeLayout.LayoutParams levelChooseLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		levelChooseLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(levelChooseLP);
		RelativeLayout mainLayout = (RelativeLayout) mContext.findViewById(R.id.main_relative_layout);
		mainLayout.addView(view);

		
		initListners();

		((MainActivity) mContext).setCurDialogType(MainActivity.DIALOG_SETTING);
		
		// The icon picked here matches the one the toggle sets after a tap: sound on shows
		// setting_bt_sound_off, and sound off shows setting_bt_sound_on.
		ImageView iv = (ImageView) view.findViewById(R.id.setting_sound);
		boolean sound_on = MengApp.getUserData().getUserSoundOn();
		if(sound_on){
			iv.setImageResource(R.drawable.setting_bt_sound_off);
		}else{
			iv.setImageResource(R.drawable.setting_bt_sound_on);
		}
	}

	public void closeSetting() {
		RelativeLayout mainLayout = (RelativeLayout) mContext.findViewById(R.id.main_relative_layout);
		mainLayout.removeView(view);
		view = null;
	}

	private void initListners() {
		view.findViewById(R.id.setting_sound).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean sound_on = MengApp.getUserData().getUserSoundOn();
				// The flag is saved before playBgMusic runs because that method reads it and only
				// starts playback when it is true.
				MengApp.getUserData().setUserSoundOn(!sound_on);
				if(sound_on){
					MengApp.getInstance().stopBgMusic();
					((ImageView)v).setImageResource(R.drawable.setting_bt_sound_on);
				}else{
					MengApp.getInstance().playBgMusic();
					((ImageView)v).setImageResource(R.drawable.setting_bt_sound_off);
				}
			}
		});
		
		view.findViewById(R.id.setting_quit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends only this activity; the music and the heart timer belong to MengApp and are
				// not touched here.
				mContext.finish();
			}
		});
		
		view.findViewById(R.id.setting_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialogListener != null) {
					mDialogListener.change(MainActivity.DIALOG_SETTING, MainActivity.DIALOG_LEVEL_CHOOSE);
				}
			}
		});
	}

	public void setDialogListener(DialogChangeListner listener) {
		mDialogListener = listener;
	}

}
