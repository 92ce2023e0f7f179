/*
 * Shows a three-slot store in the activity's main RelativeLayout, with the page picked by type.
 * Type 0 sells hearts and type 1 sells gold, both for gems; type 2 sells gems through the payment
 * SDK. Amounts and prices come from the goods_num and prices_num tables, indexed [type][slot], and
 * are drawn as digit images. openStore resets the cached type so the first initScreen redraws;
 * later calls redraw only when the type changes. A buy either swaps gems for goods, switches to
 * the gem page when gems run short, or launches a payment whose callback credits gems.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qihoo.gamecenter.djsdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDialog {

	private Activity mContext = null;
	private View view = null;
	private DialogChangeListner mDialogListener;
	private ActivityDataChangeListner mDataChangeListner;

	/**
	 * -1 means no page has been drawn yet; otherwise it is 0, 1 or 2 and is used as the first
	 * index of every per-type table.
	 */
	private int type = -1;
	/**
	 * Slot of the pending paid purchase, kept in a field so the later payment callback can read
	 * it.
	 */
	private int buyIndex = 0;
	
	int[] iconIds = {R.id.store_dig_icon_1,
			R.id.store_dig_icon_2,
			R.id.store_dig_icon_3};
	
	int[] iconImgIds = {R.drawable.store_heart,
			R.drawable.store_gold,
			R.drawable.store_gem};
	
	/**
	 * Per type: a gem price icon for hearts and gold, and a money icon for gems.
	 */
	int[] priceIconIds = {R.drawable.store_price_gem,
			R.drawable.store_price_gem,
			R.drawable.store_money};

	int[] ids = {R.id.store_dig_g_1,
			R.id.store_dig_g_2,
			R.id.store_dig_g_3};
	
	/**
	 * Ordered from the ten-thousands digit down to the units digit, matching the amouts array
	 * built in initGoodDig.
	 */
	int[] items_ids = {R.id.item_dig_5,
			R.id.item_dig_4,
			R.id.item_dig_3,
			R.id.item_dig_2,
			R.id.item_dig_1};

	int[][] goods_num = {{5, 10, 25},
			{2500, 13000, 35000},
			{60, 120, 320}};

	/**
	 * Same layout as goods_num, e.g. prices_num[0][2] = 200 gems buys goods_num[0][2] = 25 hearts.
	 */
	int[][] prices_num = {{20, 40, 200},
			{10, 40, 100},
			{4, 8, 12}};

	boolean secondOpen = false;

	public StoreDialog(Activity context) {
		mContext = context;
	}

	public void openStore(int type) {
		view = LayoutInflater.from(mContext).inflate(R.layout.dialog_store, null);
		RelativeLayout.LayoutParams levelChooseLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		levelChooseLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(levelChooseLP);
		RelativeLayout mainLayout = (RelativeLayout) mContext.findViewById(R.id.main_relative_layout);
		mainLayout.addView(view);

		// Cleared so initScreen sees a change even when the store reopens on the page it showed
		// last.
		this.type = -1;
		initScreen(type);
		initListners();

		((MainActivity) mContext).setCurDialogType(MainActivity.DIALOG_STORE);
	}

	public void closeStore() {
		RelativeLayout mainLayout = (RelativeLayout) mContext.findViewById(R.id.main_relative_layout);
		mainLayout.removeView(view);
		view = null;
	}

	public void initScreen(int type) {
		if(type!=this.type){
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

		view.findViewById(R.id.store_dig_g_1).findViewById(R.id.store_btn_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				store_buy(0);
				// Runs after every tap, whether or not the purchase went through.
				if (mDataChangeListner != null) {
					mDataChangeListner.change(MainActivity.DATA_CHANGE_TOP);
				}
			}
		});
		
		view.findViewById(R.id.store_dig_g_2).findViewById(R.id.store_btn_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				store_buy(1);
				if (mDataChangeListner != null) {
					mDataChangeListner.change(MainActivity.DATA_CHANGE_TOP);
				}
			}
		});
		
		view.findViewById(R.id.store_dig_g_3).findViewById(R.id.store_btn_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				store_buy(2);
				if (mDataChangeListner != null) {
					mDataChangeListner.change(MainActivity.DATA_CHANGE_TOP);
				}
			}
		});
		
		view.findViewById(R.id.store_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialogListener != null) {
					mDialogListener.change(MainActivity.DIALOG_STORE, MainActivity.DIALOG_LEVEL_CHOOSE);
				}
			}
		});
		
		
		view.findViewById(R.id.store_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialogListener != null) {
					mDialogListener.change(MainActivity.DIALOG_STORE, MainActivity.DIALOG_LEVEL_CHOOSE);
				}
			}
		});
	}

	public void setDialogListener(DialogChangeListner listener) {
		mDialogListener = listener;
	}
	
	public void setDataChangeListener(ActivityDataChangeListner listener){
		mDataChangeListner = listener;
	}
	
	private void initGoodDig(int idIndex){
		boolean hasValid = false;
		// Only the lowest five digits fit the five digit images; e.g. 13000 gives 1,3,0,0,0 and 60
		// gives 0,0,0,6,0.
		int validAmount = goods_num[type][idIndex] % 100000;
		int[] amouts = {validAmount/10000, validAmount%10000/1000, validAmount%1000/100, validAmount%100/10, validAmount%10};
		View v = view.findViewById(ids[idIndex]);
		// Leading zeros stay hidden until the first non-zero digit
		for (int i=0; i<5; i++){
			// hasValid never resets, so zeros after the first non-zero digit stay visible; an
			// amount of 0 hides all five images.
			if(amouts[i]!=0){
				hasValid = true;
			}
			initSignleDig(v, i, amouts[i], hasValid);
		}
		ImageView iv = (ImageView)view.findViewById(iconIds[idIndex]);
		iv.setBackgroundResource(iconImgIds[type]);
		ImageView iv1 = (ImageView)view.findViewById(ids[idIndex]).findViewById(R.id.store_price_icon);
		iv1.setBackgroundResource(priceIconIds[type]);
	}
	
	private void initSignleDig(View v, int idIndex, int amount, boolean isVisiable){
		ImageView iv = (ImageView) v.findViewById(items_ids[idIndex]);
		// store_goods_num_ids is indexed by the digit value, 0 to 9.
		iv.setImageResource(DataContant.store_goods_num_ids[amount]);
		if(!isVisiable){
			iv.setVisibility(View.INVISIBLE);
		}else{
			iv.setVisibility(View.VISIBLE);
		}
	}
	
	private void initPrice(int index) {
		ImageView v = (ImageView) view.findViewById(ids[index]).findViewById(R.id.store_btn_amount);
		int amount = prices_num[type][index];
		// len is the count of decimal digits, e.g. 200 gives 3, and sets the width of the bitmap
		// built below.
		int len = String.valueOf(amount).length();
		int[] digs = new int[len];
		int tmp = amount;
		for (int i=0; i<len; i++){
			// Fills from the right, so 200 becomes {2, 0, 0}.
			digs[len-i-1] = tmp%10;
			tmp = tmp/10;
		}
		Bitmap allDig = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.price_dig);
		// price_dig is cut into ten cells of equal width.
		int itemWidth = allDig.getWidth()/10;
		int itemHeight = allDig.getHeight();
		Bitmap tBigmap = Bitmap.createBitmap(itemWidth*len, itemHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tBigmap);
		for (int i=0; i<len; i++){
			// The digit strip is ordered 1..9 followed by 0
			int digIndex = (digs[i]+9)%10;
			Bitmap cBitmap = Bitmap.createBitmap(allDig, 
					itemWidth*digIndex, 0, 
					itemWidth, 
					itemHeight, null, false);
			// Each glyph is placed one cell width further right, left to right in digit order.
			canvas.drawBitmap(cBitmap, itemWidth*i, 0f, null);
		}
		v.setImageBitmap(tBigmap);
	}

	private void store_buy(int index) {
		int userGem = MengApp.getUserData().getUserGem();
		switch (type) {
		case 0:
			// Hearts and gold share this check: too few gems shows a toast and switches the store
			// to the gem page instead of buying.
			if(userGem<prices_num[type][index]){
				Toast.makeText(mContext, "宝石不足!", Toast.LENGTH_SHORT).show();
				initScreen(2);
			}else{
				// Adding a negative amount debits the price, e.g. 20 gems off for 5 hearts.
				MengApp.getUserData().addUserGem(0-prices_num[type][index]);
				MengApp.getUserData().addUserHeart(goods_num[type][index]);
			}
			break;
		case 1:
			if(userGem<prices_num[type][index]){
				Toast.makeText(mContext, "宝石不足!", Toast.LENGTH_SHORT).show();
				initScreen(2);
			}else{
				MengApp.getUserData().addUserGem(0-prices_num[type][index]);
				MengApp.getUserData().addUserGold(goods_num[type][index]);
			}
			break;
		case 2:
			switch(index){
			case 0:
			case 1:
			case 2:
			default:
				// All three slots reach this same code; index picks the product id and is saved
				// for the callback.
				buyIndex = index;
				String[] goods = {"YOUR_APP_ID_8084","YOUR_APP_ID_8085","YOUR_APP_ID_8086"};
				Bundle bundle = new Bundle();
				bundle.putBoolean("screen_orientation", false);
				String goodInputId = goods[index];
				bundle.putString("productId", goodInputId);
				bundle.putString("cpDefine", String.valueOf(System.currentTimeMillis()) + "000");
				Intent intent = new Intent(mContext, ContainerActivity.class);
				intent.putExtras(bundle);
				Matrix.invokeActivity(mContext, intent, new IDispatcherCallback() {
					@Override
					public void onFinished(String arg0) {
						Log.d("pay call back", "data is " + arg0);
						JSONObject jsonRes;
						
						try {
							jsonRes = new JSONObject(arg0);
							int errorCode = jsonRes.getInt("error_code");
							jsonRes.getString("error_msg");
							switch (errorCode) {
							case 0:
								// type and buyIndex are read when the callback runs, so the credit
								// is goods_num[type][buyIndex] at that moment; e.g. slot 1 on the
								// gem page gives 120.
								MengApp.getUserData().addUserGem(goods_num[type][buyIndex]);
								if (mDataChangeListner != null) {
									mDataChangeListner.change(1);
								}
								Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
								break;
							case 1:
							case -1:
								Toast.makeText(mContext, "购买失败", Toast.LENGTH_SHORT).show();
								break;
							}
						} catch (JSONException e) {
							// A response that is not valid JSON, or that lacks error_code or
							// error_msg, is only logged and nothing is credited.
							e.printStackTrace();
						}

					}
				});
				break;
			}
		}
	}

}
