/*
 * Shows a one-off bundle offer in a dialog and grants its goods after a successful in-app payment.
 * openSuper builds the dialog, fills the artwork and digit rows through initScreen, wires the
 * close and buy buttons through initListners, then shows it. Pressing buy starts the payment
 * activity through Matrix.invokeActivity. Its JSON callback reads error_code, and only code 0 adds
 * the five amounts the screen displays to the user data reached through MengApp.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qihoo.gamecenter.djsdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.garvidor.game.meng_link.utils.BitmapHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSuperDialog {
	/**
	 * Host activity: it owns the dialog, supplies resources and toasts, and is the launch context
	 * for the payment activity.
	 */
	private Activity mContext = null;
	/**
	 * Null until openSuper runs. dismiss checks for null but setOnDismissListener does not, so
	 * setOnDismissListener must be called after openSuper.
	 */
	private Dialog dialog = null;
	
	public GameSuperDialog(Activity context) {
		mContext = context;
	}
	
	/**
	 * Each call builds a fresh Dialog and replaces the field, so later dismiss and
	 * setOnDismissListener calls act on the newest one. The content view must be set before
	 * initScreen and initListners, because both look up views inside it.
	 */
	public void openSuper() {
		dialog = new Dialog(mContext,R.style.login_dialog);
		dialog.setContentView(R.layout.new_super);
		dialog.setOwnerActivity(mContext); 
		initScreen();
		initListners();
		dialog.show();
	}
	
	private void initScreen() {
		ImageView iv = (ImageView)dialog.findViewById(R.id.top_title);
		iv.setImageResource(R.drawable.super_title);
		iv = (ImageView)dialog.findViewById(R.id.price_info_1);
		iv.setImageResource(R.drawable.super_price_info_1);
		iv = (ImageView)dialog.findViewById(R.id.price_info_2);
		iv.setImageResource(R.drawable.super_price_info_2);
		
		// Every goods item reuses one layout, so the icon and number views are looked up inside
		// each item container. The displayed counts (58888, 100, 4, 4, 4) must stay equal to the
		// amounts granted in the payment callback.
		iv = (ImageView)dialog.findViewById(R.id.goods_item_1).findViewById(R.id.tools_btn_icon);
		iv.setImageResource(R.drawable.tools_icon_gold);
		LinearLayout ly = (LinearLayout)dialog.findViewById(R.id.goods_item_1).findViewById(R.id.tools_item_num);
		// Renders the number as a row of digit images taken from super_new_num_ids.
		BitmapHelper.setDigLinearLayout(mContext, DataContant.super_new_num_ids, 58888, ly);
		
		iv = (ImageView)dialog.findViewById(R.id.goods_item_2).findViewById(R.id.tools_btn_icon);
		iv.setImageResource(R.drawable.tools_icon_gem);
		ly = (LinearLayout)dialog.findViewById(R.id.goods_item_2).findViewById(R.id.tools_item_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.super_new_num_ids, 100, ly);
		
		iv = (ImageView)dialog.findViewById(R.id.goods_item_3).findViewById(R.id.tools_btn_icon);
		iv.setImageResource(R.drawable.tools_icon_bomb);
		ly = (LinearLayout)dialog.findViewById(R.id.goods_item_3).findViewById(R.id.tools_item_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.super_new_num_ids, 4, ly);
		
		iv = (ImageView)dialog.findViewById(R.id.goods_item_4).findViewById(R.id.tools_btn_icon);
		iv.setImageResource(R.drawable.tools_icon_search);
		ly = (LinearLayout)dialog.findViewById(R.id.goods_item_4).findViewById(R.id.tools_item_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.super_new_num_ids, 4, ly);
		
		iv = (ImageView)dialog.findViewById(R.id.goods_item_5).findViewById(R.id.tools_btn_icon);
		iv.setImageResource(R.drawable.tools_icon_refresh);
		ly = (LinearLayout)dialog.findViewById(R.id.goods_item_5).findViewById(R.id.tools_item_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.super_new_num_ids, 4, ly);
	}
	
	/**
	 * Does nothing if openSuper has not run or the dialog is already hidden.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	private void initListners() {
		dialog.findViewById(R.id.top_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.tools_btn_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("screen_orientation",false);
				
				String goodInputId = "YOUR_PRODUCT_ID";
				bundle.putString("productId", goodInputId);
				// Builds the order tag from the current time in milliseconds with the text "000"
				// appended, so a time of 123 gives "123000".
				bundle.putString("cpDefine", String.valueOf(System.currentTimeMillis()) + "000" );
				final Intent intent = new Intent(mContext, ContainerActivity.class);
	            intent.putExtras(bundle);
	            // The callback receives a JSON string. If the string does not parse, or lacks
	            // error_code or error_msg, a JSONException is thrown and only printed, so no goods
	            // are granted and no toast appears.
	            Matrix.invokeActivity(mContext, intent, new IDispatcherCallback() {
	                @Override
	                public void onFinished(String data) {
	                    Log.d("pay call back", "data is " + data);
	                    JSONObject json;
	                    try {
	                        json = new JSONObject(data);
	                        int errCode = json.getInt("error_code");
	                        String errMsg = json.getString("error_msg");
	                        switch (errCode) {
	                            // Code 0 is the only case that grants goods. Codes 1 and -1 show
	                            // the failure toast, and any other code is ignored without
	                            // feedback.
	                            case 0:
	                            	MengApp.getUserData().addUserGold(58888);
	                				MengApp.getUserData().addUserGem(100);
	                				MengApp.getUserData().addUserBomb(4);
	                				MengApp.getUserData().addUserHint(4);
	                				MengApp.getUserData().addUserRefresh(4);
	                                Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
	                                break;
	                            case 1:
	                            case -1:
	                                Toast.makeText(mContext, "购买失败", Toast.LENGTH_SHORT).show();
	                                break;
	                            default:
	                                break;
	                        }
	                    } catch (JSONException e) {
	                        e.printStackTrace();
	                    }
	                }
	            });
			}
		});
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener listner) {
		dialog.setOnDismissListener(listner);
	}
}
