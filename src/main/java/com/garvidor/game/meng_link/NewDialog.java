/*
 * Shows an offer panel inside the activity's main RelativeLayout listing five goods with fixed
 * amounts: 18888 gold, 25 gems, and two each of bombs, hints and refreshes. openNew inflates the
 * panel, draws the amounts and wires the buttons. closeNew removes the same view, so it depends on
 * openNew having run first. The buy button starts the payment SDK's container activity. When its
 * callback reports error_code 0, the same amounts are added to UserData and the listener is told
 * to move on.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qihoo.gamecenter.djsdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.garvidor.game.meng_link.utils.BitmapHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDialog {

	private Activity mContext = null;
	private View view = null;
	private DialogChangeListner mDialogListener;

	public NewDialog(Activity context) {
		mContext = context;
	}

	public void openNew() {
		// Inflated with no parent, so the centring layout params are set by hand before the view
		// is added.
		view = LayoutInflater.from(mContext).inflate(R.layout.new_super, null);
		RelativeLayout.LayoutParams levelChooseLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		levelChooseLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(levelChooseLP);
		RelativeLayout mainLayout = (RelativeLayout) mContext.findViewById(R.id.main_relative_layout);
		mainLayout.addView(view);

		
		// Both steps look up children of view, so they must follow the inflate.
		initScreen();
		initListners();

		((MainActivity) mContext).setCurDialogType(MainActivity.DIALOG_NEW);
	}
	
	private void initScreen(){
		((ImageView) view.findViewById(R.id.top_title)).setImageResource(R.drawable.new_tile);
		((ImageView) view.findViewById(R.id.price_info_1)).setImageResource(R.drawable.new_price_info_1);
		((ImageView) view.findViewById(R.id.price_info_2)).setImageResource(R.drawable.new_price_info_2);
		((ImageView) view.findViewById(R.id.goods_item_1).findViewById(R.id.tools_btn_icon)).setImageResource(R.drawable.tools_icon_gold);
		LinearLayout ly = (LinearLayout) view.findViewById(R.id.goods_item_1).findViewById(R.id.tools_item_num);
		// The amounts drawn here must match the ones credited in the payment callback, or the
		// panel will show one thing and grant another.
		BitmapHelper.setDigLinearLayout(mContext, DataContant.super_new_num_ids, 18888, ly);
		((ImageView) view.findViewById(R.id.goods_item_2).findViewById(R.id.tools_btn_icon)).setImageResource(R.drawable.tools_icon_gem);
		LinearLayout ly1 = (LinearLayout) view.findViewById(R.id.goods_item_2).findViewById(R.id.tools_item_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.super_new_num_ids, 25, ly1);
		((ImageView) view.findViewById(R.id.goods_item_3).findViewById(R.id.tools_btn_icon)).setImageResource(R.drawable.tools_icon_bomb);
		LinearLayout ly2 = (LinearLayout) view.findViewById(R.id.goods_item_3).findViewById(R.id.tools_item_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.super_new_num_ids, 2, ly2);
		((ImageView) view.findViewById(R.id.goods_item_4).findViewById(R.id.tools_btn_icon)).setImageResource(R.drawable.tools_icon_search);
		LinearLayout ly3 = (LinearLayout) view.findViewById(R.id.goods_item_4).findViewById(R.id.tools_item_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.super_new_num_ids, 2, ly3);
		((ImageView) view.findViewById(R.id.goods_item_5).findViewById(R.id.tools_btn_icon)).setImageResource(R.drawable.tools_icon_refresh);
		LinearLayout ly4 = (LinearLayout) view.findViewById(R.id.goods_item_5).findViewById(R.id.tools_item_num);
		BitmapHelper.setDigLinearLayout(mContext, DataContant.super_new_num_ids, 2, ly4);

	}

	public void closeNew() {
		RelativeLayout mainLayout = (RelativeLayout) mContext.findViewById(R.id.main_relative_layout);
		mainLayout.removeView(view);
		// Cleared so a later openNew starts from a fresh inflate.
		view = null;
	}

	private void initListners() {
		
		view.findViewById(R.id.top_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialogListener != null) {
					mDialogListener.change(MainActivity.DIALOG_NEW, MainActivity.DIALOG_LEVEL_CHOOSE);
				}
			}
		});
		
		view.findViewById(R.id.tools_btn_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("screen_orientation", false);
				String goodInputId = "YOUR_APP_ID_8088";
				bundle.putString("productId", goodInputId);
				// cpDefine is the current time in milliseconds with three zeros appended as text,
				// e.g. 1234 becomes "1234000".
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
							// getInt and the getString below both throw JSONException when their
							// key is missing, which skips all crediting and lands in the catch.
							int errorCode = jsonRes.getInt("error_code");
							jsonRes.getString("error_msg");
							// Codes other than 0, 1 and -1 match no case and do nothing.
							switch (errorCode) {
							case 0:
								MengApp.getUserData().addUserGold(18888);
								MengApp.getUserData().addUserGem(25);
								MengApp.getUserData().addUserBomb(2);
								MengApp.getUserData().addUserHint(2);
								MengApp.getUserData().addUserRefresh(2);
								Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
								if (mDialogListener != null) {
									mDialogListener.change(5, 1);
								}		
								break;
							case 1:
							case -1:
								Toast.makeText(mContext, "购买失败", Toast.LENGTH_SHORT).show();
								break;
							}
						} catch (JSONException e) {
							// A malformed or incomplete response is only logged, and the user sees
							// no toast.
							e.printStackTrace();
						}

					}
				});
			}
		});
		
	}

	/**
	 * Without a listener the close button does nothing, and a successful purchase credits goods
	 * without switching dialogs.
	 */
	public void setDialogListener(DialogChangeListner listener) {
		mDialogListener = listener;
	}

}
