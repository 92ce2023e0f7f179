/*
 * Hosts the main menu and keeps one overlay panel open at a time: curDialogType records the open
 * panel, and switchDialog closes it before opening another. Panels report moves through the shared
 * DialogChangeListner, and the store reports currency changes through ActivityDataChangeListner.
 * Both can refresh the heart, gold and gem counters at the top. Each resume may show the daily
 * login reward first, and level choice opens once that dialog is dismissed or skipped.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.djsdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;
import com.umeng.analytics.MobclickAgent;
import com.garvidor.game.meng_link.utils.BitmapHelper;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * The only data change type the listener handles; the DIALOG_ values identify panels in
	 * curDialogType.
	 */
	public static final int DATA_CHANGE_TOP = 1;
	
	public static final int DIALOG_LEVEL_CHOOSE = 1;
	public static final int DIALOG_LEVEL_CONFIRM = 2;
	public static final int DIALOG_STORE = 3;
	public static final int DIALOG_NEW = 4;
	public static final int DIALOG_SUPER = 5;
	public static final int DIALOG_SETTING = 6;
	
	private LoginAwardDialog loginRewardDialog = null;
	private LevelChooseDialog levelChooseDialog = null;
	private LevelConfirmDialog levelConfirmDialog = null;
	private StoreDialog storeDialog = null;
	private SettingDialog settingDialog = null; 
	private NewDialog newDialog = null;
	private SuperDialog superDialog = null;
	
	/**
	 * Starts as level choice, which is also what loginLogic opens on each resume.
	 */
	private int curDialogType = DIALOG_LEVEL_CHOOSE;

	private DialogChangeListner mDialogListener = null;
	private ActivityDataChangeListner mDataChangeListener = null;
	
	/**
	 * Parallel arrays indexed 0 for heart, 1 for gold and 2 for gem, read by setAmount.
	 */
	int ids[] = {R.id.tools_item_heart,R.id.tools_item_gold,R.id.tools_item_gem};
	int digIds[][] = {DataContant.main_heart_num_ids, DataContant.main_gold_num_ids, DataContant.main_gem_num_ids};
	int iconIds[] = {R.drawable.tools_item_icon_heart,R.drawable.tools_item_icon_gold,R.drawable.tools_item_icon_gem};
	
	/**
	 * Store index passed to openStore and initScreen: 0 heart, 1 gold, 2 gem; closeCurDialog
	 * resets it to -1 when the store closes.
	 */
	private int storeType = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Matrix.init(this, false, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
			}
		});
		
		initScreen();
		
		mDialogListener = new DialogChangeListner() {
			@Override
			public void change(int fromType, int toType) {
				switchDialog(toType);
				
				// Counters refresh only when leaving the new or super panels; the store refreshes
				// them through mDataChangeListener instead.
				if (fromType == DIALOG_NEW || fromType == DIALOG_SUPER) {
					setAmounts();
				}
			}			
		};
		
		mDataChangeListener = new ActivityDataChangeListner() {
			@Override
			public void change(int type) {
				switch (type) {
				case DATA_CHANGE_TOP:
					setAmounts();
					break;
				default:
					break;
				}
			}			
		};

		loginRewardDialog = new LoginAwardDialog(this);
		
		levelChooseDialog = new LevelChooseDialog(this);
		levelChooseDialog.setDialogListener(mDialogListener);
		
		levelConfirmDialog = new LevelConfirmDialog(this);
		levelConfirmDialog.setDialogListener(mDialogListener);
		
		storeDialog = new StoreDialog(this);
		storeDialog.setDialogListener(mDialogListener);
		storeDialog.setDataChangeListener(mDataChangeListener);
		
		newDialog = new NewDialog(this);
		newDialog.setDialogListener(mDialogListener);
		
		superDialog = new SuperDialog(this);
		superDialog.setDialogListener(mDialogListener);
		
		settingDialog = new SettingDialog(this);
		settingDialog.setDialogListener(mDialogListener);
	}

	@Override
    protected void onPause() {
        super.onPause();
        // If the reward dialog is open, dismissing it here also runs its dismiss listener, which
        // opens level choice; loginLogic closes that panel again on the next resume.
        loginRewardDialog.dismiss();
        MengApp.getInstance().stopBgMusic();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginLogic();
        setAmounts();
        MengApp.getInstance().playBgMusic();
        MobclickAgent.onResume(this);
    }

	/**
	 * Closes whatever panel is open, then either shows the reward dialog and leaves level choice
	 * to its dismiss listener, or opens level choice at once. The listener is attached after
	 * showDialog because the dialog object only exists from that point.
	 */
	private void loginLogic() {
		closeCurDialog();
		if (loginRewardDialog.shouldShow()) {
			loginRewardDialog.showDialog();
			loginRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					closeCurDialog();
					levelChooseDialog.openLevelChoose();
					curDialogType = DIALOG_LEVEL_CHOOSE;
					// Refreshed here because a reward claim adds gold or gems.
					setAmounts();
				}
			});
		} else {
			curDialogType = DIALOG_LEVEL_CHOOSE;
			levelChooseDialog.openLevelChoose();
		}
		
	}

	private void setAmounts() {
		int userHeart = MengApp.getUserData().getUserHeart();
		setAmount(0, userHeart);
				
		int userGold = MengApp.getUserData().getUserGold();
		setAmount(1, userGold);
		
		int userGem = MengApp.getUserData().getUserGem();
		setAmount(2, userGem);
	}
	
	private void initScreen() { 
		setAmounts();
		
		// Each counter's add button opens the store at its own index; if the store is already
		// open, switchDialog reloads it in place.
		findViewById(R.id.tools_item_heart).findViewById(R.id.tools_item_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				storeType = 0;
				switchDialog(DIALOG_STORE);
			}});
		
		findViewById(R.id.tools_item_gold).findViewById(R.id.tools_item_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				storeType = 1;
				switchDialog(DIALOG_STORE);
			}});
		
		findViewById(R.id.tools_item_gem).findViewById(R.id.tools_item_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				storeType = 2;
				switchDialog(DIALOG_STORE);
			}});
		
		findViewById(R.id.main_bt_store).setOnClickListener(this);  
        findViewById(R.id.main_bt_setting).setOnClickListener(this);
        findViewById(R.id.main_bt_new).setOnClickListener(this);
        findViewById(R.id.main_bt_super).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.main_bt_store:
			storeType = 2;
			switchDialog(DIALOG_STORE);
			break;
		case R.id.main_bt_setting:
			switchDialog(DIALOG_SETTING);
			break;
		case R.id.main_bt_new:
			switchDialog(DIALOG_NEW);
			break;
		case R.id.main_bt_super:
			switchDialog(DIALOG_SUPER);
			break;
		default:
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back from any panel except level choice returns to level choice, and back from level
		// choice finishes the activity.
		if (DIALOG_LEVEL_CONFIRM == curDialogType) {
			switchDialog(DIALOG_LEVEL_CHOOSE);
		} else if(DIALOG_LEVEL_CHOOSE == curDialogType) {
			finish();
		} else if(DIALOG_STORE == curDialogType) {
			switchDialog(DIALOG_LEVEL_CHOOSE);
		} else if(DIALOG_NEW == curDialogType) {
			switchDialog(DIALOG_LEVEL_CHOOSE);
		} else if(DIALOG_SUPER == curDialogType) {
			switchDialog(DIALOG_LEVEL_CHOOSE);
		} else if(DIALOG_SETTING == curDialogType) {
			switchDialog(DIALOG_LEVEL_CHOOSE);
		} else {
			super.onBackPressed();
		}
	}

	public void setCurDialogType(int type) {
		curDialogType = type;
	}
	
	public int getCurDialogType() {
		return curDialogType;
	}
	
	/**
	 * A request for the panel already open does nothing, except for the store, which is reloaded
	 * with the current storeType. For example, tapping the gold add button while the store shows
	 * index 2 switches it to index 1.
	 */
	private void switchDialog(int newType) {
		if (newType != curDialogType) {
			closeCurDialog();
			openNewDialog(newType);
		} else if(newType == DIALOG_STORE){
			storeDialog.initScreen(storeType);
		}
	}

	/**
	 * Closes only the panel named by curDialogType and leaves curDialogType unchanged;
	 * openNewDialog or the caller updates it afterwards.
	 */
	private void closeCurDialog() {
		if (DIALOG_LEVEL_CHOOSE == curDialogType) {
			levelChooseDialog.closeChooseDialog();
			}
		if (DIALOG_LEVEL_CONFIRM == curDialogType) {
			levelConfirmDialog.closeConfirmDialog();
			}
		if (DIALOG_STORE == curDialogType) {
			storeDialog.closeStore();
			storeType = -1;
			}
		if (DIALOG_NEW == curDialogType) {
			newDialog.closeNew();
		}
		if (DIALOG_SUPER == curDialogType) {
			superDialog.closeSuper();
			}
		if (DIALOG_SETTING == curDialogType) {
			settingDialog.closeSetting();
			}
	}
	
	/**
	 * Updates curDialogType only for the six known types; an unknown type leaves it naming the
	 * panel just closed.
	 */
	private void openNewDialog(int newType) {
		switch (newType) {
		case DIALOG_LEVEL_CHOOSE:
			levelChooseDialog.openLevelChoose();
			curDialogType = DIALOG_LEVEL_CHOOSE;
			break;
		case DIALOG_LEVEL_CONFIRM:
			levelConfirmDialog.openLevelConfirm();
			curDialogType = DIALOG_LEVEL_CONFIRM;
			break;
		case DIALOG_STORE:
			storeDialog.openStore(storeType);
			curDialogType = DIALOG_STORE;
			break;
		case DIALOG_NEW:
			newDialog.openNew();
			curDialogType = DIALOG_NEW;
			break;
		case DIALOG_SUPER:
			superDialog.openSuper();
			curDialogType = DIALOG_SUPER;
			break;
		case DIALOG_SETTING:
			settingDialog.openSetting();
			curDialogType = DIALOG_SETTING;
			break;
		default:
		}
	}
	
	/**
	 * index must be 0 to 2 and selects matching entries in ids, iconIds and digIds; BitmapHelper
	 * renders amount into that counter's amount layout using digIds[index].
	 */
	private void setAmount(int index, int amount) {
		ImageView icon = (ImageView)findViewById(ids[index]).findViewById(R.id.tools_item_icon);
		icon.setImageResource(iconIds[index]);
		
		LinearLayout ly = (LinearLayout)findViewById(ids[index]).findViewById(R.id.tools_item_amount);
		BitmapHelper.setDigLinearLayout(this, digIds[index], amount, ly);
	}
	
	public void setStoreType(int storeType) {
		this.storeType = storeType;
	}

	@Override
	protected void onDestroy() {
		// Saves the exit time that LoginActivity.updateHeart measures elapsed time from.
		MengApp.getUserData().setLastUpdateTime(System.currentTimeMillis());
		super.onDestroy();
	}
}
