/*
 * Shows the chapter and level picker as a view added to the host activity's main relative layout,
 * and lets the player change chapter with arrow buttons or a horizontal fling. Touches on the
 * level tiles and on the item container go to a GestureDetector, while clicks go to a shared click
 * handler. Chapter, level and progress are read from and written to the app-wide user data. A
 * level inside the player's progress is stored as the current level and handed on to the confirm
 * step through the dialog listener; a locked level only shows a toast, or the all-levels prompt
 * first. openLevelChoose must run before anything that touches the view, and closeChooseDialog
 * clears it again.
 */
package com.garvidor.game.meng_link;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvidor.game.meng_link.utils.BitmapHelper;
import com.garvidor.game.meng_link.utils.ImageAdapter;

public class LevelChooseDialog implements View.OnTouchListener,GestureDetector.OnGestureListener {
	private Activity mContext = null;
	private DialogChangeListner mDialogListener;
	private DialogViewOnClick myClickLisner = null;
	private View view = null;
	private GestureDetector mGestureDetector;
	private LevelonConfirmDialog levelonConfirmDialog = null;
	
	/**
	 * Tile ids in level order: index i is level i+1 of the current chapter. Both initListners and
	 * initLVItems walk this array.
	 */
	int []  levelId = new int[]{R.id.level_choose_lv1,R.id.level_choose_lv2,R.id.level_choose_lv3,R.id.level_choose_lv4,
    		R.id.level_choose_lv5,R.id.level_choose_lv6,R.id.level_choose_lv7,R.id.level_choose_lv8,R.id.level_choose_lv9,R.id.level_choose_lv10};
	
