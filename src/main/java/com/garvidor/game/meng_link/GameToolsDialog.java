/*
 * Lets the player spend gems or gold on one kind of game tool, sold in three pack sizes, from a
 * dialog. showDialog stores the tool type (0 bomb, 1 search, 2 refresh), and initScreen uses it to
 * index parallel arrays of icons, prices and currencies. One DialogViewOnClick instance handles
 * the close button and the three pack items and calls buy. buy checks the balance held through
 * MengApp, then either deducts the price and adds the tools, or shows a toast and hands over to
 * the store in GameActivity. The balance row is redrawn after every purchase attempt.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvidor.game.meng_link.utils.BitmapHelper;

public class GameToolsDialog {
	private Activity mContext = null;
	private DialogViewOnClick myClickLisner = null;
	private Dialog dialog = null;
	/**
	 * Current tool type. It is -1 until showDialog sets it, and both the click listener and
	 * setMoneyNum read it.
	 */
	private int type = -1;
	
	/**
	 * iconIds, textIds, priceIcon and each priceNNum array are indexed by type, while retNum is
	 * indexed by pack. These amounts must stay equal to the literals in buy; for example, type 1
	 * pack 2 costs 750 gold and gives 10.
	 */
	private int[] iconIds = {R.drawable.game_tools_bomb_icon, R.drawable.game_tools_search_icon, R.drawable.game_tools_refresh_icon};
	private int[] textIds = {R.drawable.game_tools_bomb_text, R.drawable.game_tools_search_text, R.drawable.game_tools_refresh_text};
	private int[] retNum  = {2, 10, 20};
	private int[] price1Num = {10, 150, 15};
	private int[] price2Num = {45, 750, 68};
	private int[] price3Num = {80, 1500, 120};
	/**
	 * Type 1 is priced in gold and types 0 and 2 in gems, which matches the currency setMoneyNum
	 * shows and buy deducts.
	 */
	private int[] priceIcon = {R.drawable.price_icon_gem, R.drawable.price_icon_gold, R.drawable.price_icon_gem};
	
	public GameToolsDialog(Activity context) {
		mContext = context;
		myClickLisner = new DialogViewOnClick();
	}
	
	/**
	 * type must be 0, 1 or 2, or initScreen indexes past the end of its arrays. Each call creates
	 * a new Dialog.
	 */
	public void showDialog(int type) {
		dialog = new Dialog(mContext,R.style.login_dialog);
		dialog.setContentView(R.layout.dialog_game_tools);
		dialog.setOwnerActivity(mContext); 
		this.type = type;
		initScreen(type);
		dialog.show();
	}

	private void initScreen(int type) {
		ImageView iv = (ImageView)dialog.findViewById(R.id.price_info_1);
		iv.setImageResource(iconIds[type]);
		
		iv = (ImageView)dialog.findViewById(R.id.price_info_2);
		iv.setImageResource(textIds[type]);
		
		setMoneyNum();
		
		// Pack sizes are the same for every type, so these rows use fixed retNum indices instead
		// of type.
		LinearLayout ly = (LinearLayout)dialog.findViewById(R.id.game_goods_item_1).findViewById(R.id.tools_ret_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.tools_goods_num_ids, retNum[0], ly);
		ly = (LinearLayout)dialog.findViewById(R.id.game_goods_item_2).findViewById(R.id.tools_ret_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.tools_goods_num_ids, retNum[1], ly);
		ly = (LinearLayout)dialog.findViewById(R.id.game_goods_item_3).findViewById(R.id.tools_ret_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.tools_goods_num_ids, retNum[2], ly);
		
		iv = (ImageView)dialog.findViewById(R.id.user_money_cion);
		iv.setImageResource(priceIcon[type]);
		iv = (ImageView)dialog.findViewById(R.id.game_goods_item_1).findViewById(R.id.price_icon);
		iv.setImageResource(priceIcon[type]);
		iv = (ImageView)dialog.findViewById(R.id.game_goods_item_2).findViewById(R.id.price_icon);
		iv.setImageResource(priceIcon[type]);
		iv = (ImageView)dialog.findViewById(R.id.game_goods_item_3).findViewById(R.id.price_icon);
		iv.setImageResource(priceIcon[type]);
		
		ly = (LinearLayout)dialog.findViewById(R.id.game_goods_item_1).findViewById(R.id.price_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.tools_price_num_ids, price1Num[type], ly);
		ly = (LinearLayout)dialog.findViewById(R.id.game_goods_item_2).findViewById(R.id.price_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.tools_price_num_ids, price2Num[type], ly);
		ly = (LinearLayout)dialog.findViewById(R.id.game_goods_item_3).findViewById(R.id.price_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.tools_price_num_ids, price3Num[type], ly);
		
		// All four views share one listener, which tells them apart by view id.
		dialog.findViewById(R.id.top_close).setOnClickListener(myClickLisner);
		dialog.findViewById(R.id.game_goods_item_1).setOnClickListener(myClickLisner);
		dialog.findViewById(R.id.game_goods_item_2).setOnClickListener(myClickLisner);
		dialog.findViewById(R.id.game_goods_item_3).setOnClickListener(myClickLisner);
	}
	
	private void setMoneyNum() {
		LinearLayout ly = (LinearLayout)dialog.findViewById(R.id.game_cur_gem_num);
		// Shows gold for type 1 and gems for types 0 and 2; any other type leaves the row as it
		// is. Both currencies use the same digit images.
		if (1 == type) {
			int goldNum = MengApp.getUserData().getUserGold();
			BitmapHelper.setDigLinearLayout(mContext, DataContant.tools_gem_num_ids, goldNum, ly);
		} else if (type == 0 || 2 == type) {
			int gemNum = MengApp.getUserData().getUserGem();
			BitmapHelper.setDigLinearLayout(mContext, DataContant.tools_gem_num_ids, gemNum, ly);
		}
	}
	
	public boolean isShow() {
		return dialog != null && dialog.isShowing();
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	class DialogViewOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Reads the outer type field at click time, so a click acts on whichever type the last
			// showDialog call set.
			switch(v.getId()) {
				case R.id.top_close:
					dialog.dismiss();
					break;
				case R.id.game_goods_item_1:
					buy(type, 1);
					break;
				case R.id.game_goods_item_2:
					buy(type, 2);
					break;
				case R.id.game_goods_item_3:
					buy(type, 3);
					break;
				default:
					break;
			}
		}
	
	}
	
	/**
	 * Balances are read once at the start and written back as balance minus price. Example: for
	 * type 2, pack 2, a balance of 100 gems passes the 68 check, leaves 32 gems and adds 10
	 * refresh tools; with 60 gems it shows the toast and opens the store instead. An unknown index
	 * or type changes nothing.
	 */
	private void buy(int type, int index) {
		int gemNum = MengApp.getUserData().getUserGem();
		int goldNum = MengApp.getUserData().getUserGold();
		switch(index) { 
			case 1: // 1 * a
				switch(type) {
					case 0: //Bomb
						if (gemNum >= 10) {
							MengApp.getUserData().setUserGem(gemNum - 10);
							MengApp.getUserData().addUserBomb(2);
						} else {
							showToast();
							preOpenStore(0);
						}
						break;
					case 1: //search
						if (goldNum >= 150) {
							MengApp.getUserData().setUserGold(goldNum - 150);
							MengApp.getUserData().addUserHint(2);
						} else {
							showToast();
							preOpenStore(1);
						}
						break;
					case 2: //refresh
						if (gemNum >= 15) {
							MengApp.getUserData().setUserGem(gemNum - 15);
							MengApp.getUserData().addUserRefresh(2);
						} else {
							showToast();
							preOpenStore(2);
						}
						break;
				}
				break;
			case 2: // 5 * a
				switch(type) {
					case 0: //Bomb
						if (gemNum >= 45) {
							MengApp.getUserData().setUserGem(gemNum - 45);
							MengApp.getUserData().addUserBomb(10);
						} else {
							showToast();
							preOpenStore(0);
						}
						break;
					case 1: //search
						if (goldNum >= 750) {
							MengApp.getUserData().setUserGold(goldNum - 750);
							MengApp.getUserData().addUserHint(10);
						} else {
							showToast();
							preOpenStore(1);
						}
						break;
					case 2: //refresh
						if (gemNum >= 68) {
							MengApp.getUserData().setUserGem(gemNum - 68);
							MengApp.getUserData().addUserRefresh(10);
						} else {
							showToast();
							preOpenStore(2);
						}
						break;
				}
				break;
			case 3: // 10 * a
				switch(type) {
					case 0: //Bomb
						if (gemNum >= 80) {
							MengApp.getUserData().setUserGem(gemNum - 80);
							MengApp.getUserData().addUserBomb(20);
						} else {
							showToast();
							preOpenStore(0);
						}
						break;
					case 1: //search
						if (goldNum >= 1500) {
							MengApp.getUserData().setUserGold(goldNum - 1500);
							MengApp.getUserData().addUserHint(20);
						} else {
							showToast();
							preOpenStore(1);
						}
						break;
					case 2: //refresh
						if (gemNum >= 120) {
							MengApp.getUserData().setUserGem(gemNum - 120);
							MengApp.getUserData().addUserRefresh(20);
						} else {
							showToast();
							preOpenStore(2);
						}
						break;
				}
				break;
		}
		// Runs on every path, including after preOpenStore has dismissed the dialog, so the
		// balance row reflects any deduction.
		setMoneyNum();
	}
	
	private void showToast() {
		Toast.makeText(mContext, "宝石(金币)不足!!!", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Requires showDialog to have run first, because dialog is null before that.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listner) {
		dialog.setOnDismissListener(listner);
	}
	
	/**
	 * mContext must be a GameActivity here, or the cast fails. The store type passed is the tool
	 * type, and the dialog closes after that type is handed to the activity.
	 */
	private void preOpenStore(int storeType) {
		((GameActivity)mContext).setStoreAfterTools(storeType);
		dialog.dismiss();
	}
}
