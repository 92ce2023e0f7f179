/*
 * Runs the store dialog, which has three goods slots whose amounts, prices and icons come from one
 * row of goods_num, prices_num and the icon arrays, chosen by type. openGameStore builds the
 * dialog and draws a row, and initScreen redraws the slots when the type changes. With type 1, a
 * purchase trades gems for gold locally, and if gems run short the dialog switches to the type 2
 * row. With type 2, a purchase hands a product id to the payment SDK, and DispatcherCallback
 * credits the gems. type, buyIndex and secondOpen are shared between the click handlers and that
 * callback.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qihoo.gamecenter.djsdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStoreDialog {

	private Activity mContext = null;
	private Dialog dialog = null;

	/**
	 * -1 matches no real type, so after a reset initScreen always redraws.
	 */
	private int type = -1;

	/**
	 * Slot of the latest type 2 purchase, read later by DispatcherCallback to decide how many gems
	 * to credit.
	 */
	private int buyIndex = 0;

	/**
	 * Set when a gold purchase falls back to the gem screen; back and close then return to type 1
	 * instead of closing the dialog.
	 */
	boolean secondOpen = false;

	int[] iconIds = new int[] { R.id.store_dig_icon_1, R.id.store_dig_icon_2,
			R.id.store_dig_icon_3 };
	int[] iconImgIds = new int[] { R.drawable.store_heart,
			R.drawable.store_gold, R.drawable.store_gem };
	int[] priceIconIds = new int[] { R.drawable.store_heart,
			R.drawable.store_gold, R.drawable.store_money };
	int[] ids = new int[] { R.id.store_dig_g_1, R.id.store_dig_g_2,
			R.id.store_dig_g_3 };
	/**
	 * Ordered from the highest digit place down, so index 0 (the ten-thousands place) drives
	 * item_dig_5.
	 */
	int[] items_ids = new int[] { R.id.item_dig_5, R.id.item_dig_4,
			R.id.item_dig_3, R.id.item_dig_2, R.id.item_dig_1 };

	/**
	 * Rows are indexed by type and columns by slot, and prices_num[t][i] is the cost of
	 * goods_num[t][i], e.g. type 1 slot 0 gives 2500 for 10 gems.
	 */
	int[][] goods_num = { { 5, 10, 25 }, { 2500, 13000, 35000 },
			{ 60, 120, 320 } };
	int[][] prices_num = { { 20, 40, 200 }, { 10, 40, 100 }, { 4, 8, 12 } };

	public GameStoreDialog(Activity context) {
		mContext = context;
	}

	public void openGameStore(int type) {
		dialog = new Dialog(mContext, R.style.login_dialog);
		dialog.setContentView(R.layout.dialog_store);
		dialog.setOwnerActivity(mContext);
		// Not cancelable, so only the back and close buttons leave the dialog.
		dialog.setCancelable(false);

		// Forces initScreen to draw, since none of this new dialog's slot views are filled yet.
		this.type = -1;
		initScreen(type);

		initListners();
		dialog.show();
	}

	/**
	 * Skips the redraw when type is unchanged, and needs dialog to exist, so it works only after
	 * openGameStore.
	 */
	public void initScreen(int type) {
		if (type != this.type) {
			this.type = type;
			initGoodDig(0);
			initGoodDig(1);
			initGoodDig(2);
			initPrice(0);
			initPrice(1);
			initPrice(2);
		}
	}

	private void initListners() {
		dialog.findViewById(R.id.store_dig_g_1)
				.findViewById(R.id.store_btn_buy)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						store_buy(0);
					}
				});

		dialog.findViewById(R.id.store_dig_g_2)
				.findViewById(R.id.store_btn_buy)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						store_buy(1);
					}
				});

		dialog.findViewById(R.id.store_dig_g_3)
				.findViewById(R.id.store_btn_buy)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						store_buy(2);
					}
				});

		dialog.findViewById(R.id.store_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (secondOpen) {
							initScreen(1);
							secondOpen = false;
						} else
							dialog.dismiss();
					}
				});

		dialog.findViewById(R.id.store_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (secondOpen) {
							initScreen(1);
							secondOpen = false;
						} else
							dialog.dismiss();
					}
				});
	}

	// 初始化物品数量，价格栏
	private void initGoodDig(int idIndex) {
		boolean hasValid = false;

		int goodNum = goods_num[type][idIndex];
		// Keeps at most five digits, the number of digit views in each slot.
		goodNum = goodNum % 100000;

		// Splits the amount into decimal places, e.g. 2500 gives {0,2,5,0,0}, so the first view is
		// hidden and the rest show 2, 5, 0, 0.
		int[] amouts = new int[] { goodNum / 10000, goodNum % 10000 / 1000,
				goodNum % 1000 / 100, goodNum % 100 / 10, goodNum % 10 };

		View dv = dialog.findViewById(ids[idIndex]);

		// leading zeros stay hidden, every digit after the first non-zero one is shown
		for (int i = 0; i < 5; i++) {
			if (amouts[i] != 0)
				hasValid = true;
			initSignleDig(dv, i, amouts[i], hasValid);
		}

		ImageView iv = (ImageView) dialog.findViewById(iconIds[idIndex]);
		// Both the slot icon and the price icon follow type alone, so all three slots show the
		// same pair.
		iv.setBackgroundResource(iconImgIds[type]);

		iv = (ImageView) dv.findViewById(R.id.store_price_icon);
		iv.setBackgroundResource(priceIconIds[type]);
	}

	private void initSignleDig(View v, int idIndex, int amount, boolean isVisible) {
		ImageView iv = (ImageView) v.findViewById(items_ids[idIndex]);
		iv.setImageResource(DataContant.store_goods_num_ids[amount]);

		if (!isVisible)
			iv.setVisibility(View.INVISIBLE);
		else
			iv.setVisibility(View.VISIBLE);
	}

	// 初始化价格
	private void initPrice(int index) {
		ImageView v = (ImageView) dialog.findViewById(ids[index]).findViewById(
				R.id.store_btn_amount);
		int amount = prices_num[type][index];
		// The digit count comes from the decimal string, e.g. 40 gives len 2 and digs {4,0}.
		int len = String.valueOf(amount).length();
		int[] digs = new int[len];

		int tmp = amount;
		for (int i = 0; i < len; i++) {
			digs[len - i - 1] = tmp % 10;
			tmp /= 10;
		}

		Bitmap allDig = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.price_dig);
		// price_dig is one strip of ten glyphs of equal width, and the output bitmap is len glyphs
		// wide.
		int itemWidth = allDig.getWidth() / 10;
		int itemHeight = allDig.getHeight();
		Bitmap tBigmap = Bitmap.createBitmap(itemWidth * len, itemHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tBigmap);

		// the digit strip starts with 1, so digit d sits at slot (d + 9) % 10
		for (int i = 0; i < len; i++) {
			// For 40, digit 4 maps to slot 3 and digit 0 maps to slot 9.
			int digIndex = (digs[i] + 9) % 10;
			Bitmap cBitmap = Bitmap.createBitmap(allDig, itemWidth * digIndex,
					0, itemWidth, itemHeight, null, false);
			canvas.drawBitmap(cBitmap, itemWidth * i, 0, null);
		}

		v.setImageBitmap(tBigmap);
	}

	private void store_buy(int index) {
		// Only types 1 and 2 act; with type 0 the buy buttons do nothing.
		int userGem = MengApp.getUserData().getUserGem();
		switch (type) {
		case 1:
			// When gems run short, secondOpen is set and the gem row is shown so the player can
			// buy gems first.
			if (userGem < prices_num[type][index]) {
				Toast.makeText(mContext, "宝石不足!", Toast.LENGTH_SHORT).show();
				secondOpen = true;
				initScreen(2);
			} else {
				// Gems are charged by adding a negative amount and the slot's gold is then
				// credited, e.g. slot 1 costs 40 gems for 13000 gold.
				MengApp.getUserData().addUserGem(0 - prices_num[type][index]);
				MengApp.getUserData().addUserGold(goods_num[type][index]);
			}
			break;
		case 2:
			switch (index) {
			default:
				// Stored before payment starts, because the result only arrives later in
				// DispatcherCallback.
				buyIndex = index;
				String[] goods = { "APP_ID_PLACEHOLDER_8084", "APP_ID_PLACEHOLDER_8085",
						"APP_ID_PLACEHOLDER_8086" };

				Bundle bundle = new Bundle();
				bundle.putBoolean("screen_orientation", false);// 控制充值页面是否是横屏

				String goodInputId = goods[index];

				bundle.putString("productId", goodInputId);
				// The order tag is the current time in milliseconds with "000" appended as text.
				bundle.putString("cpDefine", String.valueOf(System
						.currentTimeMillis()) + "000");

				Intent intent = new Intent(mContext,
						ContainerActivity.class);// 固定写法
				intent.putExtras(bundle);
				// Opens the payment SDK's container activity, and the result comes back to a new
				// DispatcherCallback.
				Matrix.invokeActivity(mContext, intent,
						new DispatcherCallback());
				break;
			}
			break;
		default:
			break;
		}
	}

	private class DispatcherCallback implements IDispatcherCallback {
		@Override
		public void onFinished(String data) {
			Log.d("pay call back", "data is " + data);
			try {
				JSONObject jsonRes = new JSONObject(data);
				// If error_code or error_msg is missing, getInt or getString throws, control lands
				// in the catch, and nothing is credited.
				int errorCode = jsonRes.getInt("error_code");
				jsonRes.getString("error_msg");
				switch (errorCode) {
				case 0:
					// Uses type as it is when the callback runs, plus the stored buyIndex, e.g.
					// slot 2 of type 2 adds 320 gems.
					MengApp.getUserData().addUserGem(
							goods_num[type][buyIndex]);
					Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
					break;
				case -1:
				case 1:
					Toast.makeText(mContext, "购买失败", Toast.LENGTH_SHORT).show();
					break;
				// Any other code changes nothing and shows no message.
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requires openGameStore first, because that is where the dialog is created.
	 */
	public void setOnDismissListener(
			DialogInterface.OnDismissListener listner) {
		dialog.setOnDismissListener(listner);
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
}