	public LevelChooseDialog(Activity context){
		mContext = context;
		myClickLisner = new DialogViewOnClick();
		mGestureDetector = new GestureDetector(mContext,this);
	}
	public void openLevelChoose(){
		RelativeLayout mainLayout = (RelativeLayout) mContext.findViewById(R.id.main_relative_layout);
		// The parent is passed only so the inflated root's layout attributes can be resolved;
		// attachToRoot is false because the view is added by hand below with centring params.
		view = LayoutInflater.from(mContext).inflate(R.layout.dialog_level_choose, mainLayout, false);
		RelativeLayout.LayoutParams levelChooseLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		levelChooseLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(levelChooseLP);
		mainLayout.addView(view);
		
		// Must be created before any tile can be clicked, because chooseLevel calls showDialog on
		// it without a null check.
		levelonConfirmDialog = new LevelonConfirmDialog(mContext);
		
		setChImage();	
		initListners();
	}
	private void setChImage(){
		ImageView iv = (ImageView)view.findViewById(R.id.level_choose_ch);
		ImageView ivbg = (ImageView)view.findViewById(R.id.level_choose_bg);
		int ch = MengApp.getUserData().getCurCharacter();
		// Only chapters 1 to 4 have art here. Any other value leaves both images as they were, but
		// the level tiles are still rebuilt.
		switch(ch){
		case 1:
			ivbg.setBackgroundResource(R.drawable.dialog_levelchoose_bg_1);
			Bitmap bitmap = ImageAdapter.readBitmap(mContext, "ch_0001.dat");
			// If the bitmap cannot be read, the previous chapter's character image stays in place.
			if(bitmap!=null)
				iv.setImageBitmap(bitmap);
			break;
		case 2:
			ivbg.setBackgroundResource(R.drawable.dialog_levelchoose_bg_2);
			Bitmap bitmap2 = ImageAdapter.readBitmap(mContext, "ch_0002.dat");
			if(bitmap2!=null)
				iv.setImageBitmap(bitmap2);
			break;
		case 3:
			ivbg.setBackgroundResource(R.drawable.dialog_levelchoose_bg_3);
			Bitmap bitmap3 = ImageAdapter.readBitmap(mContext, "ch_0003.dat");
			if(bitmap3!=null)
				iv.setImageBitmap(bitmap3);
			break;
		case 4:
			ivbg.setBackgroundResource(R.drawable.dialog_levelchoose_bg_4);
			Bitmap bitmap4 = ImageAdapter.readBitmap(mContext, "ch_0004.dat");
			if(bitmap4!=null)
				iv.setImageBitmap(bitmap4);
			break;
		}
		
		initLVItems();
	}
	public void closeChooseDialog(){
		RelativeLayout mainLayout = (RelativeLayout) mContext.findViewById(R.id.main_relative_layout);
		mainLayout.removeView(view);
		view = null;
	}
	/**
	 * Moves the stored chapter by changedValue and keeps it within 1..4. For example, at chapter 4
	 * a step of +1 gives 5, so only the "last chapter" toast appears and nothing is saved.
	 */
	private void chooseCh(int changedValue){
		int curCh = MengApp.getUserData().getCurCharacter();
		int changedCh = curCh + changedValue;
		if(changedCh < 1){
			Toast.makeText(mContext, "这已经是第一章!", Toast.LENGTH_SHORT).show();
			return;
		}
		if(changedCh > 4){
			Toast.makeText(mContext, "这已经是最后一章!", Toast.LENGTH_SHORT).show();
			return;
		}
		MengApp.getUserData().setCurCharacter(changedCh);
		// Redraws the background, the character and the level tiles for the new chapter.
		setChImage();
	}
	private void chooseLevel(int lv){
		int curCh = MengApp.getUserData().getCurCharacter();
		int userCh = MengApp.getUserData().getUserCharacter();
		int userLv = MengApp.getUserData().getUserLevel();
		// Compares chapter*10+level on both sides. For example, chapter 2 level 3 gives 23 against
		// progress chapter 2 level 5 (25), so it is playable. The current level is stored only on
		// this branch.
		if(curCh*10+lv <= userCh*10 + userLv){
			MengApp.getUserData().setCurLevel(lv);
			if(mDialogListener!=null)
				mDialogListener.change(MainActivity.DIALOG_LEVEL_CHOOSE, MainActivity.DIALOG_LEVEL_CONFIRM);
		}else{
			// The level is locked. If the level before it lacks three stars and all levels are not
			// unlocked, the unlock prompt is shown together with its own toast instead of the
			// generic one.
			if(shouldShowAllOn(curCh,lv)){
				levelonConfirmDialog.showDialog();
				levelonConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				Toast.makeText(mContext, "需要三星通过或者解锁所有关卡才能进行下一关",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(mContext, "请先通关前面关卡", Toast.LENGTH_SHORT).show();
			return;
		}
		
	}
	
	/**
	 * Each tile gets both a touch listener (for flings) and a click listener. The lv_items
	 * container only needs the touch listener, so swipes between tiles still change chapter.
	 */
	private void initListners(){
		for(int i=0;i<levelId.length;i++){
			view.findViewById(levelId[i]).setOnTouchListener(this);
			view.findViewById(levelId[i]).setOnClickListener(myClickLisner);
		}
		view.findViewById(R.id.level_choose_left).setOnClickListener(myClickLisner);
		view.findViewById(R.id.level_choose_right).setOnClickListener(myClickLisner);
		
		view.findViewById(R.id.lv_items).setOnTouchListener(this);
	}
	
	/**
	 * Rebuilds the ten tiles for the current chapter: star icons from the stored star count, and a
	 * passed or pending background plus digit image from overall progress.
	 */
	private void initLVItems(){
		int ch = MengApp.getUserData().getCurCharacter();
		int chProgress = MengApp.getUserData().getUserCharacter();
		int lvProgress = MengApp.getUserData().getUserLevel();
		for(int i=0;i<levelId.length;i++){
			// Star counts come from the database per chapter and level. Any value below 1,
			// including a negative one, shows all three stars in the pending image.
			int starNum = MengApp.getUserData().getDBManger().getStar(ch, i+1);
			
			if(starNum >= 3)
				((ImageView)view.findViewById(levelId[i]).findViewById(R.id.level_choose_star_3)).setImageResource(R.drawable.level_choose_pass);
			else
				((ImageView)view.findViewById(levelId[i]).findViewById(R.id.level_choose_star_3)).setImageResource(R.drawable.level_choose_being);
			
			if(starNum >= 2)
				((ImageView)view.findViewById(levelId[i]).findViewById(R.id.level_choose_star_2)).setImageResource(R.drawable.level_choose_pass);
			else
				((ImageView)view.findViewById(levelId[i]).findViewById(R.id.level_choose_star_2)).setImageResource(R.drawable.level_choose_being);
			
			if(starNum >= 1)
				((ImageView)view.findViewById(levelId[i]).findViewById(R.id.level_choose_star_1)).setImageResource(R.drawable.level_choose_pass);
			else
				((ImageView)view.findViewById(levelId[i]).findViewById(R.id.level_choose_star_1)).setImageResource(R.drawable.level_choose_being);
			
			ImageView iv = (ImageView)view.findViewById(levelId[i]).findViewById(R.id.level_choose_level);
			// Compares flat level numbers. For example, chapter 1 tile i=4 is level 5, and
			// progress chapter 1 level 5 is also 5, so the tile is drawn as passed. A negative
			// star count forces the pending look even inside the progress.
			if((ch-1)*10+i+1 <= (chProgress-1)*10+lvProgress &&  starNum >= 0){
				iv.setBackgroundResource(R.drawable.level_choose_bg_pass);
				Bitmap lvDig = BitmapHelper.getDigBitmap(mContext.getResources(), i+1, R.drawable.choose_lv_dig_pass);
				// Index 9 is the only tile, level 10, whose digit bitmap goes through the extra
				// resize step before display.
				if(i == 9){
					Bitmap resizelvDig = BitmapHelper.resize(lvDig, 0.5f, 1.0f);
					iv.setImageBitmap(resizelvDig);
				}else
					iv.setImageBitmap(lvDig);
			}else{
				iv.setBackgroundResource(R.drawable.level_choose_bg_being);
				Bitmap lvDig = BitmapHelper.getDigBitmap(mContext.getResources(), i+1, R.drawable.choose_lv_dig_being);
				if(i == 9){
					Bitmap resizelvDig = BitmapHelper.resize(lvDig, 0.5f, 1.0f);
					iv.setImageBitmap(resizelvDig);
				}else
					iv.setImageBitmap(lvDig);
				
			}
		}
	}
	
	/**
	 * Maps button ids to actions: the left and right arrows change chapter by -1 and +1, and each
	 * tile id picks its level 1 to 10.
	 */
	class DialogViewOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.level_choose_left:
				chooseCh(-1);
				break;
			case R.id.level_choose_right:
				chooseCh(1);
				break;
			case R.id.level_choose_lv1:
				chooseLevel(1);
				break;
			case R.id.level_choose_lv2:
				chooseLevel(2);
				break;
			case R.id.level_choose_lv3:
				chooseLevel(3);
				break;
			case R.id.level_choose_lv4:
				chooseLevel(4);
				break;
			case R.id.level_choose_lv5:
				chooseLevel(5);
				break;
			case R.id.level_choose_lv6:
				chooseLevel(6);
				break;
			case R.id.level_choose_lv7:
				chooseLevel(7);
				break;
			case R.id.level_choose_lv8:
				chooseLevel(8);
				break;
			case R.id.level_choose_lv9:
				chooseLevel(9);
				break;
			case R.id.level_choose_lv10:
				chooseLevel(10);
				break;
			}
		}
	}
	
	public void setDialogListener(DialogChangeListner listener){
		mDialogListener = listener;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The swipe must travel more than 20 px horizontally with non-zero velocity. A leftward
		// swipe (start x greater than end x) goes to the next chapter, and a rightward swipe goes
		// to the previous one.
		if(e1.getX() - e2.getX() > 20.0f && Math.abs(velocityX) > 0)//左移
			chooseCh(1);
		else if(e2.getX() - e1.getX() > 20.0f && Math.abs(velocityX) > 0)
			chooseCh(-1);
		return true;
	}
	/**
	 * Returning false on the down event leaves it unconsumed by onTouch, so the tile's own click
	 * handling still runs.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	/**
	 * Passes every touch on a tile or the container to the gesture detector, and only onFling acts
	 * on it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	/**
	 * Checks the level before (ch, lv), wrapping level 1 to level 10 of the previous chapter. For
	 * example, (2,1) checks (1,10). It returns true only when that level has 0 to 2 stars and all
	 * levels are not unlocked.
	 */
	private boolean shouldShowAllOn(int ch,int lv){
		boolean ret = false;
		if(lv == 1){
			lv = 10;
			ch--;
		}else
			lv--;
		int starNum = MengApp.getUserData().getDBManger().getStar(ch, lv);
		boolean all_on = MengApp.getUserData().getUserAllLevelOn();
		if(starNum >= 0 && starNum < 3 && !all_on)
			ret = true;
		return ret;
		
	}
}
